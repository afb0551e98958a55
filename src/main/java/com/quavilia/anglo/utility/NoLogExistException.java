package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of Log Table(no data present). 
 *
 */
public class NoLogExistException extends Throwable {
	
	/**
	 * The id is an int; use the matching ID_ constant from ExceptionList, here
	 * ID_NO_LOG_EXIST_EXCEPTION.
	 */
	int errorId;
	String message;
	
	public NoLogExistException(int id, String message) {
		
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
