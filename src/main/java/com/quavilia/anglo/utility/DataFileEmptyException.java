package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in case file 'rightchoice' is empty.
 *
 */
public class DataFileEmptyException extends Throwable {
	
	/**
	 * Extends Throwable, not Exception, so catch (Exception e) does not catch it; it is still
	 * checked.
	 */
	int errorId;
	String message;
	
	public DataFileEmptyException(int id, String message) {
		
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
