/*
 * Keeps an in-memory list of Result objects for one quiz run, one per question. Each starts as
 * "Skipped" and is overwritten as the user answers. insertResultToDB then replaces the user's
 * stored results for the topic and passes the same list on to the score and progress services. An
 * answer is correct when its text matches the stored answer, ignoring case.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.util.Log;

import com.quavilia.anglo.db.ResultDBService;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.utility.NoResultExistException;
import com.quavilia.anglo.utility.ResultAddingException;

import java.util.ArrayList;

public class ResultService {

	public static final String CORRECT_ANSWER = "CORRECT";
	public static final String WRONG_ANSWER = "WRONG";
	private ScoreService scoreService;
	private ArrayList<Result> results;
	private ResultDBService resultDBService;
	private UserProgressService userProgressService;
	
	public ResultService(){
		resultDBService = new ResultDBService();
		results = new ArrayList<Result>();
		scoreService = new ScoreService();
		userProgressService = new UserProgressService();
	}

	public void prepareResults(Topic topic) {
		createResult(topic);
	}

	public ArrayList<Result> getCurrentResults() {
		return results;
	}

	/**
	 * Returns CORRECT_ANSWER or WRONG_ANSWER by a case-insensitive comparison of the texts.
	 */
	public String isCorrectAnswer(QuestionAndAnswer questionAndAnswer,String userAnswer) {
		String result;
		Log.e("Result Service", "Actual Answer:"+questionAndAnswer.getAnswer());
		Log.e("Result Service", "User Answer:"+userAnswer);
		if(questionAndAnswer.getAnswer().equalsIgnoreCase(userAnswer)){
			Log.e("Result Service", "CORRECT ANS");
			result = ResultService.CORRECT_ANSWER;
		}
		else{
			Log.e("Result Service", "WRONG ANS");
			result = ResultService.WRONG_ANSWER;
		}
		return result;
	}

	/**
	 * prepareResults must have created a result with this question id; otherwise getExistingResult
	 * returns null and setUserAnswer throws a NullPointerException.
	 */
	public void storeResult(Topic topic,
						  QuestionAndAnswer questionAndAnswer,
						  String userAnswer) {
		Result result = getExistingResult(questionAndAnswer);
		result.setUserAnswer(userAnswer);
	}

	private Result createResult(Topic topic,
						  QuestionAndAnswer questionAndAnswer,
						  String userAnswer) {
		Result result = new Result();
		result.setTopic(topic);
		result.setQuestion(questionAndAnswer.getQuestion());
		result.setCorrectAnswer(questionAndAnswer.getAnswer());
		result.setUserAnswer(userAnswer);
		return result;
	}
	
	/**
	 * Results are appended in the topic's question order, which getCurrentResult relies on.
	 * Calling this again adds a second set instead of replacing the first.
	 */
	private void createResult(Topic topic){
		Result result;
		ArrayList<QuestionAndAnswer> questionAndAnswers = topic.getQuestionAndAnswers();
		for (QuestionAndAnswer questionAndAnswer : questionAndAnswers) {
			result = new Result();
			result.setTopic(topic);
			result.setQuestion(questionAndAnswer.getQuestion());
			result.setQuestionId(questionAndAnswer.getQuestionId());
			result.setCorrectAnswer(questionAndAnswer.getAnswer());
			result.setUserAnswer("Skipped");
			results.add(result);
		}
		
	}
	/**
	 * Linear search that returns the first result with a matching question id, or null.
	 */
	public Result getExistingResult(QuestionAndAnswer questionAndAnswer) {
		long questionId = questionAndAnswer.getQuestionId();
		Result existingResult = null;
		for (Result result : results) {
			if(questionId == result.getQuestionId()){
				existingResult = result;
				break;
			}
		}
		return existingResult;
	}

	/**
	 * The topic comes from the first result, so an empty list throws IndexOutOfBoundsException.
	 * Old rows are deleted before the new ones are added. A ResultAddingException is only printed,
	 * and the score and progress are still written.
	 */
	public void insertResultToDB(Context cx,User user) {
		Topic topic;
		
		try {
			topic = results.get(0).getTopic();
			//remove old records
			resultDBService.delete(cx,user,topic);
			
			resultDBService.addAll(cx,user,results);
		} catch (ResultAddingException e) {
			e.printStackTrace();
		}
		addScoreToDB(cx,user,results);
		userProgressService.add(cx,user,results);
	}

	public void setUserAnswer(QuestionAndAnswer questionAndAnswer,
			String userAnswer) {
		
		
	}
	/**
	 * Returns an empty list when no stored results exist.
	 */
	public ArrayList<Result> getAll(Context cx,User user, Topic currentTopic){
		ArrayList<Result> results = new ArrayList<Result>();
		try {
			results = resultDBService.getAllByTopicAndLevelForUser(cx,user,currentTopic);
		} catch (NoResultExistException e) {
			e.printStackTrace();
		}
		
		for (Result result : results) {
		
			
		}
		return results;
	}
	public void addScoreToDB(Context cx, User user,ArrayList<Result> results) {
		scoreService.add(cx,user,results);
	}
	public Score getScore(ArrayList<Result> results) {
		return scoreService.getScore(results);
	}

}
