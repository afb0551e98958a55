/*
 * Keeps a user's score rows in the "score" table, keyed by user, topic and level, each with
 * attempts, scored marks and maximum marks. Writes throw ScoreAddingException when the insert
 * fails. Reads turn any exception into NoScoreExistException. Reads can return the row for a
 * single level or a sum over all levels of a topic.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoScoreExistException;
import com.quavilia.anglo.utility.ScoreAddingException;

public class ScoreDBService {
	DatabaseHandler dbHandler;

	public boolean add(Context cx, User user, Topic topic, Score score) throws ScoreAddingException {
		dbHandler = new DatabaseHandler(cx);
		return add(dbHandler,user,topic,score);
	}

	/**
	 * Inserts a new row on every call, with no update of an existing one, so repeated calls for
	 * the same user, topic and level add further rows. The finally block closes the database after
	 * success or failure.
	 */
	public boolean add(DatabaseHandler dbHandler, User user, Topic topic, Score score) throws ScoreAddingException {
		boolean scoreAdded = false;
		ContentValues values = new ContentValues();
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			values.put("userId", user.getId());
			values.put("topicId", topic.getId());
			values.put("levelId", topic.getCurrentLevel().getId());
			values.put("attempts", score.getNumOfAttempts());
			values.put("userscore", score.getScoredMarks());
			values.put("maxscore", score.getTotalMarks());
			if (db.insert("score", null, values) == -1) {
				ScoreAddingException se = new ScoreAddingException(
						ExceptionList.ID_SCORE_ADDING_EXCEPTION, 
						"SCORE ADDING EXCEPTION");
				throw se;
			}
		} catch (ScoreAddingException se) {
			throw se;
		} finally {
			db.close();
		}
		scoreAdded = true;
		return scoreAdded;
	}

	/**
	 * When several rows match, only the last one read is returned, because each iteration replaces
	 * the score. With no matching row, a fresh Score is returned rather than an exception being
	 * thrown.
	 */
	public Score getScoreByTopicAndLevelForUser(Context cx, User user, Topic topic) throws NoScoreExistException {
		Score score;
		try {
			score = new Score();
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT userscore,maxscore,attempts FROM  score"
					+ " Where userId = "
					+ user.getId() 
					+ " AND topicId = " + topic.getId()
					+ " AND levelId = " + topic.getCurrentLevel().getId();
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					score = new Score();
					score.setScoredMarks(cursor.getInt(0));
					score.setTotalMarks(cursor.getInt(1));
					score.setNumOfAttempts(cursor.getInt(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			NoScoreExistException noScore = new NoScoreExistException(
					ExceptionList.ID_NO_SCORE_EXIST_EXCEPTION,
					" NO SCORE EXIST");
			throw noScore;
		}
		return score;
	}

	/**
	 * Adds up every level's row for the topic, starting from the values of a new Score. For
	 * example, with rows (3, 5, 1) and (4, 5, 2) for userscore, maxscore and attempts, the result
	 * is scored 7, total 10 and attempts 3, assuming a new Score starts at zero.
	 */
	public Score getTotalScoreByTopicForUser(Context cx, User user,
			Topic topic) throws NoScoreExistException {
		Score score;
		try {
			score = new Score();
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT userscore,maxscore,attempts FROM  score"
					+ " Where userId = "
					+ user.getId() 
					+ " AND topicId = " + topic.getId();
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					score.setScoredMarks(score.getScoredMarks() + cursor.getInt(0));
					score.setTotalMarks(score.getTotalMarks() + cursor.getInt(1));
					score.setNumOfAttempts(score.getNumOfAttempts() + cursor.getInt(2));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			NoScoreExistException noScore = new NoScoreExistException(
					ExceptionList.ID_NO_SCORE_EXIST_EXCEPTION,
					" NO SCORE EXIST");
			throw noScore;
		}
		return score;
	}
	
	/**
	 * Removes only the rows for the topic's current level, so the other levels of the same topic
	 * still count in getTotalScoreByTopicForUser. Exceptions from the delete are swallowed.
	 */
	public void delete(Context cx, User user, Topic topic) {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = null;
		db = dbHandler.getWritableDatabase();
		try {
			db.delete("score", "userId = ? AND topicId = ? AND levelId = ? ",
					new String[]{
					String.valueOf(user.getId()),
					String.valueOf(topic.getId()), 
					String.valueOf(topic.getCurrentLevel().getId())});
			db.close();
		} catch (Exception e) {
			
		}
		db.close();
		
	}
	
	

}
