/*
 * Holds one log entry's type, tag and message as plain fields.
 */
package com.quavilia.anglo.model;

/**
 * One anglolog row. The type is "E" (error) unless set, or "I" (info).
 */
public class RightChoiceLog {
	private int id;
	/**
	 * Defaults to the error type, so a caller logging an error need not call setType.
	 */
	private String type = "E";
	private String tag;
	private String message;

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
