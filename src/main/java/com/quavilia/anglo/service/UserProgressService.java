/*
 * Keeps, per user and topic, the number of levels completed, and derives completion flags from it.
 * After a test, add scores the results against LEVEL_CLEARING_PERCENTAGE. It then stores either
 * the tested level id or the user's existing count. Other add overloads seed progress rows when a
 * user or a topic is created. The by-topic reads mark a row completed when its level equals the
 * topic's highest stored level.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.db.UserProgressDBService;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.model.UserProgress;
import com.quavilia.anglo.utility.NoTopicLevelExistException;
import com.quavilia.anglo.utility.NoUserProgressException;
import com.quavilia.anglo.utility.UserProgressAddingException;

import java.util.ArrayList;
import java.util.List;

public class UserProgressService {
	/**
	 * The score is an integer percentage compared with >=. Example: 3 of 5 gives 60, which clears;
	 * 5 of 9 gives 55, which does not.
	 */
	public static final int LEVEL_CLEARING_PERCENTAGE = 60;

	private UserProgressDBService userProgressDBService = new UserProgressDBService();
	private UserService userService = new UserService();
	private TopicLevelService topicLevelService = new TopicLevelService();

	public void add(Context cx, User user, List<Result> results) {
		Topic topic = new Topic();
		boolean isLevelCleared = getLevelClearedStatus(results);
		// results must be non-empty, and the first result supplies both the topic and the tested
		// level for the whole batch.
		int currentLevel = (int) results.get(0).getTopic().getCurrentLevel().getId();

		//if level cleared then always update with latest level cleared
		if (isLevelCleared) {
			//update level cleared
			topic.setLevelsCompleted(currentLevel);
		} else {
			//if level do not cleared then do not update with current level but with the current highest level cleared by this user so instead of increasing value we are setting same value(level cleared value)
			Topic userTopic;
			try {
				userTopic = getUserProgressByUserAndTopic(cx, user,results.get(0).getTopic());
				// If no progress row is found, levelsCompleted stays unset on the new Topic that
				// is sent to update.
				topic.setLevelsCompleted(userTopic.getLevelsCompleted());
			} catch (NoUserProgressException e) {
				e.printStackTrace();
			}

		}

		// Only the id and levelsCompleted are set on the Topic passed to update. An update failure
		// is swallowed.
		topic.setId(results.get(0).getTopic().getId());

		try {
			userProgressDBService.update(cx, user, topic);
		} catch (UserProgressAddingException e) {
		}
	}

	/**
	 * Each topic is seeded for every user. The first failed insert stops the remaining topics
	 * without notice.
	 */
	public void add(Context cx, ArrayList<Topic> topics) {
		ArrayList<User> users = userService.getAllUser(cx);
		try {
			for (Topic topic : topics) {
				userProgressDBService.add(cx, users, topic);
			}
		} catch (UserProgressAddingException e) {
		}
	}

	public void add(Context cx, ArrayList<Topic> topics, User user) {
		try {
			for (Topic topic : topics) {
				userProgressDBService.add(cx, user, topic);
			}
		} catch (UserProgressAddingException e) {
		}

	}

	/**
	 * An existing count is kept; a missing row or a NoUserProgressException starts at 0.
	 * Re-seeding therefore does not reset progress. The one Topic is reused and its count is set
	 * afresh before each user's insert.
	 */
	public void add(Context cx, ArrayList<User> users, Topic topic) {
		try {
			for (User user : users) {
				Topic userTopic;
				try {
					userTopic = userProgressDBService.getTopicAndLevelForUser(cx, user, topic);
					if (userTopic == null) {
						topic.setLevelsCompleted(0);
					} else {
						topic.setLevelsCompleted(userTopic.getLevelsCompleted());
					}
				} catch (NoUserProgressException e) {
					e.printStackTrace();
					topic.setLevelsCompleted(0);
				}

				userProgressDBService.add(cx, user, topic);
			}
		} catch (UserProgressAddingException upa) {
		}

	}

	/**
	 * This variant inserts without reading any existing count.
	 */
	public void add(SQLiteDatabase db, ArrayList<User> users, Topic topic) {
		try {
			for (User user : users) {
				userProgressDBService.add(db, user, topic);
			}
		} catch (UserProgressAddingException upa) {
		}

	}
	
	/**
	 * Answers are compared ignoring case. An empty list divides by zero and throws
	 * ArithmeticException.
	 */
	public boolean getLevelClearedStatus(List<Result> results) {
		int totalMarks = 0 , scoredMarks = 0;
		boolean isLevelCleared ;
		for(Result result : results){
			totalMarks++;
			if(result.getUserAnswer().equalsIgnoreCase(result.getCorrectAnswer())){
				scoredMarks++;
			}
		}
		if((scoredMarks * 100 / totalMarks) >= LEVEL_CLEARING_PERCENTAGE){
			isLevelCleared = true;
		}else{
			isLevelCleared = false;
		}
		
		return isLevelCleared;
	}

	/**
	 * Seeds one user with a row for every stored topic.
	 */
	public void prepareUserProgress(Context cx, User user) {
		TopicService topicService = new TopicService();
		ArrayList<Topic> topics = topicService.getAllTopic(cx);
		add(cx, topics, user);
	}

	public void prepareUserProgress(Context cx, Topic topic) {
		UserService userService = new UserService();
		ArrayList<User> users = userService.getAllUser(cx);
		add(cx, users, topic);
	}

	public void prepareUserProgress(SQLiteDatabase db, Topic topic) {
		UserService userService = new UserService();
		ArrayList<User> users = userService.getAllUser(db);
		add(db, users, topic);
	}

	public ArrayList<Topic> getUserProgress(Context cx, User user) throws NoUserProgressException {
		ArrayList<Topic> topics = userProgressDBService.getTopicAndLevelForUser(cx, user);
		return topics;
	}
	
	public Topic getUserProgressByUserAndTopic(Context cx, User user,Topic topicParam) throws NoUserProgressException {
		Topic topics = userProgressDBService.getTopicAndLevelForUser(cx, user, topicParam);
		return topics;
	}
	
	public ArrayList<UserProgress> getUserProgressByTopic(Context cx, Topic topic) throws NoUserProgressException {
		ArrayList<UserProgress> userProgressList = userProgressDBService.getUserProgressByTopic(cx, topic);
		return setIsTopicCompleted(cx,userProgressList);
	}
	
	public ArrayList<UserProgress> getUserProgressByTopicWithScore(Context cx, Topic topic) throws NoUserProgressException {
		ArrayList<UserProgress> userProgressList = userProgressDBService.getUserProgressByTopicWithScore(cx, topic);
		return setIsTopicCompleted(cx,userProgressList);
	}

	/**
	 * Topics whose highest level cannot be found are left out of the returned list rather than
	 * kept unflagged.
	 */
	private ArrayList<UserProgress> setIsTopicCompleted(Context cx,ArrayList<UserProgress> userProgressList) {
		ArrayList<UserProgress> userProgressListWithLevelCompletedStatus = new ArrayList<UserProgress>();
		for(UserProgress userProgress : userProgressList){
			Topic topic = userProgress.getTopic();
			try {
				Topic maxLevelTopic = topicLevelService.getMaxLevelByTopic(cx, topic);
				if(topic.getCurrentLevel().getId() == maxLevelTopic.getCurrentLevel().getId()){
					userProgress.setTopicCompleted(true);
					userProgressListWithLevelCompletedStatus.add(userProgress);
				}else{
					userProgressListWithLevelCompletedStatus.add(userProgress);
				}
				
			} catch (NoTopicLevelExistException e) {
				e.printStackTrace();
			}
		}
		return userProgressListWithLevelCompletedStatus;
	}
	
	
	
	/**
	 * Returns null, not an empty list, when no progress is stored.
	 */
	public ArrayList<UserProgress> getAll(Context cx) {
		UserProgressDBService userProgressDBService = new UserProgressDBService();
		ArrayList<UserProgress> userProgressList = null;
		try {
			userProgressList = userProgressDBService.getAll(cx);
		} catch (NoUserProgressException e) {
		}
		return userProgressList;
	}
}
