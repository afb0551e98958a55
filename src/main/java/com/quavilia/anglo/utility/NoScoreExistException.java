package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of Score Table(no data present). 
 *
 */
public class NoScoreExistException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * getMessage returns this field; the message held by Throwable itself stays unset.
	 */
	public NoScoreExistException(int id, String message) {
		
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
