package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, if the number of options does not match while loading data file. 
 *
 */
public class OptionCountNotOkException extends Throwable {
	
	/**
	 * The id is a String; take it from the String ids in ExceptionList, such as "19".
	 */
	String errorId;
	String message;
	
	public OptionCountNotOkException(String id, String message) {
		
		this.errorId = id;
		this.message = message;
	}
	
	public void setMessage(String id, String msg) {
		
		this.errorId = id;
		this.message = msg;	
	}	
	@Override
	public String getMessage(){
		
		return this.message;
	}
	
	public String getId() {
		
		return this.errorId;
	}

}
