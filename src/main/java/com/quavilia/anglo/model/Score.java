package com.quavilia.anglo.model;

/**
 * Result of scoring a set of answers: marks obtained, marks possible and number of attempts.
 * ScoreDialog shows the first two as scored/total, for example 7/10.
 */
public class Score {
	private int scoredMarks;
	private int totalMarks;
	private int numOfAttempts;

	public int getScoredMarks() {
		return scoredMarks;
	}

	public void setScoredMarks(int scoredMarks) {
		this.scoredMarks = scoredMarks;
	}

	public int getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(int totalMarks) {
		this.totalMarks = totalMarks;
	}

	public int getNumOfAttempts() {
		return numOfAttempts;
	}

	public void setNumOfAttempts(int numOfAttempts) {
		this.numOfAttempts = numOfAttempts;
	}
}
