/*
 * Test-mode quiz service that records each chosen option without judging it and, whenever a
 * question is drawn, re-highlights the option picked for it earlier. A button press goes to
 * checkResult, which hands the option's tag to the shared resultService under the current topic
 * and question. Next and previous navigation first move the topic's question cursor, then redraw
 * through setDataToView. That redraw looks up the stored Result and passes its answer to
 * showSelectedAnswer.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.ui.QuizActivity;

import java.util.ArrayList;

public class TakeTestActivityService extends QuizActivityService {

	public TakeTestActivityService(QuizActivity activity, Topic topic) {
		super(activity, topic);
	}

	@Override
	protected void setDataToView(Topic topic,QuestionAndAnswer questionAndAnswer) {
		super.setDataToView(topic, questionAndAnswer);

		// Looking up the stored answer is what lets a revisited question show the option the user
		// chose before.
		Result result = resultService.getExistingResult(questionAndAnswer);
		showSelectedAnswer(questionAndAnswer, result.getUserAnswer());
	}

	private void resetOptionBackgroundColor() {
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		for (Button button : optionButtons) {
			button.setBackgroundColor(Color.CYAN);
		}
	}
	
	private void showSelectedAnswer(QuestionAndAnswer currentQuestion,
			String userAnswer) {
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		// Positions are 1-based and follow the order of getOptionButtons.
		int btnPosition = 1;
		for (Button button : optionButtons) {
			String optionText = button.getTag().toString();

			// Every button is reset to the selector drawable first, so a highlight left from the
			// previous question does not carry over. Only the button whose tag matches the stored
			// answer, ignoring case, is then highlighted.
			button.setBackgroundResource(R.drawable.optionbar_selector);
			if (optionText.equalsIgnoreCase(userAnswer)) {
				setOptionButtonSelectedBackground(button, btnPosition);
				button.setTextColor(testActivity.getResources().getColor(
						R.color.white));
			}
			btnPosition++;
		}
	}

	private void showAnswer(QuestionAndAnswer currentQuestion) {

		return;
	}

	/**
	 * Positions 1 to 4 all get the same selected drawable. Any other position leaves the button as
	 * it was.
	 */
	private void setOptionButtonSelectedBackground(Button selectedButton,
			int btnPosition) {
		switch (btnPosition) {
		case 1:
			selectedButton.setBackgroundResource(R.drawable.optionbar_selected);
			break;
		case 2:
			selectedButton.setBackgroundResource(R.drawable.optionbar_selected);
			break;
		case 3:
			selectedButton.setBackgroundResource(R.drawable.optionbar_selected);
			break;
		case 4:
			selectedButton.setBackgroundResource(R.drawable.optionbar_selected);
		default:
			break;
		}
	}

	@Override
	public void checkResult(Button selectedButton, int btnPosition) {

		// The tag, not the visible label, is stored. It is the same value showSelectedAnswer
		// compares against, so a tag and a stored answer must agree for a highlight to appear.
		String selectedAnswer = selectedButton.getTag().toString();
		resultService.storeResult(currentTopic, currentQuestion,
				selectedAnswer);
	}

	@Override
	public void insertResultToDB(Context cx, User user) {
		resultService.insertResultToDB(cx, user);
	}
	
	@Override
	public void showNextQuestion() {
		
		// The cursor must move before the redraw, or the view would show the old question again.
		this.currentQuestion = currentTopic.getNextQuestion();
		setDataToView(currentTopic, this.currentQuestion);
	}
	
	@Override
	public void showPreviousQuestion() {
		
		this.currentQuestion = currentTopic.getPreviousQuestion();
		setDataToView(currentTopic, this.currentQuestion);
	}
	
}
