/*
 * Supplies the id and message pairs that code hands to this package's exception classes, such as
 * new NoTopicExistException(ID_NO_TOPIC_EXIST_EXCEPTION, MESSAGE_NO_TOPIC_EXIST_EXCEPTION).
 * Interface fields are implicitly public, static and final, so these are constants shared by every
 * class that reads or implements the interface. Each ID_ name pairs with the MESSAGE_ name that
 * has the same suffix.
 */
package com.quavilia.anglo.utility;

/**
 * This interface stores the ids and messages of the exceptions thrown from service classes. 
 * These are used in case of invalid data or any failures.  
 *
 */
public interface ExceptionList {

	/**
	 * Int ids suit exception classes whose constructor takes an int id, such as
	 * NoTopicExistException. They are not in ascending order (25 sits between 18 and 20), so check
	 * every value, String ids included, before choosing a new one.
	 */
	public int ID_USER_TABLE_CREATION_EXCEPTION = 0;
	public int ID_TOPIC_ALREADY_EXIST_EXCEPTION = 1;
	public int ID_NO_TOPIC_EXIST_EXCEPTION = 2;
	public int ID_LEVEL_ALREADY_EXIST_EXCEPTION = 3;
	public int ID_NO_LEVEL_EXIST_EXCEPTION = 4;
	public int ID_TOPIC_LEVEL_ALREADY_EXIST_EXCEPTION = 5;
	public int ID_RESULT_ADDING_EXCEPTION = 6;
	public int ID_NO_RESULT_EXIST_EXCEPTION = 7;
	public int ID_NO_TOPIC_LEVEL_EXIST_EXCEPTION = 8;
	public int ID_USER_ALREADY_EXIST_EXCEPTION = 9;
	public int ID_NO_USER_EXIST_EXCEPTION = 10;
	public int ID_SCORE_ADDING_EXCEPTION = 11;
	public int ID_NO_SCORE_EXIST_EXCEPTION = 12;
	public int ID_USER_PROGRESS_EXCEPTION = 13;
	public int ID_NO_USER_PROGRESS_EXIST_EXCEPTION = 14;
	public int ID_NO_LOG_EXIST_EXCEPTION = 18;
	public int ID_NO_PREVIOUS_LEVEL_EXIST_EXCEPTION = 25;
	public int ID_LEVEL_NOT_NUMERIC_EXCEPTION = 20;
	public int ID_LEVEL_PARSING_EXCEPTION = 21;
	public int ID_RIGHT_CHOICE_DATA_FILE_EMPTY = 22;
	public int ID_GENERAL_EXCEPTION_ADDING_TOPICS = 23;
	
	/**
	 * These ids are Strings because NoQuestionDataFileException and OptionCountNotOkException take
	 * a String id. Their numbers share one range with the int ids: 16, 17, 19 and 24 appear only
	 * here.
	 */
	public String ID_EMPTY_TOPIC_OR_LEVEL_IN_DATA_FILE_EXIST_EXCEPTION = "17";
	public String ID_NO_QUESTION_DATA_FILE_IN_FOLDER_EXIST_EXCEPTION = "16";
	public String ID_OPTION_COUNT_NOT_OK_EXCEPTION = "19";
	public String ID_QUESTION_EMPTY = "24";
	
	/**
	 * Several messages begin with a space, so appending one to other text, for example "Error:" +
	 * MESSAGE_NO_TOPIC_EXIST_EXCEPTION, gives "Error: NO TOPIC EXIST".
	 */
	public String MESSAGE_USER_TABLE_CREATION_EXCEPTION = "User Table Creation exception";
	public String MESSAGE_TOPIC_ALREADY_EXIST_EXCEPTION = "TOPIC ALREADY EXIST EXCEPTION";
	public String MESSAGE_NO_TOPIC_EXIST_EXCEPTION = " NO TOPIC EXIST";
	public String MESSAGE_LEVEL_ALREADY_EXIST_EXCEPTION = "LEVEL ALREADY EXIST EXCEPTION"; 
	public String MESSAGE_NO_LEVEL_EXIST_EXCEPTION = " NO LEVEL EXIST";
	public String MESSAGE_TOPIC_LEVEL_ALREADY_EXIST_EXCEPTION = "TOPIC LEVEL ALREADY EXIST EXCEPTION";
	public String MESSAGE_RESULT_ADDING_EXCEPTION = "RESULT ADDING EXCEPTION";
	public String MESSAGE_NO_RESULT_EXIST_EXCEPTION = " NO RESULT EXIST";
	public String MESSAGE_NO_TOPIC_LEVEL_EXIST_EXCEPTION = " NO TOPIC LEVEL EXIST";
	public String MESSAGE_USER_ALREADY_EXIST_EXCEPTION = "USER ALREADY EXIST EXCEPTION";
	public String MESSAGE_NO_USER_EXIST_EXCEPTION = " NO USER EXIST";
	public String MESSAGE_SCORE_ADDING_EXCEPTION = "SCORE ADDING EXCEPTION";
	public String MESSAGE_NO_SCORE_EXIST_EXCEPTION = " NO SCORE EXIST";
	public String MESSAGE_USER_PROGRESS_EXCEPTION = "USER Progress ADDING EXCEPTION";
	public String MESSAGE_NO_USER_PROGRESS_EXIST_EXCEPTION = " NO USER_PROGRESS EXIST";
	public String MESSAGE_NO_LOG_EXIST_EXCEPTION = " NO LOG EXIST";
	public String MESSAGE_NO_PREVIOUS_LEVEL_EXIST_EXCEPTION = " PREVIOUS LEVEL NOT EXIST";
	public String MESSAGE_LEVEL_NOT_NUMERIC_EXCEPTION = " Level should be a number";
	public String MESSAGE_LEVEL_PARSING_EXCEPTION = " Error Parsing Level"; 
    public String MESSAGE_RIGHT_CHOICE_DATA_FILE_EMPTY = " Right Choice file is Empty";
    public String MESSAGE_GENERAL_EXCEPTION_ADDING_TOPICS = " SOME EXCEPTION WHILE ADDING TOPICS";
    
	public String MESSAGE_EMPTY_TOPIC_OR_LEVEL_IN_DATA_FILE_EXIST_EXCEPTION = " Topic name and Level should not be empty for a Topic";
    /**
     * Ends with a comma, so text appended after it continues as one sentence.
     */
    public String MESSAGE_NO_QUESTION_DATA_FILE_IN_FOLDER_EXIST_EXCEPTION = " FILE 'rightchoice.txt' TO LOAD QUESTION DOES NOT EXIST IN RIGHTCHOICE FOLDER,";	
    public String MESSAGE_OPTION_COUNT_NOT_OK_EXCEPTION = " Number of options not matching";
    public String MESSAGE_QUESTION_EMPTY = " Question is empty";
    
    
}
