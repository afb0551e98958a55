/*
 * Inserts and reads rows of the level table. Each add writes levelId and levelname and turns an
 * insert failure, which SQLiteDatabase.insert reports as -1, into a LevelAlreadyExistException.
 * The Context-taking methods open the database through a new DatabaseHandler on each call and
 * close it, while add(SQLiteDatabase, Level) works on a handle the caller owns and leaves it open.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.LevelAlreadyExistException;
import com.quavilia.anglo.utility.NoLevelExistException;

import java.util.ArrayList;

public class LevelDBService {
	DatabaseHandler dbHandler;

	/**
	 * Because levelId is an INTEGER PRIMARY KEY, the row id returned by insert equals the id that
	 * was put, so setId keeps the same value; inserting level 3 returns 3, and inserting 3 again
	 * breaks the key and throws.
	 */
	public Level add(Context context, Level level)
			throws LevelAlreadyExistException {
		ContentValues values = new ContentValues();
		dbHandler = new DatabaseHandler(context);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			values.put(DatabaseHandler.LEVEL_ID, level.getId());
			values.put(DatabaseHandler.LEVEL_NAME, level.getName());

			long levelID = db.insert(DatabaseHandler.TABLE_LEVEL, null, values);
			if (levelID == -1) {
				LevelAlreadyExistException le = new LevelAlreadyExistException(
						ExceptionList.ID_LEVEL_ALREADY_EXIST_EXCEPTION, "LEVEL ALREADY EXIST EXCEPTION");
				throw le;
			} else {
				level.setId((int) levelID);
			}
		} catch (LevelAlreadyExistException le) {
			throw le;
		} finally {
			// Runs both on success and when the exception is rethrown, so the connection opened
			// above is released either way.
			db.close();
		}
		return level;

	}

	/**
	 * Never closes db; closing stays with the caller that opened it.
	 */
	public Level add(SQLiteDatabase db, Level level)
			throws LevelAlreadyExistException {
		ContentValues values = new ContentValues();
		try {
			values.put(DatabaseHandler.LEVEL_ID, level.getId());
			values.put(DatabaseHandler.LEVEL_NAME, level.getName());

			long levelID = db.insert(DatabaseHandler.TABLE_LEVEL, null, values);
			if (levelID == -1) {
				LevelAlreadyExistException le = new LevelAlreadyExistException(
						ExceptionList.ID_LEVEL_ALREADY_EXIST_EXCEPTION, "LEVEL ALREADY EXIST EXCEPTION");
				throw le;
			} else {
				level.setId((int) levelID);
			}
		} catch (LevelAlreadyExistException le) {
			throw le;
		} 
		return level;

	}
	
	/**
	 * Each level is added with its own open and close; the first duplicate throws, and the levels
	 * inserted before it remain in the table.
	 */
	public ArrayList<Level> addAll(Context context, ArrayList<Level> levels)
			throws LevelAlreadyExistException {
		ArrayList<Level> createdLevels = new ArrayList<Level>();
		for (Level level : levels) {
			Level addedLevel = this.add(context, level);
			createdLevels.add(addedLevel);
		}
		return createdLevels;
	}

	/**
	 * An empty table gives an empty list; only an exception while opening or reading becomes
	 * NoLevelExistException. Column 0 is read as the id and column 1 as the name, matching the
	 * CREATE order.
	 */
	public ArrayList<Level> getAll(Context context)
			throws NoLevelExistException {
		ArrayList<Level> levelList = new ArrayList<Level>();
		try {
			dbHandler = new DatabaseHandler(context);
			String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_LEVEL;
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					Level level = new Level();
					level.setId(cursor.getInt(0));
					level.setName(cursor.getString(1));
					levelList.add(level);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return levelList;
		} catch (Exception e) {
			NoLevelExistException nolevel = new NoLevelExistException(
					ExceptionList.ID_NO_LEVEL_EXIST_EXCEPTION, " NO LEVEL EXIST");
			throw nolevel;
		}
	}

}
