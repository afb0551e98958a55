package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of Result Table(no data present). 
 *
 */
public class NoResultExistException extends Throwable {
	
	/**
	 * Extends Throwable, so it is checked and escapes a catch (Exception e) block.
	 */
	int errorId;
	String message;
	
	public NoResultExistException(int id, String message) {
		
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
