/*
 * Holds one lesson topic: its name, type and level, the list of questions with a cursor over it,
 * and audio paths and progress counters that callers set. getNextQuestion, getPreviousQuestion and
 * getQuestionAtIndex all move the shared cursor currentQuestionIndex. They wrap it against
 * numOfQuestions, which only setQuestionAndAnswers updates.
 */
package com.quavilia.anglo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable, Parcelable{
	private long id;
	private String name;
	private ArrayList<QuestionAndAnswer> questionAndAnswers=new ArrayList<QuestionAndAnswer>();
	/**
	 * A value of -1 means no question has been shown yet, so the first getNextQuestion returns
	 * index 0.
	 */
	private int currentQuestionIndex=-1;
	private Level level;
	/**
	 * Cached list size from setQuestionAndAnswers. Adding to the list returned by
	 * getQuestionAndAnswers does not change it, so the wrap points stay at the old size.
	 */
	private int numOfQuestions;
	private String audioPath;
	private String audioPath2;
	private int alternateData=2;
	private int preloadedLesson;
	//This has the complete text of a model.
	private String modelContent;
	private String topicType;
	private int levelsCompleted;
	private long maxAvailableLevels;
	
	public Topic()
	{
		// A new topic starts at level id 1, named through Level.getLevel(1), until setCurrentLevel
		// replaces it.
		level= new Level();
		level.setId(1);
		level.setName(Level.getLevel(1));
	}
	
	public long getMaxAvailableLevels() {
		return maxAvailableLevels;
	}

	public void setMaxAvailableLevels(long maxAvailableLevels) {
		this.maxAvailableLevels = maxAvailableLevels;
	}

	public void setLevelsCompleted(int howManyLevelCompleted)
	{
		this.levelsCompleted=howManyLevelCompleted;
	}
	
	public int getLevelsCompleted()
	{
		return this.levelsCompleted;
	}
	
	public void setPreloadLesson(int preload)
	{
		this.preloadedLesson=preload;
	}
	
	public int getPreloadLesson()
	{
		return this.preloadedLesson;
	}

	public int getCurrentQuestionIndex() {
		return currentQuestionIndex;
	}

	public void setCurrentQuestionIndex(int currentQuestionIndex) {
		this.currentQuestionIndex = currentQuestionIndex;
	}

	public Level getCurrentLevel() {
		return level;
	}

	public void setCurrentLevel(Level level) {
		this.level = level;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<QuestionAndAnswer> getQuestionAndAnswers() {
		return questionAndAnswers;
	}

	public void setQuestionAndAnswers(
			ArrayList<QuestionAndAnswer> questionAndAnswers) {
		this.questionAndAnswers = questionAndAnswers;
		// numOfQuestions must be set here because every navigation method wraps against it rather
		// than against the live list size.
		this.numOfQuestions = questionAndAnswers.size();
	}

	/**
	 * Steps back and wraps from index 0 to the last question, e.g. 0 -> 4 with five questions;
	 * before any question was shown it also starts at the last one.
	 */
	public QuestionAndAnswer getPreviousQuestion() {
		currentQuestionIndex--;
		if (currentQuestionIndex < 0)
			currentQuestionIndex = (numOfQuestions - 1);

		QuestionAndAnswer word = questionAndAnswers.get(currentQuestionIndex);
		return word;

	}

	/**
	 * Steps forward and wraps to 0 past the last question, e.g. 4 -> 0 with five questions. With
	 * no questions the index becomes 0 and get throws IndexOutOfBoundsException.
	 */
	public QuestionAndAnswer getNextQuestion() {
		currentQuestionIndex++;
		if (currentQuestionIndex == numOfQuestions)
			currentQuestionIndex = 0;

		QuestionAndAnswer questionAndAnswer = questionAndAnswers
				.get(currentQuestionIndex);
		return questionAndAnswer;
	}
	
	/**
	 * Only an index equal to numOfQuestions wraps to 0. Other out-of-range values reach get
	 * unchanged, and the cursor has already moved even if get then throws.
	 */
	public QuestionAndAnswer getQuestionAtIndex(int index) {
		currentQuestionIndex = index;
		if(currentQuestionIndex == numOfQuestions)
			currentQuestionIndex = 0;
		
		QuestionAndAnswer questionAndAnswer = questionAndAnswers
				.get(currentQuestionIndex);
		return questionAndAnswer;
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	
	public String getAudioPath2() {
		return audioPath2;
	}

	public void setAudioPath2(String audioPath2) {
		this.audioPath2 = audioPath2;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	
	public int getAlternateData() {
		return alternateData;
	}

	public void setAlternateData(int alternateData) {
		this.alternateData = alternateData;
	}

	public String getModelContent() {
		return modelContent;
	}

	public void setModelContent(String modelContent) {
		this.modelContent = modelContent;
	}
	
	public String getTopicType() {
		return topicType;
	}
	
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
}
