/*
 * Carries one quiz question, its correct answer, the answer options and an image name as plain
 * fields with getters and setters.
 */
package com.quavilia.anglo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable like the Topic that holds it. The options list is never null: QABuilder adds to it.
 */
public class QuestionAndAnswer implements Serializable {
	private long questionId;
	private String question;
	private String answer;
	/**
	 * Starts as an empty list, so options can be appended without first calling setOptions;
	 * setOptions swaps in the caller's own list object.
	 */
	private ArrayList<String> options = new ArrayList<String>();
	private String imageName;

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
