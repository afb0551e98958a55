/*
 * Thin wrapper over QuestionAndAnswerDBService that stores or fetches a topic's questions and
 * answers, through either a Context or an SQLiteDatabase the caller already holds. Every call
 * catches any Exception and prints its stack trace, so callers never see database failures.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.db.QuestionAndAnswerDBService;
import com.quavilia.anglo.model.Topic;

import java.util.ArrayList;

public class QuestionAndAnswerService {
	QuestionAndAnswerDBService questionAndAnswerDBService;

	public QuestionAndAnswerService() {
		questionAndAnswerDBService = new QuestionAndAnswerDBService();
	}

	public void add(Context cx, Topic topic) {
		try {
			questionAndAnswerDBService.add(cx,topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Takes a database the caller already has open instead of a Context.
	 */
	public void add(SQLiteDatabase db, Topic topic) {
		try {
			questionAndAnswerDBService.add(db,topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addAll(Context cx, ArrayList<Topic> topics) {
		try {
			questionAndAnswerDBService.addAll(cx, topics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * If the lookup throws, the passed-in topic is returned unchanged, so the return value alone
	 * does not show whether the fetch worked.
	 */
	public Topic getByTopic(Context cx, Topic topic) {
		try {
			topic = questionAndAnswerDBService.getByTopic(cx,topic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic;
	}
}
