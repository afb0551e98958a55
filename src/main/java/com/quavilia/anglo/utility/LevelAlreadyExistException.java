package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in case of any Level will try to be added which is already present. 
 * This will check invalid/inconsistent data. 
 *
 */
public class LevelAlreadyExistException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * Extends Throwable directly, so it is a checked type that a catch (Exception e) block will
	 * not catch.
	 */
	public LevelAlreadyExistException(int id, String message) {
		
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
