/*
 * Adds users, finds one by name, and lists either all users or those with a given SuperUser value,
 * mapping each row through readUser. Lookups by name report absence through the sentinel id rather
 * than an exception. The list queries go through getUsers and turn any error into
 * NoUserExistException. userExist is built on getUserByName.
 */
package com.quavilia.anglo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoUserExistException;
import com.quavilia.anglo.utility.UserAlreadyExistException;

import java.util.ArrayList;

/**
 * Maintains the "user" table. The Context methods open and close their own database; the
 * SQLiteDatabase overload leaves it open. USER_NAME_NOT_EXIST is the id a user carries when a name
 * lookup matched no row.
 */
public class UserDBService {
	/**
	 * userExist compares the id left by getUserByName against this value.
	 */
	public static final int USER_NAME_NOT_EXIST = -1;
	/**
	 * Reassigned by every Context method; only the method that just set it uses it.
	 */
	DatabaseHandler dbHandler;

	/**
	 * A -1 from insert becomes UserAlreadyExistException with id 9.
	 */
	public User add(Context cx, User user) throws UserAlreadyExistException {
		ContentValues values = new ContentValues();
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			values.put(DatabaseHandler.USER_NAME, user.getName());
			values.put(DatabaseHandler.SUPER_USER, user.getSuperUser());
			// The returned row id becomes the user's id. On failure the user is left as it was,
			// and finally still closes the connection.
			long userID = db.insert(DatabaseHandler.TABLE_USER, null, values);
			if (userID == -1) {
				throw new UserAlreadyExistException(ExceptionList.ID_USER_ALREADY_EXIST_EXCEPTION,
						ExceptionList.MESSAGE_USER_ALREADY_EXIST_EXCEPTION);
			}
			user.setId(userID);
		} finally {
			db.close();
		}
		return user;
	}

	/**
	 * The id is preset to USER_NAME_NOT_EXIST, so a missing name or an error leaves -1.
	 */
	public User getUserByName(Context cx, User user) {
		// The argument is changed in place and also returned; a match overwrites its id, name and
		// SuperUser value with the row's.
		user.setId(USER_NAME_NOT_EXIST);
		try {
			dbHandler = new DatabaseHandler(cx);
			SQLiteDatabase db = dbHandler.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * FROM user Where Name = ?",
					new String[] { String.valueOf(user.getName()) });
			if (cursor.moveToFirst()) {
				readUser(user, cursor);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return user;
	}

	public boolean userExist(Context cx, User user) {
		// The query runs on a copy holding only the name, so getUserByName cannot overwrite the
		// caller's user.
		User found = new User();
		found.setName(user.getName());
		return getUserByName(cx, found).getId() != USER_NAME_NOT_EXIST;
	}

	public ArrayList<User> getAll(Context cx) throws NoUserExistException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			return getAll(db);
		} finally {
			db.close();
		}
	}

	/**
	 * Leaves db open, so it can run on the database passed to onCreate or onUpgrade.
	 */
	public ArrayList<User> getAll(SQLiteDatabase db) throws NoUserExistException {
		// The query has no placeholders, so null is passed for the arguments.
		return getUsers(db, "SELECT  * FROM user", null);
	}

	public ArrayList<User> getAllRegularUser(Context cx) throws NoUserExistException {
		return getAllBySuperUser(cx, AngloConstants.USER);
	}

	public ArrayList<User> getAllSuperUser(Context cx) throws NoUserExistException {
		return getAllBySuperUser(cx, AngloConstants.SUPER_USER);
	}

	private ArrayList<User> getAllBySuperUser(Context cx, int superUser)
			throws NoUserExistException {
		dbHandler = new DatabaseHandler(cx);
		SQLiteDatabase db = dbHandler.getWritableDatabase();
		try {
			// getAllRegularUser and getAllSuperUser differ only in the constant bound here.
			return getUsers(db, "SELECT  * FROM user Where SuperUser = ?",
					new String[] { String.valueOf(superUser) });
		} finally {
			db.close();
		}
	}

	/**
	 * No rows gives an empty list; any error becomes NoUserExistException with id 10.
	 */
	private ArrayList<User> getUsers(SQLiteDatabase db, String selectQuery,
			String[] selectionArgs) throws NoUserExistException {
		ArrayList<User> userList = new ArrayList<User>();
		try {
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
			if (cursor.moveToFirst()) {
				do {
					User user = new User();
					readUser(user, cursor);
					userList.add(user);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			throw new NoUserExistException(ExceptionList.ID_NO_USER_EXIST_EXCEPTION, ExceptionList.MESSAGE_NO_USER_EXIST_EXCEPTION);
		}
		return userList;
	}

	/**
	 * Columns by position: 0 userId, 1 Name, 2 SuperUser.
	 */
	private void readUser(User user, Cursor cursor) {
		// Fills the object it is given instead of creating one, so getUserByName can update the
		// caller's user while getUsers fills a fresh one.
		user.setId(cursor.getLong(0));
		user.setName(cursor.getString(1));
		user.setSuperUser(cursor.getInt(2));
	}
}
