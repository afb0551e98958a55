/*
 * Guards inserts into the topic-level table and reads topic levels back through
 * TopicLevelDBService. The Context insert refuses a pair that is already stored. It also refuses
 * level n unless level n-1 is stored for the same topic, and the first level is always allowed.
 * The SQLiteDatabase insert makes no previous-level check and quietly skips existing pairs. The
 * batch readers drop any topic whose level lookup finds nothing.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavilia.anglo.db.TopicLevelDBService;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoTopicLevelExistException;
import com.quavilia.anglo.utility.PreviousLevelNotExistException;
import com.quavilia.anglo.utility.TopicLevelAlreadyExistException;

import java.util.ArrayList;

public class TopicLevelService {
	TopicLevelDBService topicLevelDBService = new TopicLevelDBService();

	public void add(Context cx, Topic topic)
			throws TopicLevelAlreadyExistException,
			PreviousLevelNotExistException {

		// previousLevelExist overwrites the current level of the Topic it is given. The copy takes
		// that change, so the caller's topic keeps its own level for the insert below.
		Topic topicCopyPreviousLevelCheck = new Topic();
		topicCopyPreviousLevelCheck.setId(topic.getId());
		topicCopyPreviousLevelCheck.setName(topic.getName());
		topicCopyPreviousLevelCheck.setCurrentLevel(topic.getCurrentLevel());
		try {
			topic = topicLevelDBService.getByTopicAndLevel(cx, topic);
			// A non-null result means the pair exists. A null result neither throws nor inserts:
			// only NoTopicLevelExistException leads to an insert.
			if (topic != null) {
				throw new TopicLevelAlreadyExistException(ExceptionList.ID_TOPIC_LEVEL_ALREADY_EXIST_EXCEPTION,
						"TOPIC LEVEL ALREADY EXIST EXCEPTION");
			}
		} catch (NoTopicLevelExistException e) {
			try {
				// Example: adding level 3 for a topic inserts only if level 2 is found for it.
				if (previousLevelExist(cx, topicCopyPreviousLevelCheck)) {
					topicLevelDBService.add(cx, topic);
				} else {
					throw new PreviousLevelNotExistException(ExceptionList.ID_NO_PREVIOUS_LEVEL_EXIST_EXCEPTION,
							" PREVIOUS LEVEL NOT EXIST");
				}
			} catch (TopicLevelAlreadyExistException tle) {
				throw tle;
			} catch (PreviousLevelNotExistException plne) {
				throw plne;
			}

		}

	}
	
	/**
	 * The argument's current level is replaced with a new Level that carries only id minus one, so
	 * callers should pass a copy. Example: level id 4 looks up level 3.
	 */
	public boolean previousLevelExist(Context cx,Topic topic){
		boolean isExist = false;
		if(topic.getCurrentLevel().getId() == LevelService.LEVEL_ID1){
			isExist = true;
		}else{
			Level currentLevel = new Level();
			currentLevel.setId(topic.getCurrentLevel().getId() - 1);
			topic.setCurrentLevel(currentLevel);
			try{
				topic = topicLevelDBService.getByTopicAndLevel(cx, topic);
				if (topic != null) {
					Log.e("Topic Level Service","Exist= previous level="+topic.getCurrentLevel().getId());

					isExist = true;
				}else{
					Log.e("Topic Level Service","ELSE,NOt Exist= previous level="+currentLevel.getId());

					isExist = false;
				}
			}catch(NoTopicLevelExistException ntle){
				// The lookup threw before reassigning topic, so this is still the argument and
				// logs the decremented id.
				Log.e("Topic Level Service","NOt Exist= previous level="+topic.getCurrentLevel().getId());

				isExist = false;
			}
		}
		return isExist;
	}

	/**
	 * An existing pair makes the lookup return normally, so nothing is inserted and nothing is
	 * thrown. Only a failing insert reaches the caller.
	 */
	public void add(SQLiteDatabase db, Topic topic)
			throws TopicLevelAlreadyExistException {
		try {
			topicLevelDBService.getByTopicAndLevel(db, topic);
		} catch (NoTopicLevelExistException e) {
			try {
				topicLevelDBService.add(db, topic);
			} catch (TopicLevelAlreadyExistException tle) {
				throw tle;
			}
		}

	}

	/**
	 * Topics with no stored level are skipped silently. The result keeps the input order but can
	 * be shorter than the input.
	 */
	public ArrayList<Topic> getByTopic(Context cx, ArrayList<Topic> topicsToFill) {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		for (Topic topic : topicsToFill) {
			try {
				topic = topicLevelDBService.getByTopicAndLevel(cx, topic);
				topics.add(topic);
			} catch (NoTopicLevelExistException e) {

			}
		}
		return topics;
	}

	public ArrayList<Topic> getByTopicWithNameAndLevel(Context cx, ArrayList<Topic> topicsToFill) {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		for (Topic topic : topicsToFill) {
			try {
				topic = topicLevelDBService.getByTopicWithNameAndLevel(cx, topic);
				topics.add(topic);
			} catch (NoTopicLevelExistException e) {

			}
		}
		return topics;
	}

	/**
	 * The empty list is never returned from here, because a failed lookup throws to the caller.
	 */
	public ArrayList<Topic> getAll(Context cx) throws NoTopicLevelExistException {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		try { 
			topics = topicLevelDBService.getAll(cx);
			} catch (NoTopicLevelExistException ntle) {
			throw ntle;
		}
		return topics;
	}
	
	/**
	 * The lookup exception reaches the caller unchanged.
	 */
	public Topic getMaxLevelByTopic(Context cx,Topic topicParameter) throws NoTopicLevelExistException{
		Topic topic;
		try { 
			topic = topicLevelDBService.getMaxLevelByTopic(cx, topicParameter);			} 
		catch (NoTopicLevelExistException ntle) {
			throw ntle;
		}
		
		return topic;
	}
	
	public Topic getMaxLevelByTopicName(Context cx,Topic topicParameter) throws NoTopicLevelExistException{
		Topic topic;
		try { 
			topic = topicLevelDBService.getMaxLevelByTopicName(cx, topicParameter);			} 
		catch (NoTopicLevelExistException ntle) {
			throw ntle;
		}
		
		return topic;
	}

}
