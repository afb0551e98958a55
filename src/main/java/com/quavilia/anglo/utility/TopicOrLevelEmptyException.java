/*
 * Checked error holding a string id, unlike its sibling errors' numeric ids, plus a message; it
 * extends Throwable directly, bypassing Exception handlers.
 */
package com.quavilia.anglo.utility;

public class TopicOrLevelEmptyException extends Throwable {
	String errorId;
	String message;
	
	public TopicOrLevelEmptyException(String errorId,String message) {
		this.errorId = errorId;
		this.message = message;
	}
	
	public void setMessage(String errorId,String message){
		this.errorId = errorId;
		this.message = message;
	}
	
	/**
	 * Returns the stored field, since the message never reaches Throwable's constructor.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
	
	public String getId(){
		return this.errorId;
	}
	
}
