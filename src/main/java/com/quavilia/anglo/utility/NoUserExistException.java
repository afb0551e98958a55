package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of User Table(no data present). 
 *
 */
public class NoUserExistException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * The id is an int; pass ID_NO_USER_EXIST_EXCEPTION with its paired message from
	 * ExceptionList.
	 */
	public NoUserExistException(int id, String message) {
		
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
