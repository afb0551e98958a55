/*
 * Turns rows of the notification table into Notification objects and removes single rows by id.
 * Every call builds a new DatabaseHandler into the shared field, so callers need no setup and the
 * methods can be called in any order.
 */
package com.quavilia.anglo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.Notification;

import java.util.ArrayList;

/**
 * Reads and deletes rows of the "notification" table. Each method opens and closes its own
 * database.
 */
public class NotificationDBService {
	/**
	 * Overwritten by each call, and only the method that just set it uses it.
	 */
	DatabaseHandler dbHandler;

	/**
	 * Notifications whose flag matches (0 inbox, 1 news feed), in table order. No rows or an error
	 * give an empty list.
	 */
	public ArrayList<Notification> getNotificationByFlag(Context cx, int flag) {
		ArrayList<Notification> notificationList = new ArrayList<Notification>();
		try {
			dbHandler = new DatabaseHandler(cx);
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			// The flag goes in as a bound argument rather than being pasted into the SQL text.
			Cursor cursor = db.rawQuery("SELECT  * FROM " + DatabaseHandler.TABLE_NOTIFICATION + " Where "
					+ DatabaseHandler.NOTIFI_NEWS_FEED_FLAG + " = ?",
					new String[] { String.valueOf(flag) });
			if (cursor.moveToFirst()) {
				do {
					// Columns by position: 0 id, 1 message, 2 time, 3 flag.
					Notification notification = new Notification();
					notification.setNotificationID(cursor.getInt(0));
					notification.setNotificationMsg(cursor.getString(1));
					notification.setNotificationTime(cursor.getString(2));
					notification.setNewsFeedFlag(cursor.getInt(3));
					notificationList.add(notification);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		// Rows read before an error are still returned, since the list is filled as the cursor
		// advances.
		return notificationList;
	}

	/**
	 * Exceptions from the delete are swallowed.
	 */
	public void delete(Context cx, int notificationID) {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			// An id that matches no row deletes nothing and raises nothing.
			db.delete(DatabaseHandler.TABLE_NOTIFICATION, DatabaseHandler.NOTIFICATION_ID + " = ?",
					new String[] { String.valueOf(notificationID) });
		} catch (Exception e) {
		}
		db.close();
	}
}
