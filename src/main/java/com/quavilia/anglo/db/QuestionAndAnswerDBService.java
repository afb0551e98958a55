/*
 * Stores quiz questions for a topic's current level in the "questions" table and reads them back
 * into Topic objects. Each insert writes one row per QuestionAndAnswer, keyed by the topic id and
 * the current level id. Reads go through buildTopic, which maps one cursor row onto the shared
 * Topic and appends a new QuestionAndAnswer. Insert failures are not thrown. Instead they are
 * marked on the model, as a changed question text or topic name, and callers must inspect the
 * returned objects to detect them.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Topic;

import java.util.ArrayList;

public class QuestionAndAnswerDBService {
	/**
	 * Replaced by a new DatabaseHandler on every Context-taking call. The DatabaseHandler overload
	 * of add shadows it with its parameter, and the SQLiteDatabase overload does not use it.
	 */
	DatabaseHandler dbHandler;

	/**
	 * Opens one writable database for every topic and closes it before returning. Rows inserted
	 * before an exception stay stored; the rest are skipped, and the same list is returned either
	 * way. Unlike the add overloads, this method writes no questionImageName.
	 */
	public ArrayList<Topic> addAll(Context cx, ArrayList<Topic> topics) {
		SQLiteDatabase db = null;
		try {
			dbHandler = new DatabaseHandler(cx);
			db = dbHandler.getWritableDatabase();
			for (Topic topic : topics) {
				ArrayList<QuestionAndAnswer> questionAndAnswers = topic
						.getQuestionAndAnswers();
				for (QuestionAndAnswer questionAndAnswer : questionAndAnswers) {
					ContentValues values = new ContentValues();
					values.put("topicId", topic.getId());
					values.put("levelId", topic.getCurrentLevel().getId());
					values.put("questionId", questionAndAnswer.getQuestionId());
					values.put("question", questionAndAnswer.getQuestion());
					values.put("answer", questionAndAnswer.getAnswer());
					// option1 repeats the answer, and option2 to option4 take the first three
					// entries of getOptions(). A question with fewer than three options throws
					// IndexOutOfBoundsException, which the catch absorbs.
					values.put("option1", questionAndAnswer.getAnswer());
					values.put("option2", questionAndAnswer.getOptions().get(0));
					values.put("option3", questionAndAnswer.getOptions().get(1));
					values.put("option4", questionAndAnswer.getOptions().get(2));
					 // Insert returns -1 on failure. Only that question's text is overwritten, so
					 // other questions in the batch are unaffected.
					 if(db.insert("questions", null, values) == -1 ){
						 questionAndAnswer.setQuestion("DB ERORR:QA");						
					 }
				}
			}
			db.close();
			return topics;
		} catch (Exception e) {
			if (db != null)
				db.close();
			return topics;
		}
	}

	public Topic add(Context cx, Topic topic) {
		dbHandler = new DatabaseHandler(cx);
		return this.add(dbHandler,topic);
	}
	
	/**
	 * Closes the database in finally, so the handler's database is closed after each call. A
	 * failed insert renames the whole topic rather than marking the single question.
	 */
	public Topic add(DatabaseHandler dbHandler, Topic topic) {
		SQLiteDatabase db = null;
		try {
			db = dbHandler.getWritableDatabase();
			ArrayList<QuestionAndAnswer> questionAndAnswers = topic
					.getQuestionAndAnswers();
			for (QuestionAndAnswer questionAndAnswer : questionAndAnswers) {
				ContentValues values = new ContentValues();
				values.put("topicId", topic.getId());
				values.put("levelId", topic.getCurrentLevel().getId());
				values.put("questionId", questionAndAnswer.getQuestionId());
				values.put("question", questionAndAnswer.getQuestion());
				values.put("answer", questionAndAnswer.getAnswer());
				values.put("option1", questionAndAnswer.getAnswer());
				values.put("option2", questionAndAnswer.getOptions().get(0));
				values.put("option3", questionAndAnswer.getOptions().get(1));
				values.put("option4", questionAndAnswer.getOptions().get(2));
				values.put("questionImageName", questionAndAnswer.getImageName());
				if (db.insert("questions", null, values) == -1) {
					topic.setName("DB EROR");
				}
			}
			return topic;
		} catch (Exception e) {
			return topic;
		} finally {
			if (db != null)
				db.close();
		}
	}
	/**
	 * Inserts the questions of the topic using an already opened database,
	 * which is left open.
	 */
	public Topic add(SQLiteDatabase db, Topic topic) {
		try {	
			ArrayList<QuestionAndAnswer> questionAndAnswers = topic.getQuestionAndAnswers();
			for (QuestionAndAnswer questionAndAnswer : questionAndAnswers) {
				ContentValues values = new ContentValues();
				values.put("topicId", topic.getId());
				values.put("levelId", topic.getCurrentLevel().getId());
				values.put("questionId", questionAndAnswer.getQuestionId());
				values.put("question", questionAndAnswer.getQuestion());
				values.put("answer", questionAndAnswer.getAnswer());
				values.put("option1", questionAndAnswer.getAnswer());
				values.put("option2", questionAndAnswer.getOptions().get(0));
				values.put("option3", questionAndAnswer.getOptions().get(1));
				values.put("option4", questionAndAnswer.getOptions().get(2));
				values.put("questionImageName", questionAndAnswer.getImageName());
				if (db.insert("questions", null, values) == -1) {
					topic.setName("DB EROR");
				}
			}
		} catch (Exception e) {
			Log.e("QADBService",e.getMessage());
		} 
		return topic;
	}

	/**
	 * Every row is merged into one Topic, whatever its topicId or levelId. The returned list
	 * therefore holds that single topic, carrying the ids of the last row read. An empty table
	 * still yields one topic with an empty question list. If an exception occurs, the list
	 * returned may be empty.
	 */
	public ArrayList<Topic> getAll(Context cx) {
		Topic topic = null;
		ArrayList<QuestionAndAnswer> questionAndAnswers = null;
		ArrayList<Topic> topicList = null;
		try {
			topic = new Topic();
			questionAndAnswers = new ArrayList<QuestionAndAnswer>();
			topicList = new ArrayList<Topic>();
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM questions";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					// The same topic and list are passed for every row, so the ids are overwritten
					// while the questions accumulate.
					buildTopic(topic, questionAndAnswers, cursor);
				} while (cursor.moveToNext());
			}
			topic.setQuestionAndAnswers(questionAndAnswers);
			topicList.add(topic);
			cursor.close();
			db.close();
		} catch (Exception e) {
			return topicList;
		}
		return topicList;
	}

	/**
	 * Filters by the topic's id and current level id and replaces its question list with the
	 * matching rows. If nothing matches, it gets an empty list. On an exception the topic is
	 * returned with whatever it held before.
	 */
	public Topic getByTopic(Context cx, Topic topic) {
		ArrayList<QuestionAndAnswer> questionAndAnswers;
		try {
			questionAndAnswers = new ArrayList<QuestionAndAnswer>();
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM  questions Where topicId = "
					+ topic.getId() + " AND levelId =" + topic.getCurrentLevel().getId() + " ";

			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					buildTopic(topic, questionAndAnswers, cursor);
				} while (cursor.moveToNext());
			}
			topic.setQuestionAndAnswers(questionAndAnswers);
			cursor.close();
			db.close();
			return topic;
		} catch (Exception e) {
			return topic;
		}
		
	}
	
	/**
	 * Reads columns by position, so SELECT * must return them in this order: topicId, levelId,
	 * questionId, question, answer, option1 to option4, then questionImageName. The four options
	 * come back as a list of four, so a row stored from options [b, c, d] with answer a reads back
	 * as [a, b, c, d].
	 */
	private void buildTopic(Topic topic,
			ArrayList<QuestionAndAnswer> questionAndAnswers, Cursor cursor) {
		QuestionAndAnswer questionAndAnswer = new QuestionAndAnswer();
		Level level = topic.getCurrentLevel();
		ArrayList<String> options = new ArrayList<String>();
		// These setters write onto the topic and level passed in, not onto copies.
		topic.setId(cursor.getLong(0));
		level.setId(cursor.getLong(1));
		questionAndAnswer.setQuestionId(cursor.getLong(2));
		questionAndAnswer.setQuestion(cursor.getString(3));
		questionAndAnswer.setAnswer(cursor.getString(4));
		options.add(cursor.getString(5));
		options.add(cursor.getString(6));
		options.add(cursor.getString(7));
		options.add(cursor.getString(8));
		questionAndAnswer.setOptions(options);
		questionAndAnswer.setImageName(cursor.getString(9));
		questionAndAnswers.add(questionAndAnswer);
	}
	
	
	
}
