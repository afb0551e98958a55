/*
 * Runs a timed multiple-choice test for the current topic on top of QuizActivity, with
 * TakeTestActivityService loading questions, checking answers and storing results. onCreate loads
 * the questions, prepares results, starts the test and then a countdown whose length is written to
 * default SharedPreferences before TimerUtility is built. Answering or pressing Next moves to the
 * next question, and on the last one a delayed result screen follows. A review screen reports back
 * either a question index to jump to or 999 to finish. Finishing from review, or the timer calling
 * updateResult, saves the results for the user and shows a ScoreDialog.
 */
package com.quavilia.anglo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.TakeTestActivityService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.TimerUtility;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

/**
 * This activity is responsible for displaying questions and accepting answer
 * from user
 * 
 */
public class TakeTestActivity extends QuizActivity implements View.OnClickListener, 
														TimerInterface {
	
	private boolean timerStopFlag = false;
	/**
	 * Stored as the timer duration string under the "time" key by startTimer.
	 */
	private String DEFAULT_TIME_IN_MINUTES = "5.0f";
	/**
	 * Milliseconds passed to delayAndshowResultScreen after the last question.
	 */
	private int resultScreenDelay = 2500;
	/**
	 * Text put into the seconds display when time runs out.
	 */
	private String defaultTime = "00";
	/**
	 * Milliseconds between the time-over toast and saving results and showing the score.
	 */
	private int TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG = 1000;
	/**
	 * Filled only by showResultScreen, so getResultsArray returns null until the review screen has
	 * been opened.
	 */
	private ArrayList<Result> resultList;
	/**
	 * The service cast to its concrete type, so insertResultToDB can be called.
	 */
	private TakeTestActivityService takeTestActivityService;
	private TextView timerTxtMinutes, timerTxtSeconds;
	private TextView txtTimeInSec;
	private  SharedPreferences sPrefs;
	private  SharedPreferences.Editor sEdit;
	User user;
	
	/* 
	 * Sets up the timer font, loads the test questions and starts the timer
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface typeFaceDigit = Typeface.createFromAsset(getAssets(), "DS-DIGIT_0.TTF");
		// Uses the same view id as timerTxtSeconds, so both fields refer to the seconds display.
		txtTimeInSec = (TextView) findViewById(R.id.timerTextSeconds);
		txtTimeInSec.setTypeface(typeFaceDigit);
		testActivityService = new TakeTestActivityService(this, currentTopic);
		testActivityService.getQuestionAndAnswer(getApplicationContext());
		user = utility.getCurrentUser();
		// Results are prepared and the test started only after the questions are loaded; ISPAUSE
		// is cleared before the timer starts.
		testActivityService.prepareResults();
		testActivityService.startTest();
		AngloConstants.ISPAUSE = false;
		startTimer();
		btnZoom.setBackgroundResource(R.drawable.zoom);
		btnPlayMusic.setVisibility(View.GONE);
		reviewLayout.setVisibility(View.VISIBLE);
		
		reviewLayout.setOnClickListener(this);
	}	

	// This method is used to call one method and pass 
	//the selected button by user 

	@Override
	protected void optionSelected(Button selectedButton, int btnPosition) {
		// The answer is checked first, then the test either ends through the delayed result screen
		// on the last question or moves on.
		testActivityService.checkResult(selectedButton, btnPosition);
		if (isLastQuestion()) {
			Utility.playKnowToast("No More Questions", getApplicationContext() ,
					getLayoutInflater());
			
			delayAndshowResultScreen(resultScreenDelay);
		} else {
			testActivityService.showNextQuestion();
		}
		
	}

	@Override
	protected void setLayoutAndView() {
		setContentView(R.layout.taketest);

		timerTxtMinutes = (TextView) findViewById(R.id.timerTextMinutes);
		timerTxtSeconds = (TextView) findViewById(R.id.timerTextSeconds);
		
	}

	@Override
	public String getTimeMinutes() {
		return timerTxtMinutes.getText().toString();
	}

	@Override
	public String getTimeSeconds() {
		return timerTxtSeconds.getText().toString();
	}
	/**
	 * Snapshots the current results into resultList before the review screen is built.
	 */
	private void showResultScreen() {
		resultList = testActivityService.getCurrentResults();
		new ReviewScreen(TakeTestActivity.this);
		
	}
	
  
	@Override
	protected void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();
		
	}
	
	@Override
	public void onClick(View v) {
	// The parent handler runs first, then the click sound plays for every click, including ones
	// neither branch below handles.
	super.onClick(v);
	playButtonSound();
	
	    if (v.getId() == R.id.review) {
			showResultScreen();
			
		}else if (v.getId() == R.id.btnNext) {
			
			if (isLastQuestion()) {
				Utility.playKnowToast("No More Questions", getApplicationContext(),
						getLayoutInflater());
				delayAndshowResultScreen(resultScreenDelay);
				
			} else {
				testActivityService.showNextQuestion();
				showResult();
			}
		
		
		 }
		
	}

	@Override
	public void updateResult() {
		// Stops the timer, shows 00 seconds, and after TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG ms
		// saves the results and opens the score dialog; the Handler posts to the looper of the
		// calling thread.
		stopTimer();
		Utility.playKnowToast("Time Over", getApplicationContext(),
				getLayoutInflater());
		txtTimeInSec.setText(defaultTime);
		Handler handler = new Handler();
		Runnable r = new Runnable() {

			public void run() {
				takeTestActivityService = (TakeTestActivityService) testActivityService;
				takeTestActivityService.insertResultToDB(getApplicationContext() , user);
				new ScoreDialog(TakeTestActivity.this, user, currentTopic, testActivityService.getCurrentResults());
			}
		};
		handler.postDelayed(r, TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG);		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
	}

	/**
	 * Start timer instance
	 */
	private void startTimer() {
		 // Getting a reference for default SharedPreferences
		 sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		 // Getting a editor to edit the default SharedPreferences
		 sEdit = sPrefs.edit();
		 // Setting timer duration in Default Shared Preferences
		 sEdit.putString("time", DEFAULT_TIME_IN_MINUTES);
		 // Committing the changes
		 sEdit.commit();
		 // Instantiating TimerUtility class and passing TimerInterface
		timerUtility = new TimerUtility(this, this);
		// TimerUtility gets this activity both as its context and as its TimerInterface; commit
		// above writes synchronously, so the duration is stored before this call.
		timerUtility.startCountDownTimer();
		
	}

	@Override
	protected void onPause() {
		super.onPause();		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
			super.onStop();
		
	}
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// Relies on timerUtility having been created by startTimer in onCreate.
		stopTimer();
	}

	private void stopTimer() {
		timerUtility.stop();		
	}

	@Override
	protected void goingToCompleteTest() {
		showResultScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit dialog and consumes the event, so the default back handling
		// never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitTest();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	
private void onReviewScreenClose(int index) {
		

		// 999 means the review screen finished the test
		if (index == 999) {
			// Results are saved before the timer stops and the score dialog opens.
			takeTestActivityService = (TakeTestActivityService) testActivityService;
			takeTestActivityService.insertResultToDB(getApplicationContext() , user);
			stopTimer();
			new ScoreDialog(TakeTestActivity.this, user, currentTopic, testActivityService.getCurrentResults());		
		} else {
			// Any other value is taken as a question index and that question is shown.
			testActivityService.showQuestionAtIndex(index);
		}
		timerStopFlag = true;
	}
/**
 * Builds a confirmation dialog: Yes only dismisses it so the test goes on, while No opens the
 * topic list, finishes this activity and then dismisses the dialog.
 */
private void exitTest() {
	final Dialog dialogAttendTest = new Dialog(this);
	dialogAttendTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogAttendTest.setContentView(R.layout.exit_dialog);
	dialogAttendTest.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
	dialogAttendTest.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	TextView txtAttendTest = (TextView) dialogAttendTest.findViewById(R.id.txt_delete);
	txtAttendTest.setText(getResources().getString(R.string.attend_test));
	txtAttendTest.setTypeface(typeFace);
	Button btnYes = (Button) dialogAttendTest.findViewById(R.id.save_dialog);
	Button btnNo = (Button) dialogAttendTest.findViewById(R.id.cancel_dialog);

	btnYes.setTypeface(typeFace);
	btnNo.setTypeface(typeFace);

	btnYes.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			playButtonSound();
			dialogAttendTest.dismiss();
		}
	});

	btnNo.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			playButtonSound();
			startActivity(new Intent(TakeTestActivity.this,	TakeTestTopicListActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			dialogAttendTest.dismiss();
		}

	});
	dialogAttendTest.getWindow().setGravity(Gravity.CENTER);
	dialogAttendTest.show();
}

@Override
public ArrayList<Result> getResultsArray() {
	return resultList;
}

@Override
public void setSelectedQuestionIndex(int selectedQuestion) {
	// Passes the review screen's choice, a question index or 999, to onReviewScreenClose.
	onReviewScreenClose(selectedQuestion);	
}
@Override
public void setZoomData() {
	testActivityService.setZoomData();
	
}
}
