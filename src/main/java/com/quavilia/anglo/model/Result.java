/*
 * Pairs the correct answer with the user's answer for one question and keeps the topic it belongs
 * to; ScoreDialog passes lists of these to ScoreService and UserProgressService.
 */
package com.quavilia.anglo.model;

/**
 * The user's answer to one question of a topic.
 */
public class Result {
	/**
	 * Held by reference; the Topic passed in is stored as is.
	 */
	private Topic topic;
	private long questionId;
	private String question;
	private String correctAnswer;
	private String userAnswer;

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
