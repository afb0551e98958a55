/*
 * Plain holder for one notification row, filled field by field from the cursor by
 * NotificationDBService.
 */
package com.quavilia.anglo.model;

/**
 * A stored message; the flag is 0 for the inbox and 1 for the news feed.
 */
public class Notification {
	/**
	 * The integer row id, passed back to NotificationDBService.delete to remove the row.
	 */
	private int notificationID;
	private String notificationMsg;
	/**
	 * Kept as the text read from the table; it is never parsed.
	 */
	private String notificationTime;
	private int newsFeedFlag;

	public int getNotificationID() {
		return notificationID;
	}

	public void setNotificationID(int notificationID) {
		this.notificationID = notificationID;
	}

	public String getNotificationMsg() {
		return notificationMsg;
	}

	public void setNotificationMsg(String notificationMsg) {
		this.notificationMsg = notificationMsg;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}

	public int getNewsFeedFlag() {
		return newsFeedFlag;
	}

	public void setNewsFeedFlag(int newsFeedFlag) {
		this.newsFeedFlag = newsFeedFlag;
	}
}
