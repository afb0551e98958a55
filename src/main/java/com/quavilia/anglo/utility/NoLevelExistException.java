package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of Level Table(no data present). 
 *
 */
public class NoLevelExistException extends Throwable {
	
	/**
	 * Extends Throwable rather than Exception; only a catch of this type or of Throwable handles
	 * it.
	 */
	int errorId;
	String message;
	
	public NoLevelExistException(int id, String message) {
		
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
