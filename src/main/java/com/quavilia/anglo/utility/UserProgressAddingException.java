/*
 * Checked error holding a numeric id and a message; it extends Throwable directly, so catching
 * Exception will not catch it.
 */
package com.quavilia.anglo.utility;

public class UserProgressAddingException extends Throwable {
	int errorId;
	String message;
	
	public UserProgressAddingException(int errorId,String message) {
		this.errorId = errorId;
		this.message = message;
	}
	
	public void setMessage(int errorId,String message){
		this.errorId = errorId;
		this.message = message;
	}
	
	/**
	 * Returns the stored field, since the message is never passed to Throwable's constructor.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
	
	public int getId(){
		return this.errorId;
	}
}
