package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, mainly when "Level" is not number while adding a level/topic. 
 * This will check invalid data. 
 *
 */
public class LevelNotNumericException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * getMessage returns this field, not the Throwable message, which is never set here.
	 */
	public LevelNotNumericException(int id, String message) {
		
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
