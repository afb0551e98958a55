/*
 * Stores pairs of a topic and one of its levels and reads them back as Topic objects whose current
 * level is the stored level. The public lookups differ only in the SQL and arguments they hand to
 * getOne. The SQLiteDatabase overload of getOne runs the query and maps the first row through
 * buildTopic. getAll walks every row through the same buildTopic, so all readers produce Topics of
 * the same shape.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoTopicLevelExistException;
import com.quavilia.anglo.utility.TopicLevelAlreadyExistException;

import java.util.ArrayList;

/**
 * Maintains the "topiclevel" table, one row per topic and level. The Context methods open and
 * close their own database; the SQLiteDatabase overloads leave it open. Lookups return new Topic
 * objects and signal a missing row with NoTopicLevelExistException (id 8).
 */
public class TopicLevelDBService {
	/**
	 * Reassigned by every Context method; it holds the handler of the most recent call.
	 */
	DatabaseHandler dbHandler;

	public Topic add(Context cx, Topic topic) throws TopicLevelAlreadyExistException {
		// Closing in finally releases the connection whether the insert succeeds or throws.
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			return add(db, topic);
		} finally {
			db.close();
		}
	}

	/**
	 * A -1 from insert becomes TopicLevelAlreadyExistException with id 5.
	 */
	public Topic add(SQLiteDatabase db, Topic topic) throws TopicLevelAlreadyExistException {
		ContentValues values = new ContentValues();
		// Both ids and both names are read from the topic, so topic.getCurrentLevel() must be set.
		// The returned object is the argument itself, unchanged.
		values.put(DatabaseHandler.TOPIC_ID, topic.getId());
		values.put(DatabaseHandler.LEVEL_ID, topic.getCurrentLevel().getId());
		values.put(DatabaseHandler.TOPIC_NAME, topic.getName());
		values.put(DatabaseHandler.LEVEL_NAME, topic.getCurrentLevel().getName());
		// insert reports any failure, not only a duplicate row, as -1, and every such case ends up
		// as this same exception.
		if (db.insert(DatabaseHandler.TABLE_TOPIC_LEVEL, null, values) == -1) {
			throw new TopicLevelAlreadyExistException(ExceptionList.ID_TOPIC_LEVEL_ALREADY_EXIST_EXCEPTION,
					ExceptionList.MESSAGE_TOPIC_LEVEL_ALREADY_EXIST_EXCEPTION);
		}
		return topic;
	}

	public Topic getByTopicAndLevel(Context cx, Topic topic) throws NoTopicLevelExistException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			return getByTopicAndLevel(db, topic);
		} finally {
			db.close();
		}
	}

	/**
	 * Matches the topic id and the id of its current level.
	 */
	public Topic getByTopicAndLevel(SQLiteDatabase db, Topic topic) throws NoTopicLevelExistException {
		return getOne(db, "SELECT  * FROM topiclevel Where topicId = ? AND levelId = ?",
				new String[] { String.valueOf(topic.getId()),
						String.valueOf(topic.getCurrentLevel().getId()) });
	}

	/**
	 * Matches the topic name and the id of its current level.
	 */
	public Topic getByTopicWithNameAndLevel(Context cx, Topic topic) throws NoTopicLevelExistException {
		// The name must match exactly, as SQL = compares the stored text with the bound one.
		return getOne(cx, "SELECT  * FROM topiclevel Where Name = ? AND levelId = ?",
				new String[] { String.valueOf(topic.getName()),
						String.valueOf(topic.getCurrentLevel().getId()) });
	}

	/**
	 * The topic's row with the highest level id, as a new Topic whose current level is that level.
	 */
	public Topic getMaxLevelByTopic(Context cx, Topic topic) throws NoTopicLevelExistException {
		// For stored rows at levels 1, 2 and 3, the DESC ordering with LIMIT 1 leaves only the
		// level 3 row.
		return getOne(cx, "SELECT  * FROM topiclevel Where topicId = ? ORDER BY levelId DESC LIMIT 1",
				new String[] { String.valueOf(topic.getId()) });
	}

	public Topic getMaxLevelByTopicName(Context cx, Topic topic) throws NoTopicLevelExistException {
		return getOne(cx, "SELECT  * FROM topiclevel Where Name = ? ORDER BY levelId DESC LIMIT 1",
				new String[] { String.valueOf(topic.getName()) });
	}

	/**
	 * Every stored topic and level, one Topic each. An empty table gives an empty list; any error
	 * becomes NoTopicLevelExistException.
	 */
	public ArrayList<Topic> getAll(Context cx) throws NoTopicLevelExistException {
		ArrayList<Topic> topicList = new ArrayList<Topic>();
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			// The query has no placeholders, so null is passed for the arguments.
			Cursor cursor = db.rawQuery("SELECT  * FROM topiclevel", null);
			if (cursor.moveToFirst()) {
				do {
					topicList.add(buildTopic(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			throw new NoTopicLevelExistException(ExceptionList.ID_NO_TOPIC_LEVEL_EXIST_EXCEPTION, ExceptionList.MESSAGE_NO_TOPIC_LEVEL_EXIST_EXCEPTION);
		} finally {
			db.close();
		}
		return topicList;
	}

	private Topic getOne(Context cx, String selectQuery, String[] selectionArgs)
			throws NoTopicLevelExistException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			return getOne(db, selectQuery, selectionArgs);
		} finally {
			db.close();
		}
	}

	private Topic getOne(SQLiteDatabase db, String selectQuery, String[] selectionArgs)
			throws NoTopicLevelExistException {
		Topic topic = null;
		try {
			// Only the first row is read; if several rows match, the cursor's first one is
			// returned.
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				topic = buildTopic(cursor);
			}
			cursor.close();
		} catch (Exception e) {
		}
		if (topic == null) {
			throw new NoTopicLevelExistException(ExceptionList.ID_NO_TOPIC_LEVEL_EXIST_EXCEPTION, ExceptionList.MESSAGE_NO_TOPIC_LEVEL_EXIST_EXCEPTION);
		}
		return topic;
	}

	/**
	 * Columns by position: 0 topicId, 1 levelId, 2 Name, 3 levelname.
	 */
	private Topic buildTopic(Cursor cursor) {
		// A new Topic and Level are built every time; nothing else on the topic, such as
		// levelsCompleted, is set.
		Topic topic = new Topic();
		Level level = new Level();
		topic.setId(cursor.getLong(0));
		level.setId(cursor.getLong(1));
		topic.setName(cursor.getString(2));
		level.setName(cursor.getString(3));
		topic.setCurrentLevel(level);
		return topic;
	}
}
