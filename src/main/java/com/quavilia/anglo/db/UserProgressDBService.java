/*
 * Records how many levels each user has completed per topic, and reads that back joined with user
 * and topic names. Writes go through add(SQLiteDatabase, ...) or update. List reads go through
 * getUserProgress, which appends an optional where clause to one fixed SELECT and binds an
 * optional id. getUserProgressByTopicWithScore adds each user's total score from ScoreDBService on
 * top of that list.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.model.UserProgress;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoScoreExistException;
import com.quavilia.anglo.utility.NoUserProgressException;
import com.quavilia.anglo.utility.UserProgressAddingException;

import java.util.ArrayList;

/**
 * Maintains the "UserProgress" table: the number of levels each user has completed in each topic.
 * The Context methods open and close their own database; the SQLiteDatabase overload leaves it
 * open. Write failures become UserProgressAddingException (id 13), read failures and a missing row
 * NoUserProgressException (id 14).
 */
public class UserProgressDBService {
	/**
	 * Overwritten by each Context method; only the method that just set it uses it.
	 */
	DatabaseHandler dbHandler;

	/**
	 * One row per user, each with the topic's levelsCompleted.
	 */
	public void add(Context cx, ArrayList<User> users, Topic topic) throws UserProgressAddingException {
		// All the inserts share this one connection; an empty list opens and closes it without
		// writing anything.
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			// Stops at the first failing insert. Rows added for earlier users remain, as no
			// transaction wraps the loop.
			for (User user : users) {
				add(db, user, topic);
			}
		} finally {
			db.close();
		}
	}

	public void add(Context cx, User user, Topic topic) throws UserProgressAddingException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			add(db, user, topic);
		} finally {
			db.close();
		}
	}

	public void add(SQLiteDatabase db, User user, Topic topic) throws UserProgressAddingException {
		ContentValues values = new ContentValues();
		// levelsCompleted is taken from the topic, so the caller must set it before adding.
		values.put(DatabaseHandler.USER_ID, user.getId());
		values.put(DatabaseHandler.TOPIC_ID, topic.getId());
		values.put(DatabaseHandler.LEVELS_COMPLETED, topic.getLevelsCompleted());
		if (db.insert(DatabaseHandler.TABLE_USER_TOPIC_PROGRESS, null, values) == -1) {
			throw new UserProgressAddingException(ExceptionList.ID_USER_PROGRESS_EXCEPTION, ExceptionList.MESSAGE_USER_PROGRESS_EXCEPTION);
		}
	}

	/**
	 * Stores the topic's levelsCompleted in the user's row for that topic; no such row is a failure.
	 */
	public void update(Context cx, User user, Topic topic) throws UserProgressAddingException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(DatabaseHandler.LEVELS_COMPLETED, topic.getLevelsCompleted());
			// update returns the number of rows changed. A count of 0 means there is no row for
			// this user and topic and is reported as a failure; any higher count counts as
			// success.
			if (db.update(DatabaseHandler.TABLE_USER_TOPIC_PROGRESS, values,
					"userId = ? AND topicId = ?", new String[] {
							String.valueOf(user.getId()), String.valueOf(topic.getId()) }) == 0) {
				throw new UserProgressAddingException(ExceptionList.ID_USER_PROGRESS_EXCEPTION, ExceptionList.MESSAGE_USER_PROGRESS_EXCEPTION);
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Every topic of the user as a Topic carrying its id, name and levelsCompleted.
	 */
	public ArrayList<Topic> getTopicAndLevelForUser(Context cx, User user) throws NoUserProgressException {
		ArrayList<Topic> topics = new ArrayList<Topic>();
		// The where text is fixed here and the id is bound; for example, user 5 gives Where
		// p.userId = ? with the argument 5.
		for (UserProgress userProgress : getUserProgress(cx, " Where p.userId = ?", user.getId())) {
			topics.add(userProgress.getTopic());
		}
		return topics;
	}

	/**
	 * The user's progress on one topic; no stored row throws NoUserProgressException.
	 */
	public Topic getTopicAndLevelForUser(Context cx, User user, Topic topic) throws NoUserProgressException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		Topic userTopic = null;
		try {
			Cursor cursor = db.rawQuery("SELECT LevelsCompleted FROM UserProgress Where userId = ? AND topicId = ?",
					new String[] { String.valueOf(user.getId()), String.valueOf(topic.getId()) });
			if (cursor.moveToFirst()) {
				// Id and name are copied from the argument and only levelsCompleted comes from the
				// row; no current level is set.
				userTopic = new Topic();
				userTopic.setId(topic.getId());
				userTopic.setName(topic.getName());
				userTopic.setLevelsCompleted(cursor.getInt(0));
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			db.close();
		}
		if (userTopic == null) {
			throw new NoUserProgressException(ExceptionList.ID_NO_USER_PROGRESS_EXIST_EXCEPTION, ExceptionList.MESSAGE_NO_USER_PROGRESS_EXIST_EXCEPTION);
		}
		return userTopic;
	}

	public ArrayList<UserProgress> getUserProgressByTopic(Context cx, Topic topic) throws NoUserProgressException {
		return getUserProgress(cx, " Where p.topicId = ?", topic.getId());
	}

	/**
	 * As getUserProgressByTopic, with each user's score summed over the topic's levels.
	 */
	public ArrayList<UserProgress> getUserProgressByTopicWithScore(Context cx, Topic topic) throws NoUserProgressException {
		ArrayList<UserProgress> userProgressList = getUserProgressByTopic(cx, topic);
		ScoreDBService scoreDBService = new ScoreDBService();
		for (UserProgress userProgress : userProgressList) {
			try {
				userProgress.setUserScore(scoreDBService.getTotalScoreByTopicForUser(cx,
						userProgress.getUser(), userProgress.getTopic()));
			} catch (NoScoreExistException e) {
				throw new NoUserProgressException(ExceptionList.ID_NO_USER_PROGRESS_EXIST_EXCEPTION,
						ExceptionList.MESSAGE_NO_USER_PROGRESS_EXIST_EXCEPTION);
			}
		}
		return userProgressList;
	}

	public ArrayList<UserProgress> getAll(Context cx) throws NoUserProgressException {
		// An empty where and a null id select every row with no arguments.
		return getUserProgress(cx, "", null);
	}

	/**
	 * Each row becomes a UserProgress whose topic's current level is the number of levels
	 * completed. No rows gives an empty list; any error becomes NoUserProgressException.
	 */
	private ArrayList<UserProgress> getUserProgress(Context cx, String where, Long id)
			throws NoUserProgressException {
		ArrayList<UserProgress> userProgressList = new ArrayList<UserProgress>();
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			// The inner joins leave out any progress row whose user or topic is missing from the
			// user or topic table.
			String selectQuery = "SELECT p.userId, u.Name, p.topicId, t.Name, p.LevelsCompleted"
					+ " FROM UserProgress p JOIN user u ON u.userId = p.userId"
					+ " JOIN topic t ON t.topicId = p.topicId" + where;
			Cursor cursor = db.rawQuery(selectQuery,
					id == null ? null : new String[] { String.valueOf(id) });
			if (cursor.moveToFirst()) {
				do {
					UserProgress userProgress = new UserProgress();
					User user = new User();
					Topic topic = new Topic();
					Level level = new Level();
					user.setId(cursor.getLong(0));
					user.setName(cursor.getString(1));
					topic.setId(cursor.getLong(2));
					topic.setName(cursor.getString(3));
					topic.setLevelsCompleted(cursor.getInt(4));
					// The level mirrors the count; for example, 3 levels completed gives level id
					// 3, named LEVEL 3 by Level.getLevel.
					level.setId(cursor.getInt(4));
					level.setName(Level.getLevel(level.getId()));
					topic.setCurrentLevel(level);
					userProgress.setUser(user);
					userProgress.setTopic(topic);
					userProgressList.add(userProgress);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			throw new NoUserProgressException(ExceptionList.ID_NO_USER_PROGRESS_EXIST_EXCEPTION, ExceptionList.MESSAGE_NO_USER_PROGRESS_EXIST_EXCEPTION);
		} finally {
			db.close();
		}
		return userProgressList;
	}
}
