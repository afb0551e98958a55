package com.quavilia.anglo.utility;

/**
 * This exception will be thrown, in general corresponding to getter methods of TopicLevel Table(no data present). 
 *
 */
public class NoTopicLevelExistException extends Throwable {
	
	int errorId;
	String message;
	
	/**
	 * Extends Throwable directly; handle it by its own type, since catch (Exception e) misses it.
	 */
	public NoTopicLevelExistException(int id, String message) {
		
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
