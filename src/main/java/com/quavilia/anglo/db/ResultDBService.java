/*
 * Records a user's answer to each question in the "testresults" table and reads or deletes them
 * per user, topic and current level. Each call opens a database through a DatabaseHandler and
 * closes it before returning. Insert failures are reported as ResultAddingException, and read
 * failures as NoResultExistException.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoResultExistException;
import com.quavilia.anglo.utility.ResultAddingException;

import java.util.ArrayList;

public class ResultDBService {
	DatabaseHandler dbHandler;

	public boolean add(Context context, User user, Result result) throws ResultAddingException {
		dbHandler = new DatabaseHandler(context);
		return add(dbHandler, user, result);
	}	
	
	/**
	 * Returns true only when the insert succeeds; otherwise it throws. The finally block closes
	 * the database on both paths.
	 */
	public boolean add(DatabaseHandler dbHandler, User user, Result result) throws ResultAddingException {
		boolean resultAdded = false;
		ContentValues values = new ContentValues();
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			values.put("userId", user.getId());
			values.put("topicId", result.getTopic().getId());
			values.put("levelId", result.getTopic().getCurrentLevel().getId());
			values.put("questionId", result.getQuestionId());
			values.put("answer", result.getCorrectAnswer());
			values.put("useranswer", result.getUserAnswer());
			if (db.insert("testresults", null, values) == -1) {
				ResultAddingException re = new ResultAddingException(
						ExceptionList.ID_RESULT_ADDING_EXCEPTION, 
						"RESULT ADDING EXCEPTION");
				throw re;
			}

		} catch (ResultAddingException re) {
			throw re;
		} finally {
			db.close();
		}
		resultAdded = true;
		return resultAdded;
	}

	/**
	 * Each result opens and closes its own database through the Context overload. The first
	 * failure throws and stops the loop, leaving earlier rows stored. An empty list returns false,
	 * and any other list that completes returns true.
	 */
	public boolean addAll(Context cx, User user, ArrayList<Result> results) throws ResultAddingException {
		boolean resultsAdded = false;
		for (Result result : results) {
			resultsAdded = this.add(cx, user, result);
		}
		return resultsAdded;
	}

	/**
	 * A query that matches nothing returns an empty list. Only an exception, such as one from a
	 * null user or topic, becomes NoResultExistException.
	 */
	public ArrayList<Result> getAllByTopicAndLevelForUser(Context cx, User user,
			Topic topic) throws NoResultExistException {
		ArrayList<Result> resultList = null;
		resultList = new ArrayList<Result>();
		try {
			Result result = null;
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM  testresults Where userId = "
					+ user.getId() + " AND topicId = " + topic.getId()
					+ " AND levelId = " + topic.getCurrentLevel().getId();
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					result = new Result();
					Topic newTopic = new Topic();
					// Column 0 is skipped; reading starts at topicId in column 1. Each result gets
					// its own new Topic.
					newTopic.setId(cursor.getInt(1));
					newTopic.getCurrentLevel().setId(cursor.getLong(2));
					result.setTopic(newTopic);
					result.setQuestionId(cursor.getInt(3));
					result.setCorrectAnswer(cursor.getString(4));
					result.setUserAnswer(cursor.getString(5));
					resultList.add(result);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			NoResultExistException noResult = new NoResultExistException(ExceptionList.ID_NO_RESULT_EXIST_EXCEPTION,
					" NO RESULT EXIST");
			throw noResult;
		}
		return resultList;
	}

	/**
	 * Removes every result row for the user at the topic's current level. Exceptions from the
	 * delete are swallowed, so callers cannot learn whether anything was removed.
	 */
	public void delete(Context cx, User user, Topic topic) {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = null;
		db = dbHandler.getWritableDatabase();
		try {
			db.delete("testresults", "userId = ? AND topicId = ? AND levelId = ? ",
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
