package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of Topic Table(no data present). 
 *
 */
public class NoTopicExistException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * setMessage overwrites both id and message, so one instance may be rethrown with new values.
	 */
	public NoTopicExistException(int id, String message) {
		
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
