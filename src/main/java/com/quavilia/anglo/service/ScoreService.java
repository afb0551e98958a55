/*
 * Turns a list of results into a score (matching answers over the number of results) and keeps one
 * stored score per user and topic, with an attempt counter. The read methods print
 * NoScoreExistException and return null.
 */
package com.quavilia.anglo.service;

import android.content.Context;

import com.quavilia.anglo.db.ScoreDBService;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.NoScoreExistException;
import com.quavilia.anglo.utility.ScoreAddingException;

import java.util.ArrayList;
import java.util.List;

public class ScoreService {
	private ScoreDBService scoreDBService;

	public ScoreService() {
		super();
		scoreDBService = new ScoreDBService();
	}

	/**
	 * With a stored score of 2 attempts, the old row is deleted and the new score is saved with 3;
	 * with no stored score it is saved with 1. The topic comes from the first result, so an empty
	 * list throws.
	 */
	public void add(Context cx, User user, ArrayList<Result> results) {
		
		Topic topic = results.get(0).getTopic();
		Score newScore = getScore(results);
		
		Score oldScore;
		try {
			oldScore = scoreDBService.getScoreByTopicAndLevelForUser(cx,user,topic);
			newScore.setNumOfAttempts(oldScore.getNumOfAttempts()+1);
			scoreDBService.delete(cx,user,topic);	
			
		} catch (NoScoreExistException e) {
			newScore.setNumOfAttempts(1);
		}
		try {
			scoreDBService.add(cx,user,topic,newScore);
		} catch (ScoreAddingException e1) {
			e1.printStackTrace();
		}
	}

	public void add(Context cx, User user, Topic topic,Score score) {
		try {
			scoreDBService.add(cx, user,topic, score);
		} catch (ScoreAddingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no score is stored for this user and topic.
	 */
	public Score getScore(Context cx, User user, Topic topic) {
		Score score = null;
		try {
			score = scoreDBService.getScoreByTopicAndLevelForUser(cx,user,topic);
		} catch (NoScoreExistException e) {
			e.printStackTrace();
		}
		return score;
	}
	public Score getTotalScoreForTopicAndUser(Context cx, User user, Topic topic) {
		Score score = null;
		try {
			score = scoreDBService.getTotalScoreByTopicForUser(cx,user,topic);
		} catch (NoScoreExistException e) {
			e.printStackTrace();
		}
		return score;
	}


	/**
	 * Every result adds to the total, including ones still "Skipped". For example, 10 results with
	 * 7 case-insensitive matches give 7/10.
	 */
	public Score getScore(List<Result> results) {
		int totalMarks = 0;
		int scoredMarks = 0;
		for (Result result : results) {
			totalMarks++;
			if(result.getUserAnswer().equalsIgnoreCase(result.getCorrectAnswer()))
				scoredMarks++;
		}
		Score score = new Score();
		score.setScoredMarks(scoredMarks);
		score.setTotalMarks(totalMarks);
		return score;
	}

}
