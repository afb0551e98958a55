/*
 * Manages the "topic" table, which holds an id, a Name and a topicType per row, and copies the
 * generated ids back onto the Topic objects passed in. Some overloads take a Context or a
 * DatabaseHandler and open and close their own database. The SQLiteDatabase overloads use the
 * caller's open database and leave it open, so several operations can share one connection.
 * Lookups by name or id write their result into the Topic argument, with a sentinel value left in
 * place when nothing matches.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoTopicExistException;
import com.quavilia.anglo.utility.TopicAlreadyExistException;

import java.util.ArrayList;

public class TopicDBService {
	/**
	 * Id written into a Topic before a name lookup. It stays when no row matches, and it also
	 * equals the id addAll stores after a failed insert.
	 */
	public static final int TOPIC_NAME_NOT_EXIST = -1;
	DatabaseHandler dbHandler;

	public Topic add(Context cx, Topic topic) throws TopicAlreadyExistException {
		dbHandler = new DatabaseHandler(cx);
		return this.add(dbHandler, topic);
	}
	
	/**
	 * The caller owns the database, which is left open. The row id returned by insert is narrowed
	 * to int before being stored on the topic.
	 */
	public Topic add(SQLiteDatabase db, Topic topic) throws TopicAlreadyExistException {
		ContentValues values = new ContentValues();
		try {
			values.put("Name", topic.getName());
			values.put("topicType", topic.getTopicType());
			long topicID = db.insert("topic", null, values);
			// Every failed insert, which insert reports as -1, surfaces as
			// TopicAlreadyExistException, whatever the actual cause.
			if (topicID == -1) {
				TopicAlreadyExistException ue = new TopicAlreadyExistException(
						ExceptionList.ID_TOPIC_ALREADY_EXIST_EXCEPTION, 
						"TOPIC ALREADY EXIST EXCEPTION");
				throw ue;
			}
			topic.setId((int) topicID);
		} catch (TopicAlreadyExistException te) {
			throw te;
		} 
		return topic;
	}
		
	/**
	 * Stores Name and topicType like the SQLiteDatabase overload, and closes the database in finally.
	 */
	public Topic add(DatabaseHandler dbHandler, Topic topic) throws TopicAlreadyExistException {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			values.put("Name", topic.getName());
			values.put("topicType", topic.getTopicType());
			long topicID = db.insert("topic", null, values);
			if (topicID == -1) {
				TopicAlreadyExistException ue = new TopicAlreadyExistException(
						ExceptionList.ID_TOPIC_ALREADY_EXIST_EXCEPTION, 
						"TOPIC ALREADY EXIST EXCEPTION");
				throw ue;
			}
			topic.setId((int)topicID);
		} catch (TopicAlreadyExistException te) {
			throw te;
		} finally {
			db.close();
		}
		return topic;
	}
	
	/**
	 * Uses one database for the batch, closes it at the end and returns the same Topic objects
	 * with their new ids. Exceptions are not caught here.
	 */
	public ArrayList<Topic> addAll(Context cx, ArrayList<Topic> topics){
		ArrayList<Topic> createdtopics = new ArrayList<Topic>();
		// One ContentValues is reused; each put replaces Name, and topicType is never set, so
		// these rows carry only a name.
		ContentValues values = new ContentValues();
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		for (Topic topic : topics) {
			values.put("Name", topic.getName());
			long topicID = db.insert("topic", null, values);
			// A failed insert stores -1 as the id and the topic is still added to the result.
			topic.setId((int)topicID);
			createdtopics.add(topic);
		}
		db.close();
		return createdtopics;
	}

	/**
	 * Reads columns by position: the id in column 0, Name in column 1 and topicType in column 2.
	 * An empty table returns an empty list. Only an exception becomes NoTopicExistException.
	 */
	public ArrayList<Topic> getAll(Context cx) throws NoTopicExistException {
		Topic topic = null;
		ArrayList<Topic> topicList = new ArrayList<Topic>();
		try {
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM topic";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					topic = new Topic();
					topic.setId(cursor.getInt(0));
					topic.setName(cursor.getString(1));
					topic.setTopicType(cursor.getString(2));
					topicList.add(topic);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			NoTopicExistException notopic = new NoTopicExistException(
					ExceptionList.ID_NO_TOPIC_EXIST_EXCEPTION, 
					" NO TOPIC EXIST");
			throw notopic;
		}
		return topicList;
	}
	
	/**
	 * Same mapping as getAll, restricted to one topicType. String.valueOf turns a null type into
	 * the text "null".
	 */
	public ArrayList<Topic> getAllByTopicType(Context cx, String type) throws NoTopicExistException {
		Topic topic = null;
		ArrayList<Topic> topicList = new ArrayList<Topic>();
		try {
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM  topic Where topicType = ?";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(type)});
			if (cursor.moveToFirst()) {
				do {
					topic = new Topic();
					topic.setId(cursor.getInt(0));
					topic.setName(cursor.getString(1));
					topic.setTopicType(cursor.getString(2));
					topicList.add(topic);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			NoTopicExistException notopic = new NoTopicExistException(
					ExceptionList.ID_NO_TOPIC_EXIST_EXCEPTION, 
					" NO TOPIC EXIST");
			throw notopic;
		}
		return topicList;
	}

	/**
	 * Sets the id to TOPIC_NAME_NOT_EXIST first, so an unmatched name leaves -1 on the topic. With
	 * duplicate names, the last row read wins. An exception returns the topic as it stands at that
	 * point.
	 */
	public Topic getTopicByName(Context cx, Topic topic) {
		topic.setId(TOPIC_NAME_NOT_EXIST);
		try {
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM  topic Where Name = ?";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic.getName())});
			if (cursor.moveToFirst()) {
				do {
					topic.setId(cursor.getInt(0));
					topic.setName(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return topic;
		} catch (Exception e) {
			return topic;
		}
	}
	
	/**
	 * Same lookup on the caller's database. Only the cursor is closed, so the connection stays
	 * usable for a following add.
	 */
	public Topic getTopicByName(SQLiteDatabase db, Topic topic) {
		topic.setId(TOPIC_NAME_NOT_EXIST);
		try {
			String selectQuery = "SELECT  * FROM  topic Where Name = ?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topic.getName())});
			if (cursor.moveToFirst()) {
				do {
					topic.setId(cursor.getInt(0));
					topic.setName(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			return topic;
		} catch (Exception e) {
			return topic;
		}
	}
	
	/**
	 * The name is cleared first, so an id that matches no row comes back with an empty name and
	 * its id unchanged.
	 */
	public Topic getTopicByID(Context cx, Topic topic) {
		topic.setName("");
		try {
			dbHandler = new DatabaseHandler(cx);
			String selectQuery = "SELECT  * FROM  topic Where topicId ="
					+ topic.getId();
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					topic.setId(cursor.getInt(0));
					topic.setName(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return topic;
		} catch (Exception e) {
			return topic;
		}
	}

	/**
	 * True when at least one row has this exact name, whatever its topicType. The cursor and the
	 * database are closed on both branches.
	 */
	public boolean isExists(Context cx, String topicName) {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		String selectQuery = "SELECT Name FROM topic WHERE Name = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(topicName)});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * Both the name and the type must match on the same row. For example, a topic stored only
	 * under another type returns false.
	 */
	public boolean isExistsByTopicType(Context cx, String topicName,  
			String topicType) {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		String selectQuery = "SELECT Name FROM topic WHERE Name = ? AND topicType = ?";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[]{String.valueOf(topicName), String.valueOf(topicType)});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();
			}
		}
		return false;
	}
}
