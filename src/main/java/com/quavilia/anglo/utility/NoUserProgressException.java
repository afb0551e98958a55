package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of UserProgress Table(no data present). 
 *
 */
public class NoUserProgressException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * Checked Throwable, not an Exception subclass; callers must declare it or catch it by type.
	 */
	public NoUserProgressException(int id, String message) {
		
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
