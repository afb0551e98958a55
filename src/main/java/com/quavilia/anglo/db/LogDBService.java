/*
 * Writes and reads entries of the anglolog table. Three add overloads insert the tag, type and
 * message of a RightChoiceLog: one on a caller-owned handle that stays open, one on a
 * DatabaseHandler that opens and closes its own connection and swallows every failure, and one
 * taking a Context that delegates to the second. The readers return all rows, or only those whose
 * logType is E or I, mapping columns by position, and deleteAll empties the table.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavilia.anglo.model.RightChoiceLog;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoLogExistException;

import java.util.ArrayList;

public class LogDBService {

	DatabaseHandler dbHandler;

	/**
	 * Does not close db, so it can run on the handle the helper passes to onCreate; a failed
	 * insert is not thrown, only logged as Log ID:-1.
	 */
	public void add(SQLiteDatabase db, RightChoiceLog rightChoiceLog) {
		ContentValues values = new ContentValues();

		values.put(DatabaseHandler.LOG_TAG, rightChoiceLog.getTag());
		values.put(DatabaseHandler.LOG_TYPE, rightChoiceLog.getType());
		values.put(DatabaseHandler.LOG_MESSAGE, rightChoiceLog.getMessage());

		long logID = db.insert(DatabaseHandler.TABLE_LOG, null, values);

		Log.e("RIGHT CHOICE LOG", "Log ID:" + logID);
	}

	/**
	 * Creates a fresh handler, whose first open may run onCreate, then writes through
	 * add(DatabaseHandler, RightChoiceLog).
	 */
	public void add(Context context, RightChoiceLog rightChoiceLog) {
		dbHandler = new DatabaseHandler(context);
		this.add(dbHandler, rightChoiceLog);

	}

	/**
	 * Never throws: an insert that returns -1, and any exception including one raised while
	 * opening the database, are only written to the Android log.
	 */
	public void add(DatabaseHandler dbHandler, RightChoiceLog rightChoiceLog) {
		SQLiteDatabase db = null;
		try {
			db = dbHandler.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put(DatabaseHandler.LOG_TAG, rightChoiceLog.getTag());
			values.put(DatabaseHandler.LOG_TYPE, rightChoiceLog.getType());
			values.put(DatabaseHandler.LOG_MESSAGE, rightChoiceLog.getMessage());

			long logID = db.insert(DatabaseHandler.TABLE_LOG, null, values);
			if (logID == -1) {
				Log.e("RIGHT CHOICE LOG", "Error Inserting Log ID:" + logID);
			}

		} catch (Exception e) {
			Log.e("RIGHT CHOICE LOG",
					"Exception Inserting Log :" + e.getMessage());
		} finally {
			// db stays null when the database could not be opened
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Positions follow the table's column order: 0 logId, 1 logType, 2 logTag, 3 message. An empty
	 * table yields an empty list; NoLogExistException only wraps exceptions raised while opening
	 * or reading.
	 */
	public ArrayList<RightChoiceLog> getAll(Context context)
			throws NoLogExistException {
		ArrayList<RightChoiceLog> rightChoiceLogList = new ArrayList<RightChoiceLog>();
		try {
			dbHandler = new DatabaseHandler(context);
			String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_LOG;
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setId(cursor.getInt(0));
					rightChoiceLog.setType(cursor.getString(1));
					rightChoiceLog.setTag(cursor.getString(2));
					rightChoiceLog.setMessage(cursor.getString(3));
					rightChoiceLogList.add(rightChoiceLog);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return rightChoiceLogList;
		} catch (Exception e) {
			NoLogExistException nolog = new NoLogExistException(
					ExceptionList.ID_NO_LOG_EXIST_EXCEPTION, " NO LOG EXIST");
			throw nolog;

		}
	}

	public ArrayList<RightChoiceLog> getAllErrorLog(Context context)
			throws NoLogExistException {
		ArrayList<RightChoiceLog> rightChoiceLogList = new ArrayList<RightChoiceLog>();
		try {
			dbHandler = new DatabaseHandler(context);
			// The type is a fixed literal in the query, so only rows whose logType is exactly E
			// are returned.
			String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_LOG
					+ " Where " + DatabaseHandler.LOG_TYPE + " ='" + "E'";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setId(cursor.getInt(0));
					rightChoiceLog.setType(cursor.getString(1));
					rightChoiceLog.setTag(cursor.getString(2));
					rightChoiceLog.setMessage(cursor.getString(3));
					rightChoiceLogList.add(rightChoiceLog);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return rightChoiceLogList;
		} catch (Exception e) {
			NoLogExistException nolog = new NoLogExistException(
					ExceptionList.ID_NO_LOG_EXIST_EXCEPTION, " NO LOG EXIST");
			throw nolog;

		}
	}

	public ArrayList<RightChoiceLog> getAllInfoLog(Context context)
			throws NoLogExistException {
		ArrayList<RightChoiceLog> rightChoiceLogList = new ArrayList<RightChoiceLog>();
		try {
			dbHandler = new DatabaseHandler(context);
			// Same as getAllErrorLog, but matches rows whose logType is exactly I.
			String selectQuery = "SELECT  * FROM " + DatabaseHandler.TABLE_LOG
					+ " Where " + DatabaseHandler.LOG_TYPE + " ='" + "I'";
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					RightChoiceLog rightChoiceLog = new RightChoiceLog();
					rightChoiceLog.setId(cursor.getInt(0));
					rightChoiceLog.setType(cursor.getString(1));
					rightChoiceLog.setTag(cursor.getString(2));
					rightChoiceLog.setMessage(cursor.getString(3));
					rightChoiceLogList.add(rightChoiceLog);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return rightChoiceLogList;
		} catch (Exception e) {
			NoLogExistException nolog = new NoLogExistException(
					ExceptionList.ID_NO_LOG_EXIST_EXCEPTION, " NO LOG EXIST");
			throw nolog;

		}
	}

	/**
	 * An empty where clause makes SQLiteDatabase.delete remove every row in anglolog; any
	 * exception from the delete is ignored.
	 */
	public void deleteAll(Context context) {
		dbHandler = new DatabaseHandler(context);
		SQLiteDatabase db = dbHandler.getWritableDatabase();

		try {
			if (db != null) {
				db.delete(DatabaseHandler.TABLE_LOG, "", new String[] {});
			}
			Log.e("Log DB Service", " Clearing of Log:");
			db.close();
		} catch (Exception e) {
		}
		db.close();

	}
}
