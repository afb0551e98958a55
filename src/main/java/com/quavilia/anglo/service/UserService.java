/*
 * Wraps UserDBService so callers can add and list users, and sets up per-user progress through
 * UserProgressService whenever a user is inserted. Some methods turn NoUserExistException into an
 * empty list or a zero count, while others pass it on to the caller.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.db.UserDBService;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.NoUserExistException;
import com.quavilia.anglo.utility.UserAlreadyExistException;

import java.util.ArrayList;


public class UserService {

	/**
	 * Created once per UserService and used by every method; the class holds no other state.
	 */
	UserDBService userDBService;
	
	public UserService() {
		userDBService=new UserDBService();
	}
	
	public void add(Context cx,User user)
	{
		User usr=userDBService.getUserByName(cx, user);
		// The record is inserted only when the name lookup returns the sentinel id, so a user
		// already stored is left as is and no exception reaches the caller.
		if(usr.getId()==UserDBService.USER_NAME_NOT_EXIST)
		{
			try {
				userDBService.add(cx, usr);
				//Also Insert User MetaData !!!
				prepareUserForTopic(cx, usr);
			} catch (UserAlreadyExistException e) {
				//Should Not Happen !
			}
		}
	}
	
	public User addUser(Context cx,User user) throws UserAlreadyExistException {
		
		User usr = userDBService.add(cx, user);
		// Progress setup runs only after the insert has returned, so a UserAlreadyExistException
		// skips it and propagates.
		prepareUserForTopic(cx, usr);
		return usr;
	}
	
	public void addAll(Context cx,ArrayList<User> users)
	{
		try
		{
			// Any exception stops the loop at that user: users before it stay inserted and the
			// rest are skipped.
			for(User user:users)
			{
				add(cx, user);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public ArrayList<User> getAllUser(Context cx)
	{
		ArrayList<User> users=new ArrayList<User>();
		try
		{
			users=userDBService.getAll(cx);
		} catch (NoUserExistException e) 
		{
			e.printStackTrace();
		}
		// When no user exists, the caller gets the empty list created above rather than null.
		return users;
	}
	
	public ArrayList<User> getAllUser(SQLiteDatabase sdb)
	{
		ArrayList<User> users=new ArrayList<User>();
		try
		{
			users=userDBService.getAll(sdb);
		} catch (NoUserExistException e) 
		{
			e.printStackTrace();
		}
		return users;
	}
	
	private void prepareUserForTopic(Context cx,User user)
	{
		UserProgressService userProgressService = new UserProgressService();
		userProgressService.prepareUserProgress(cx, user);
	}
	
	public ArrayList<User> getAllRegularUser(Context cx) throws NoUserExistException
	{
		ArrayList<User> userList = userDBService.getAllRegularUser(cx);
		return userList;
	}
	
	public ArrayList<User> getAllSuperUser(Context cx) throws NoUserExistException
	{
		ArrayList<User> userList = userDBService.getAllSuperUser(cx);
		return userList;
	}

	public boolean userExist(Context cx,User user) {
		return userDBService.userExist(cx, user);
	}
	
	public int getSuperUserCount(Context cx)
	{
		int superuserCount =0;
		try{
			ArrayList<User> superUsers= userDBService.getAllSuperUser(cx);
			// An empty list and a NoUserExistException both leave the count at 0.
			if(superUsers.size() > 0)
			{
				superuserCount = superUsers.size();
			}
		}catch (NoUserExistException  e) {
			
		}
		return superuserCount;
	}
	
}
