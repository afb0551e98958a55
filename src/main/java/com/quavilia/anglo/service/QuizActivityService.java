/*
 * Drives a quiz screen: it loads the topic's questions, shows one question at a time with shuffled
 * options on the QuizActivity, and records chosen answers through a ResultService. Call order
 * matters: getQuestionAndAnswer sets numOfQuestions, prepareResults builds one result per question
 * the topic holds, and startTest then shows the first question. currentQuestion and
 * optionListAfterShuffling hold what is on screen, and the zoom and answer-marking methods read
 * them. Each button is matched to the answer by the raw option text stored in its tag.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.ui.QuizActivity;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class QuizActivityService {

	/**
	 * The shown question's options in display order, set by setDataToView and read by setZoomData.
	 */
	private ArrayList<String> optionListAfterShuffling;
	protected int numOfQuestions;
	protected QuizActivity testActivity;
	protected QuestionAndAnswer currentQuestion;
	protected Topic currentTopic;
	protected ResultService resultService;
	
	public QuizActivityService(QuizActivity testActivity, Topic topic) {
		this.testActivity = testActivity;
		resultService = new ResultService();
		currentTopic = topic;
		// The topic's question index starts at -1 before any question is shown; getCurrentResult
		// later uses this index to pick a result.
		currentTopic.setCurrentQuestionIndex(-1);
	}
	public void prepareResults() {
		resultService.prepareResults(currentTopic);
	}
	public ArrayList<Result> getCurrentResults() {
		return resultService.getCurrentResults();
	}
	/**
	 * Picks the result by the topic's current question index, so the results list must follow the
	 * topic's question order, which ResultService.createResult keeps.
	 */
	public Result getCurrentResult() {
		return resultService.getCurrentResults().get(currentTopic.getCurrentQuestionIndex());
	}

	/**
	 * Replaces currentTopic with the topic returned by fillTopicWithQuestions and records its
	 * question count. The count is the total in the "n/total" label and the bound for the first
	 * and last checks.
	 */
	public void getQuestionAndAnswer(Context cx) {
		TopicService topicService = new TopicService();
		currentTopic = topicService.fillTopicWithQuestions(cx, currentTopic);
		ArrayList<QuestionAndAnswer> questionAnswerList = currentTopic.getQuestionAndAnswers();
		numOfQuestions = questionAnswerList.size();
	}

	public void startTest() {
		testActivity.setTitle(currentTopic.getName());
		testActivity.setLevel(currentTopic.getCurrentLevel().getName());
		currentQuestion = currentTopic.getNextQuestion();
		setDataToView(currentTopic,currentQuestion);
	}

	/**
	 * Shuffles the question's own options list in place, so the stored order on the
	 * QuestionAndAnswer changes too. Each button gets HTML-rendered text for display and the raw
	 * text as its tag, which the answer-marking methods compare against. Options are set only for
	 * as many buttons as exist.
	 */
	protected void setDataToView(Topic topic, QuestionAndAnswer questionAndAnswer) {
		ArrayList<String> options = questionAndAnswer.getOptions();
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		int numOfOptions = optionButtons.size();
		shuffleOptions(options);
		optionListAfterShuffling  = options;
		// The question id doubles as the position number (id 3 of 10 shows "3/10"), so the first
		// and last detection works only when ids run from 1 to numOfQuestions.
		long questionCount = questionAndAnswer.getQuestionId();
		
		//Set the question and options
		testActivity.setQuestion(questionAndAnswer.getQuestion());
		if(questionAndAnswer.getImageName() != null){
			testActivity.setQuestionImage(questionAndAnswer.getImageName(),topic.getName());
		}else{
			testActivity.setDefaultQuestionImage();
		}
		for(int i = 0 ; i < numOfOptions ;i++){
			optionButtons.get(i).setText(readAsHtml(options.get(i)));
			optionButtons.get(i).setTag(options.get(i));
		}
		
		//Set the question count
		testActivity.setCount(questionCount+"/"+numOfQuestions);
		
		checkFirstLastQuestion(questionCount);
	}
	
	/**
	 * Copies the shown question and the four shuffled options into the zoom dialog. It reads
	 * indices 0 to 3, so setDataToView must have run and the question needs at least four options.
	 */
	public void setZoomData() {
		TextView txtZoomQuestion = testActivity.getTxtZoomQuestion();
		txtZoomQuestion.setText(readAsHtml(currentQuestion.getQuestion()));
		
		Button btnZoomOption1 = testActivity.getBtnZoomOption1();
		btnZoomOption1.setText(readAsHtml(optionListAfterShuffling.get(0)));
		
		Button btnZoomOption2 = testActivity.getBtnZoomOption2();
		btnZoomOption2.setText(readAsHtml(optionListAfterShuffling.get(1)));
		
		Button btnZoomOption3 = testActivity.getBtnZoomOption3();
		btnZoomOption3.setText(readAsHtml(optionListAfterShuffling.get(2)));
		
		Button btnZoomOption4 = testActivity.getBtnZoomOption4();
		btnZoomOption4.setText(readAsHtml(optionListAfterShuffling.get(3)));
	}
	public void setZoomReadData() {
		TextView txtZoomQuestion = testActivity.getTxtZoomQuestion();
		txtZoomQuestion.setText(readAsHtml(Utility.getContext().getString(R.string.tv_zoom_dialog_content)));
	}
	public void setZoomSkimData() {
		TextView txtZoomQuestion = testActivity.getTxtZoomQuestion();
		txtZoomQuestion.setText(readAsHtml(Utility.getContext().getString(R.string.tv_skimming_content)));
	}

	/**
	 * Html.fromHtml turns markup in question and option text into styled text for the views.
	 */
	private Spanned readAsHtml(String htmlString) {
		return Html.fromHtml(htmlString);
	}

	private void shuffleOptions(ArrayList<String> options) {
		Collections.shuffle(options);
	}

	/**
	 * For a one-question quiz (id 1 of 1), first and last are both set true. The > 1 and < total
	 * checks clear the flags for middle questions, so id 2 of 5 is neither first nor last.
	 */
	private void checkFirstLastQuestion(long questionCount) {
		if(questionCount == 1)
			testActivity.setFirstQuestion(true);
		if(questionCount == numOfQuestions)
			testActivity.setLastQuestion(true);
		if(questionCount >1)
			testActivity.setFirstQuestion(false);
		if(questionCount < numOfQuestions)
			testActivity.setLastQuestion(false);
	}
	/**
	 * Both buttons are enabled only strictly between the ends. At the first or last question only
	 * one button is disabled, and the other keeps its previous state.
	 */
	private void disableEnableNextPrevious(long questionCount) {

		if(questionCount == 1)
			testActivity.disablePreviousButton();
		if(questionCount == numOfQuestions)
			testActivity.disableNextButton();
		if(questionCount > 1 && questionCount < numOfQuestions){
			testActivity.enableNextButton();
			testActivity.enablePreviousButton();
		}
	}


	/**
	 * Clears the result text and resets the button colours before the next question is drawn;
	 * otherwise the marks from the last answer would stay on screen.
	 */
	public void showNextQuestion() {
		testActivity.setResult("");
		currentQuestion = currentTopic.getNextQuestion();
		resetOptionBackgroundColor();
		setDataToView(currentTopic,currentQuestion);
	}

	/**
	 * Unlike next and previous, this keeps the result text and button marks as they are.
	 */
	public void showQuestionAtIndex(int index) {
		
		currentQuestion = currentTopic.getQuestionAtIndex(index);
		setDataToView(currentTopic,currentQuestion);
	}

	public void showPreviousQuestion() {
		testActivity.setResult("");
		currentQuestion = currentTopic.getPreviousQuestion();
		resetOptionBackgroundColor();
		setDataToView(currentTopic,currentQuestion);
	}

	public Topic getCurrentTopic() {
		return currentTopic;
	}

	public QuestionAndAnswer getCurrentQuestionAnswer() {
		return currentQuestion;
	}

	/**
	 * btnPosition is 1-based and indexes the question's options list, which matches the button
	 * order after shuffling. The answer is stored first. The chosen button then gets the wrong
	 * image, and showAnswer marks the correct button with the right image, so a correct choice
	 * ends up showing right.
	 */
	public void checkResult(Button selectedButton, int btnPosition) {
		
		String selectedAnswer = currentQuestion.getOptions().get(btnPosition-1);
		
		resultService.storeResult(currentTopic,currentQuestion,selectedAnswer);
		String result = resultService.isCorrectAnswer(currentQuestion,selectedAnswer);
		setOptionButtonWrongBackground(selectedButton,btnPosition);
		selectedButton.setTextColor(testActivity.getResources().getColor(R.color.white));
		// Child 2 of each option button's parent FrameLayout is taken as its image button, so the
		// layout must keep that child order.
		Button imageButton = (Button)((FrameLayout) selectedButton.getParent()).getChildAt(2);
		imageButton.setBackgroundResource(R.drawable.wrong_selector);
		testActivity.setResult(result);
		showAnswer(currentQuestion);
		
	}

	public void insertResultToDB(Context cx,User user) {
		
		resultService.insertResultToDB(cx,user);	
	}

	private void resetOptionBackgroundColor() {
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		for (Button button : optionButtons) {
			button.setBackgroundResource(R.drawable.optionbar_selector);
			
			button.setTextColor(testActivity.getResources().getColor(R.color.white));
			Button imageButton = (Button)((FrameLayout) button.getParent()).getChildAt(2);
			imageButton.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}
	
	/**
	 * Finds the correct button by a case-insensitive match of its tag against the stored answer;
	 * btnPosition counts from 1 in button order.
	 */
	private void showAnswer(QuestionAndAnswer currentQuestion) {
		String correctAnswer = currentQuestion.getAnswer();
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		int btnPosition = 1;
		for (Button button : optionButtons) {
			
			String optionText = button.getTag().toString();
			Log.e("QuizActivityService","optionText:" + optionText);
			Log.e("QuizActivityService","User Result:" + correctAnswer);
			if(optionText.equalsIgnoreCase(correctAnswer)){
				button.setTextColor(testActivity.getResources().getColor(R.color.white));
				setOptionButtonRightBackground(button,btnPosition);
				Button imageButton = (Button)((FrameLayout) button.getParent()).getChildAt(2);
				imageButton.setBackgroundResource(R.drawable.right);
			}
			btnPosition++;
		}
		
	}
	/**
	 * Redraws the marks for the answer already recorded at the current index. After the reset it
	 * stops if the answer is still "Skipped"; otherwise it marks the user's choice wrong and the
	 * correct option right. When both are the same button, the right marks are applied second and
	 * so are the ones that show.
	 */
	public void showPracticeAnswer() {
		Result result = getCurrentResult();
		resetOptionBackgroundColor();
		if(result.getUserAnswer().equalsIgnoreCase("Skipped"))
			return;
		String correctAnswer = currentQuestion.getAnswer();
		ArrayList<Button> optionButtons = testActivity.getOptionButtons();
		int btnPosition = 1;
		for (Button button : optionButtons) {
			
			String optionText = button.getTag().toString();
			if(optionText.equalsIgnoreCase(result.getUserAnswer())){
				button.setTextColor(testActivity.getResources().getColor(R.color.white));
				setOptionButtonWrongBackground(button,btnPosition);
				FrameLayout parentLayout = (FrameLayout) button.getParent();
				Button imageButton = (Button)parentLayout.getChildAt(2);
				imageButton.setBackgroundResource(R.drawable.wrong_selector);
			}
			if(optionText.equalsIgnoreCase(correctAnswer)){
				button.setTextColor(testActivity.getResources().getColor(R.color.white));
				setOptionButtonRightBackground(button,btnPosition);

				FrameLayout parentLayout = (FrameLayout) button.getParent();
				Button imageButton = (Button)parentLayout.getChildAt(2);
				imageButton.setBackgroundResource(R.drawable.right);
			}
			btnPosition++;
		}
		
	}

	/**
	 * Positions 1 to 4 all get the same drawable, so right and wrong differ only by the image
	 * button that callers set. Any other position leaves the background unchanged.
	 */
	private void setOptionButtonWrongBackground(Button selectedButton,int btnPosition) {
		
		switch(btnPosition){
		case 1:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 2:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 3:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 4:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		default:break;
		}
		
	}
	
	private void setOptionButtonRightBackground(Button selectedButton,int btnPosition) {
		
		switch(btnPosition){
		case 1:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 2:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 3:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		case 4:selectedButton.setBackgroundResource(R.drawable.optionbar_selector);break;
		default:break;
		}
		
	}


}
