/*
 * Links a user, a topic and a score with a completion flag, and makes them parcelable.
 * writeToParcel writes only the user name, topic name, level name, scored marks, total marks and a
 * 0/1 completion flag. CREATOR reads the same six values in the same order into fresh User, Topic,
 * Level and Score objects. Anything else, such as the level id or the questions, does not survive
 * the trip.
 */
package com.quavilia.anglo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProgress implements Parcelable{
	private User user;
	private Topic topic;
	private Score userScore;
	private boolean isTopicCompleted;
	public boolean isTopicCompleted() {
		return isTopicCompleted;
	}
	public void setTopicCompleted(boolean isTopicCompleted) {
		this.isTopicCompleted = isTopicCompleted;
	}
	public Topic getTopic() {
		return topic;
	}
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setUserScore(Score score)
	{
		this.userScore=score;
	}
	public Score getUserScore()
	{
		return this.userScore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		// user, topic, the topic's current level and userScore must all be set before writing, and
		// this order must match createFromParcel.
		dest.writeString(this.user.getName());
		dest.writeString(this.topic.getName());
		dest.writeString(this.topic.getCurrentLevel().getName());
		dest.writeInt(this.userScore.getScoredMarks());
		dest.writeInt(this.userScore.getTotalMarks());
		// The flag is stored as an int: 1 for completed, 0 otherwise.
		if(this.isTopicCompleted()==true)
		dest.writeInt(1);
		else
			dest.writeInt(0);
	}

	
	
	 public static final Parcelable.Creator<UserProgress> CREATOR
	    = new Parcelable.Creator<UserProgress>() {
	        @Override
	        public UserProgress createFromParcel(Parcel in) {
	    	UserProgress userProgress=new UserProgress();
	    	User user=new User();
	    	Score userScore=new Score();
	    	Topic topic=new Topic();
	    	
	    	user.setName(in.readString());
	    	topic.setName(in.readString());
	    	Level level=new Level();
	    	level.setName(in.readString());
	    	topic.setCurrentLevel(level);
	    	
	    	
	    	userScore.setScoredMarks(in.readInt());
	    	userScore.setTotalMarks(in.readInt());
	    	
	    	
	    	// Any value other than 1 reads as not completed.
	    	int isCompleted=in.readInt();
	    	if(1==isCompleted)
	    	userProgress.isTopicCompleted=true;
	    	else
	    	userProgress.isTopicCompleted=false;
	    	
	    	userProgress.setTopic(topic);
	    	userProgress.setUser(user);
	    	userProgress.setUserScore(userScore);
	    	return userProgress;
	        }
	
	        @Override
	        public UserProgress[] newArray(int size) {
	            return new UserProgress[size];
	        }
	    };

}
