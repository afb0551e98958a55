/*
 * Imports topics with their levels and questions into the database, and reads topics back for
 * display. The Context path handles one topic at a time. It creates the topic if its name is
 * unknown, seeds user progress for the new topic, adds the level, then the questions, and logs
 * each success or failure through LogDBService. The open-database path adds every topic and level
 * first, then all questions in a second pass. The per-user read joins stored progress with each
 * topic's highest level to pick the level the user should take next.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavilia.anglo.db.LogDBService;
import com.quavilia.anglo.db.TopicDBService;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.RightChoiceLog;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.GeneralRightChoiceException;
import com.quavilia.anglo.utility.NoTopicExistException;
import com.quavilia.anglo.utility.NoTopicLevelExistException;
import com.quavilia.anglo.utility.NoUserProgressException;
import com.quavilia.anglo.utility.PreviousLevelNotExistException;
import com.quavilia.anglo.utility.TopicAlreadyExistException;
import com.quavilia.anglo.utility.TopicLevelAlreadyExistException;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class TopicService {
	TopicDBService topicDBService = new TopicDBService();
	TopicLevelService topicLevelService = new TopicLevelService();
	QuestionAndAnswerService questionAndAnswerService = new QuestionAndAnswerService();
	UserProgressService userProgressService = new UserProgressService();

	/**
	 * Each topic is handled on its own. A failure is logged with the exception id as tag and type
	 * "E", and the loop moves on. Failures in add's level and question step arrive here as
	 * GeneralRightChoiceException, because add catches Exception around them. Anything thrown
	 * outside these catches stops the remaining topics and logs one entry tagged "23".
	 */
	public void addAll(Context cx, ArrayList<Topic> topics) {
		try {
			for (Topic topic : topics) {
				try {
					add(cx, topic);
					 writeLog(topic);
				} catch (PreviousLevelNotExistException plne) {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setTag(""+plne.getId());
					rightChoiceLog.setType("E");
					rightChoiceLog.setMessage("Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName());
					writeLog(rightChoiceLog);
				} catch (TopicLevelAlreadyExistException tle) {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setTag(""+tle.getId());
					rightChoiceLog.setType("E");
					rightChoiceLog.setMessage("Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName());
					writeLog(rightChoiceLog);
				} catch (GeneralRightChoiceException rce) {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setTag(""+rce.getId());
					rightChoiceLog.setType("E");
					rightChoiceLog.setMessage(rce.getMessage()+" Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName());
					writeLog(rightChoiceLog);
				}
			}
		} catch (Exception e) {
			RightChoiceLog rightChoiceLog = new RightChoiceLog();
			rightChoiceLog.setType("E");
			rightChoiceLog.setTag("23");
			rightChoiceLog.setMessage(" SOME EXCEPTION WHILE ADDING TOPICS");
			writeLog(rightChoiceLog);
		}
}

	public void add(Context cx, Topic topic)
			throws TopicLevelAlreadyExistException,GeneralRightChoiceException,PreviousLevelNotExistException {
		// topicNew, not the argument, is used for every later step. An unknown name is signalled
		// by an id equal to TOPIC_NAME_NOT_EXIST.
		Topic topicNew = topicDBService.getTopicByName(cx, topic);
		
		if(topicNew.getId()==TopicDBService.TOPIC_NAME_NOT_EXIST){
			
				try {
					topicDBService.add(cx, topicNew);
					// Progress rows are seeded only when the topic insert succeeded. A
					// TopicAlreadyExistException skips seeding, because it jumps past this call.
					prepareUserProgress(cx, topicNew);
				} catch (TopicAlreadyExistException e) {
					//topic already exists
				}
			
				
		}

		// A missing previous level or an existing level is passed on as it is; any other failure in
		// this block is wrapped as GeneralRightChoiceException with id 23.
		try{
			try {
				topicLevelService.add(cx, topicNew);
			} catch (PreviousLevelNotExistException plne) {
				throw plne;
			}
			// Questions are added only after the level insert returned without throwing.
			questionAndAnswerService.add(cx, topicNew);
		}catch(Exception e){
			throw (new GeneralRightChoiceException(ExceptionList.ID_GENERAL_EXCEPTION_ADDING_TOPICS," SOME EXCEPTION WHILE ADDING TOPICS"));
		}
		

	}

	/**
	 * The level insert here makes no previous-level check, and an already stored pair is skipped
	 * without an exception.
	 */
	public void add(Context cx, SQLiteDatabase db, Topic topic) throws TopicLevelAlreadyExistException {
		Topic topicNew = topicDBService.getTopicByName(db, topic);
		
		if(topicNew.getId() == TopicDBService.TOPIC_NAME_NOT_EXIST){
			try {
				topicDBService.add(db, topicNew);
				prepareUserProgress(db,topicNew);
			} catch (TopicAlreadyExistException e) {
				//topic already exists
			}
			
		}

		topicLevelService.add(db, topicNew);

	}

	/**
	 * A TopicLevelAlreadyExistException in the first pass abandons the remaining topics and skips
	 * the whole question pass. The question pass uses the list's own Topic objects rather than the
	 * copies looked up by name.
	 */
	public void addAll(Context cx, SQLiteDatabase db, ArrayList<Topic> topics) {
		try {
			try {
				for (Topic topic : topics) {
					add(cx, db, topic);
				}
				for (Topic topic : topics) {
					questionAndAnswerService.add(db, topic);
				}
			} catch (TopicLevelAlreadyExistException tle) {

			}
		} catch (Exception e) {
			Log.e(" TOPIC SERVICE : OTHER EXCEPTION ", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
	}

	public Topic fillTopicWithQuestions(Context cx, Topic topic) {
		return questionAndAnswerService.getByTopic(cx, topic);
	}

	/**
	 * The list is empty when no topic levels are stored. The exception is only printed.
	 */
	public ArrayList<Topic> getAllTopicLevelAndQuestions(Context cx) {
		ArrayList<Topic> topics = new ArrayList<Topic>();

		try {
			topics = topicLevelService.getAll(cx);
			for (Topic topic : topics) {
				questionAndAnswerService.getByTopic(cx, topic);
			}
		} catch (NoTopicLevelExistException e) {
			e.printStackTrace();
		}
		return topics;
	}

	public ArrayList<Topic> getAllTopicAndLevel(Context cx) {
		ArrayList<Topic> topics = new ArrayList<Topic>();

		try {
			topics = topicLevelService.getAll(cx);

		} catch (NoTopicLevelExistException e) {
			e.printStackTrace();
		}
		return topics;
	}
	
	public ArrayList<Topic> getAllTopic(Context cx) {
		ArrayList<Topic> topics = new ArrayList<Topic>();

		try {
			topics = topicDBService.getAll(cx);

		} catch (NoTopicExistException e) {
			e.printStackTrace();
		}
		return topics;
	}
	
	public ArrayList<Topic> getAllTopicByTopicType(Context cx, String topicType) {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		try {
			topics = topicDBService.getAllByTopicType(cx, topicType);

		} catch (NoTopicExistException e) {
			e.printStackTrace();
		}
		return topics;
	}
	

	/**
	 * Builds each topic the user has progress on, with its next level filled in. The steps are:
	 * stored progress, then the next level from fillLevelForCurrentUser, then the full level row.
	 * Topics without that level row are dropped. With no progress at all, the result is an empty
	 * list.
	 */
	public ArrayList<Topic> getAllTopicAndLevelForUser(Context cx, User user) {

		ArrayList<Topic> topics = new ArrayList<Topic>();
		ArrayList<Topic> userTopicProgress = new ArrayList<Topic>();
		ArrayList<Topic> topicWithCurrentLevelForUser = new ArrayList<Topic>();

		
		try {
			userTopicProgress = userProgressService.getUserProgress(cx,
					user);
			topicWithCurrentLevelForUser = fillLevelForCurrentUser(cx,userTopicProgress);
			topics = topicLevelService.getByTopic(cx,topicWithCurrentLevelForUser);
		} catch (NoUserProgressException nupe) {
			Log.e("Topic Service", nupe.getMessage());
		}
		  
		return topics;
	}
	/**
	 * The next level is levelsCompleted + 1, capped at the topic's highest level id, which treats
	 * level ids as consecutive numbers. Example: 2 completed with max 5 gives level 3, and 5
	 * completed with max 5 stays at 5. The new Level has only its id set. Topics are changed in
	 * place, and the same list is returned.
	 */
	private ArrayList<Topic> fillLevelForCurrentUser(Context cx,
			ArrayList<Topic> topics) {
		for (Topic topic : topics) {
			Level currentLevelForUser = new Level();
			long currentLevelIdForUser;
			int userCompletedLevel = topic.getLevelsCompleted();
			try {
				Topic topicOfMaxLevel = topicLevelService.getMaxLevelByTopic(cx, topic);
				long maxLevelForTopic = topicOfMaxLevel.getCurrentLevel().getId();
				if(userCompletedLevel+1 <= maxLevelForTopic){
					currentLevelIdForUser = userCompletedLevel+1;
				}else{
					currentLevelIdForUser = maxLevelForTopic;
				}
				currentLevelForUser.setId(currentLevelIdForUser);
				topic.setCurrentLevel(currentLevelForUser);
			} catch (NoTopicLevelExistException ntle) {
				ntle.printStackTrace();
			}

		}
		return topics;
	}


	private void prepareUserProgress(Context cx, Topic topic) {
		UserProgressService userProgressService = new UserProgressService();
		userProgressService.prepareUserProgress(cx, topic);
	}

	
	private void prepareUserProgress(SQLiteDatabase db, Topic topic){
		UserProgressService userProgressService = new UserProgressService();
		userProgressService.prepareUserProgress(db, topic);
		
	}
	
	public boolean isTopicExists(Context context,String lessonName){
		return	topicDBService.isExists(context, lessonName);
	}
	public boolean isTopicTypeExists(Context context,String lessonName,String topicType){
		return	topicDBService.isExistsByTopicType(context, lessonName,topicType);
	}
	
	/**
	 * Logs are written with Utility.getContext() rather than a context passed in by the caller.
	 */
	private void writeLog(RightChoiceLog rightChoiceLog) {
		LogDBService logDBService = new LogDBService();
		logDBService.add(Utility.getContext(), rightChoiceLog);
	}
	private void writeLog(Topic topic) {
		RightChoiceLog rightChoiceLog = new RightChoiceLog();
		rightChoiceLog.setTag("1");
		rightChoiceLog.setType("I");
		// Reads the level name, so the topic's current level must not be null.
		rightChoiceLog.setMessage("Success: Topic:"+topic.getName()+" Level:"+topic.getCurrentLevel().getName());
		LogDBService logDBService = new LogDBService();
		logDBService.add(Utility.getContext(), rightChoiceLog);
	}
}
