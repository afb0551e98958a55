package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in case of generic exception.  
 *
 */
public class GeneralRightChoiceException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * Pair the id with the ExceptionList message of the same name; getMessage returns only that
	 * message.
	 */
	public GeneralRightChoiceException(int id, String message) {
		
		this.errorId = id;
		this.message = message;
	}
	
	public void setMessage(int id, String msg) {
		
		this.errorId = id;
		this.message = msg;	
	}	
	@Override
	public String getMessage(){
		
		return this.message;
	}
	
	public int getId() {
		
		return this.errorId;
	}

}
