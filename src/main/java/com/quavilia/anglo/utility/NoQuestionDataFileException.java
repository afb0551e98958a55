package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, when application will check if file 'rightchoice' is 
 * present in 'RightChoice' Folder or not during loading question list to database.  
 *
 */
public class NoQuestionDataFileException extends Throwable {
	
	/**
	 * The id is a String, unlike most of these exceptions; take it from the String ids in
	 * ExceptionList, such as "16".
	 */
	String errorId;
	String message;
	
	public NoQuestionDataFileException(String id, String message) {
		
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
