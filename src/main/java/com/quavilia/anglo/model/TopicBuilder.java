/*
 * Parses the model text into Topic objects. Topics are separated by "|". Within a topic, "`"
 * separates the name, the type, a numeric level id and then one question string per question, each
 * handed to QABuilder. buildModel throws a specific exception for a blank field, a non-numeric
 * level, a blank question, or a question whose option count is not three. getTopicDataSource
 * catches these per topic, records them as error log entries through LogDBService and goes on with
 * the remaining topics. For example, "Verbs`quiz`2`Q~A~a~b~c" yields one topic with one question.
 */
package com.quavilia.anglo.model;

import android.util.Log;

import com.quavilia.anglo.db.LogDBService;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.LevelNotNumericException;
import com.quavilia.anglo.utility.LevelParsingException;
import com.quavilia.anglo.utility.OptionCountNotOkException;
import com.quavilia.anglo.utility.QuestionEmptyException;
import com.quavilia.anglo.utility.TopicOrLevelEmptyException;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TopicBuilder {

	/**
	 * Raw text that buildModels reads; it must be set before buildModels is called.
	 */
	private String modelContent;
	private String TOPICS_DELIMITER = "|";
	private String TOPIC_DELIMITER = "`";
	private int TOPIC_NAME_POSITION_IN_FILE = 0;
	private int TOPIC_TYPE_POSITION_IN_FILE = 1;
	private int LEVEL_POSITION_IN_FILE = 2;
	/**
	 * Each question must carry exactly this many options besides its answer; checkQuestions
	 * enforces it.
	 */
	private int NUM_OF_OPTIONS_EXCLUDING_ANSWER = 3;
	
	ArrayList<Topic> topics = new ArrayList<Topic>();
	private QABuilder qaBuilder = new QABuilder();

	public String getModelContent() {
		return modelContent;
	}

	public void setModelContent(String modelContent) {
		this.modelContent = modelContent;
	}

	public ArrayList<Topic> buildModels() {
		return this.getTopicDataSource(getModelContent());
		
	}

	/**
	 * Splits the model content into topics; topics that fail to parse are
	 * logged and skipped.
	 */
	public ArrayList<Topic> getTopicDataSource(String modelContent) {
		// The list is local, so every call returns a fresh list.
		ArrayList<Topic> topics ;
		StringTokenizer st = new StringTokenizer(modelContent, TOPICS_DELIMITER);
		topics = new ArrayList<Topic>();
		while (st.hasMoreTokens()) {
			try {
				Topic topic = buildModel(st.nextToken());
				Log.e("Topic Builder", "<<<<<<<<<<NUm questions="+topic.getQuestionAndAnswers().size());
				// A topic with no question tokens counts as a parse failure. It reaches the
				// QuestionEmptyException handler below and is not added.
				if(topic.getQuestionAndAnswers().size()==0)
				{
					throw new QuestionEmptyException(ExceptionList.ID_QUESTION_EMPTY,"Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName()+" -  Question is empty");
				}
				topics.add(topic);
			} catch (TopicOrLevelEmptyException e) {
				// Each handler turns the exception into an "E" log entry, with the exception's id
				// as tag and its message as text, then the loop continues with the next topic.
				RightChoiceLog rightChoiceLog=new RightChoiceLog();
				rightChoiceLog.setTag(e.getId());
				rightChoiceLog.setType("E");
				rightChoiceLog.setMessage(e.getMessage());
				writeLog(rightChoiceLog);
			} catch (OptionCountNotOkException e) {
				
				RightChoiceLog rightChoiceLog=new RightChoiceLog();
				rightChoiceLog.setTag(e.getId());
				rightChoiceLog.setType("E");
				rightChoiceLog.setMessage(e.getMessage());
				writeLog(rightChoiceLog);
				
			} catch (LevelNotNumericException e) {
				
				RightChoiceLog rightChoiceLog=new RightChoiceLog();
				rightChoiceLog.setTag(""+e.getId());
				rightChoiceLog.setType("E");
				rightChoiceLog.setMessage(e.getMessage());
				writeLog(rightChoiceLog);
				
			} catch (LevelParsingException e) {
				RightChoiceLog rightChoiceLog=new RightChoiceLog();
				rightChoiceLog.setTag(""+e.getId());
				rightChoiceLog.setType("E");
				rightChoiceLog.setMessage(e.getMessage());
				writeLog(rightChoiceLog);
			} catch (QuestionEmptyException e) {
				RightChoiceLog rightChoiceLog=new RightChoiceLog();
				rightChoiceLog.setTag(""+e.getId());
				rightChoiceLog.setType("E");
				rightChoiceLog.setMessage(e.getMessage());
				writeLog(rightChoiceLog);
			}
		}
		return topics;
	}
	
	private void writeLog(RightChoiceLog rightChoiceLog)
	{
		// Writes through the context from Utility.getContext(); a new LogDBService is made for
		// each entry.
		LogDBService logDBService = new LogDBService();
		logDBService.add(Utility.getContext(), rightChoiceLog);

	}

	public Topic buildModel(String topicData) throws TopicOrLevelEmptyException, OptionCountNotOkException, LevelNotNumericException, LevelParsingException, QuestionEmptyException {
		// StringTokenizer skips empty fields, so in "Name``2" the type slot is lost and "2" is
		// read as the type. The trim checks below catch only whitespace-only fields.
		StringTokenizer st = new StringTokenizer(topicData, TOPIC_DELIMITER);
		Topic topic = new Topic();
		Level level = new Level();
		ArrayList<QuestionAndAnswer> questionAndAnswerArrayList = new ArrayList<QuestionAndAnswer>();
		int tokenCount = 0;
		// Question ids start at 1 within each topic and follow the order of the question tokens.
		int questionId = 1;
		while (st.hasMoreTokens()) {

			// Fields are matched by tokenCount, so the first three tokens are always taken as
			// name, type and level before any question is read.
			if (tokenCount == TOPIC_NAME_POSITION_IN_FILE) {
				topic = new Topic();
				String topicOrLevelName=st.nextToken();
				if(topicOrLevelName.trim().length()==0)
				{
					throw new TopicOrLevelEmptyException(ExceptionList.ID_EMPTY_TOPIC_OR_LEVEL_IN_DATA_FILE_EXIST_EXCEPTION,"Topic:- Topic name and Level should not be empty for a Topic");
				}
				topic.setName(topicOrLevelName);
				tokenCount++;

			} else if (tokenCount == LEVEL_POSITION_IN_FILE) {
				String id=st.nextToken();
				if(id.trim().length()==0)
				{
					throw new TopicOrLevelEmptyException(ExceptionList.ID_EMPTY_TOPIC_OR_LEVEL_IN_DATA_FILE_EXIST_EXCEPTION,"Topic:- Topic name and Level should not be empty for a Topic");
				}
				try{
					// Long.parseLong turns "2" into level id 2, and Level.getLevel names it; "two"
					// is rethrown as LevelNotNumericException.
					level.setId(Long.parseLong(id));
					level.setName(Level.getLevel(level.getId()));
					topic.setCurrentLevel(level);
					tokenCount++;
				}catch(NumberFormatException e)
				{
					throw new LevelNotNumericException(ExceptionList.ID_LEVEL_NOT_NUMERIC_EXCEPTION,"In Topic:"+topic.getName()+"- Level should be a number");
				}
				catch(Exception e)
				{
					
				}

			}else if (tokenCount == TOPIC_TYPE_POSITION_IN_FILE) {
				String topicType=st.nextToken();
				if(topicType.trim().length()==0)
				{
					throw new TopicOrLevelEmptyException(ExceptionList.ID_EMPTY_TOPIC_OR_LEVEL_IN_DATA_FILE_EXIST_EXCEPTION,"Topic:- Topic name and Level should not be empty for a Topic");
				}
				topic.setTopicType(topicType);
				tokenCount++;

			}

			else {
				QuestionAndAnswer questionAndAnswer;
				try {
					// QABuilder's exception is rethrown with the topic name and level name, so the
					// log shows where the bad question sits.
					questionAndAnswer = qaBuilder.buildQAList(st.nextToken());
				} catch (QuestionEmptyException e) {
					throw new QuestionEmptyException(e.getId(),"Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName()+"- Question is empty"); 
				}
				try {
					checkQuestions(questionAndAnswer);
				} catch (OptionCountNotOkException e) {
					throw new OptionCountNotOkException(e.getId(),"In Topic:"+topic.getName() +"  Level:"+
							topic.getCurrentLevel().getName()+"-" + e.getMessage());
				}
				// Ids are assigned only after the option check passes. A failure aborts the whole
				// topic, and no partial list is kept.
				questionAndAnswer.setQuestionId(questionId);
				questionAndAnswerArrayList.add(questionAndAnswer);
				questionId++;
			}

		}
		topic.setQuestionAndAnswers(questionAndAnswerArrayList);
		return topic;
	}
	
	private void checkQuestions(QuestionAndAnswer qA) throws OptionCountNotOkException
	{
		ArrayList<String> options=qA.getOptions();
		int noOfOptions=options.size(); 
		// Given QABuilder's positions, a question string of five or six tokens gives three
		// options. Four tokens give two options and seven give four, and both are rejected.
		if(noOfOptions!=NUM_OF_OPTIONS_EXCLUDING_ANSWER)
			throw new OptionCountNotOkException(ExceptionList.ID_OPTION_COUNT_NOT_OK_EXCEPTION," Number of options not matching");
		for(String  s : options)
		{
			
		}
	}
	
	/**
	 * Returns true only for text that parses as a long no greater than 4, so "3" and "-1" give
	 * true, while "5" and "abc" give false.
	 */
	public  static boolean isNumeric(String str)
	{
	  try
	  {
		long level = Long.parseLong(str);
		if(level>4)
			return false;
			else
				return true;
	  }
	  catch(NumberFormatException nfe)
	  {
	    return false;
	  }
	}
}
