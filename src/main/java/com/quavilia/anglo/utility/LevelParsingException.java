package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, mainly when "Level" is not parsable. 
 * This will check invalid/inconsistent data. 
 *
 */
public class LevelParsingException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * setMessage replaces both id and message, so the thrown object can change after construction.
	 */
	public LevelParsingException(int id, String message) {
		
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
