/*
 * Groups a topic with each user's progress on it and with the counts of users who have and have
 * not completed it. Callers set and read all of these values; nothing here derives a count from
 * the list.
 */
package com.quavilia.anglo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TopicProgress implements Parcelable{
	private Topic topic;
	/**
	 * Kept by reference, so later changes to the caller's list show through getUserProgressArray.
	 */
	private ArrayList<UserProgress> userProgressArray;
	private int numberOfUsersNotCompleted;
	private int numberOfUsersCompleted;
	
	public void setNumberOfUsersCompleted(int number)
	{
		this.numberOfUsersCompleted=number;
	}
	public void setNumberOfUsersNotCompleted(int number)
	{
		this.numberOfUsersNotCompleted=number;
	}
	public void setUserProgressArray(ArrayList<UserProgress> usersProgress)
	{
		this.userProgressArray=usersProgress;
	}
	
	public ArrayList<UserProgress> getUserProgressArray()
	{
		return this.userProgressArray;
	}
	public int getNumberOfUsersNotCompleted()
	{
		return this.numberOfUsersNotCompleted;
	}
	public int getNumberOfUsersCompleted()
	{
		return this.numberOfUsersCompleted;
	}
	
	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	

}
