/*
 * Seeds the local database with quiz data: loadData writes four level rows, then reads topics with
 * their questions from a data file and stores them if at least one topic was parsed, while prepare
 * inserts three users. Each step creates its own service object and passes it the Context, so the
 * public methods share no state. The topicLevelService and maxLevelTopic fields are used only by
 * the two private level checks at the end of the class. Callers of loadData must handle the two
 * data-file exceptions, which are passed up unchanged.
 */
package com.quavilia.anglo.service;

import android.content.Context;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.DataFileEmptyException;
import com.quavilia.anglo.utility.NoQuestionDataFileException;
import com.quavilia.anglo.utility.NoTopicLevelExistException;

import java.util.ArrayList;

public class PreloadDataService {
	private TopicLevelService topicLevelService;
	private Topic maxLevelTopic;

	public PreloadDataService() {
		topicLevelService = new TopicLevelService();
	}
	private void preLoadLevel(Context cx) {
		// Pre-populate levels
		ArrayList<Level> levels = new ArrayList<Level>();
		// Ids run from 1 to 4, and each name comes from Level.getLevel with the same id, so id and
		// name stay paired (i = 0 gives id 1).
		for (int i = 0; i < 4; i++) {
			Level level = new Level();
			level.setId(i+1);
			level.setName(Level.getLevel(i+1));
			levels.add(level);
		}
		LevelService levelService = new LevelService();
		levelService.addAll(cx,levels);
	}

	/**
	 * Reads the raw file text, then parses it into Topic models. Both checked exceptions are
	 * rethrown as they are, so the caller can tell a missing file from an empty one.
	 */
	private ArrayList<Topic> loadTopics(Context cx) throws NoQuestionDataFileException, DataFileEmptyException {
		// Pre-populate Topics

		DataLoadService dataLoadService = new DataLoadService();
		String importedData;
		ArrayList<Topic> topics;
		try {
			importedData = dataLoadService.loadDataFromFile(cx);
			topics = dataLoadService.createModelAndSetValues(importedData);
		} catch (NoQuestionDataFileException e) {
			throw e;
		} catch (DataFileEmptyException dfe){
			throw dfe;
		}
		return topics;
	}

    private void insertTopicToDB(Context context, ArrayList<Topic> topics) {
        TopicService topicService = new TopicService();
        topicService.addAll(context,topics);
    }
    /**
     * Builds three users, the second flagged SUPER_USER and the other two USER, and stores them
     * with a single addAll call.
     */
    private void loadTestUsers(Context cx){
    	//insert 3 users
    	User user1 = new User();
    	user1.setName("Alex");
    	user1.setSuperUser(AngloConstants.USER);
    	
    	User user2 = new User();
    	user2.setName("sam");
    	user2.setSuperUser(AngloConstants.SUPER_USER);
    	
    	User user3 =new User();
    	user3.setName("Robin");
    	user3.setSuperUser(AngloConstants.USER);
    	
    	ArrayList<User> users = new ArrayList<User>();
    	users.add(user1);
    	users.add(user2);
    	users.add(user3);
    	
    	UserService userService = new UserService();
    	userService.addAll(cx,users);
    }
    public void prepare(Context cx){
    	loadTestUsers(cx);
    	
    }

	/**
	 * Levels are inserted before the file is read, so the level rows exist even when the topic
	 * load then throws. Returns true only when parsing produced at least one topic and the list
	 * was handed to TopicService; an empty list returns false and writes no topics.
	 */
	public boolean loadData(Context cx) throws NoQuestionDataFileException, DataFileEmptyException {
		boolean flag = false;
		//insert levels
		preLoadLevel(cx);
		//load the data from file
		ArrayList<Topic> topics;
		try {
			topics = loadTopics(cx);
		} catch (NoQuestionDataFileException e) {
			throw e;
		} catch (DataFileEmptyException dfe) {
			throw dfe;
		}
		//insert topics and their questions
		if(topics.size() > 0){
			insertTopicToDB(cx, topics);
			flag = true;
		}
		return flag;
	}


	/**
	 * Returns true when the lookup by topic name and level finds any row.
	 */
	private boolean checkTopicWithLevelExist(ArrayList<Topic> topics, Context cx) {
		boolean flag = false;
		ArrayList<Topic> topicsList = topicLevelService.getByTopicWithNameAndLevel(cx, topics);
		if(topicsList.size() > 0){flag = true;}
		return flag;
	}

	/**
	 * Walks the topics and stops once flag is true. Topics at level LEVEL_ID1 are skipped; for the
	 * others, the highest stored level for that topic is fetched into maxLevelTopic and compared
	 * by id, so current id 3 against a stored maximum of 2 is the max + 1 case. A
	 * NoTopicLevelExistException is printed, and the loop moves on to the next topic.
	 */
	private boolean isTopicLevelExceeded(ArrayList<Topic> topics, Context cx) {
		boolean flag = false;//within limit
		//Load max level of topic
		for (Topic topic : topics) {
			if(flag){
				break;
			}else{
				if(topic.getCurrentLevel().getId() == LevelService.LEVEL_ID1){
					flag = false;
					continue;
				}else{
					try {
						maxLevelTopic = topicLevelService.getMaxLevelByTopic(cx, topic);
						long currentTopicLevelId = topic.getCurrentLevel().getId();
						long maxTopicLevelId = maxLevelTopic.getCurrentLevel().getId();
						if(currentTopicLevelId == maxTopicLevelId + 1){
							flag = false;
						}
					} catch (NoTopicLevelExistException e) {
						e.printStackTrace();

					}

				}
			}
		}
		return flag;
	}
}
