/*
 * Runs a timed reading or listening test screen for the current topic. onCreate loads the topic's
 * questions through TakeTestActivityService, prepares the results, starts the test and starts a
 * countdown, and shows the play button for the listening audio. Answers and Next clicks move
 * through the questions with the service. After the last question a review screen opens, and it
 * reports back through setSelectedQuestionIndex with either a question to jump to or the finish
 * code. Finishing, or running out of time in updateResult, saves the results for the current user
 * and opens a ScoreDialog. Audio goes through the shared PlayKnowMusic instance, and musicPlaying
 * and the play button icon are kept in step with it.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

public class TakeListeningTestActivity extends QuizActivity implements OnClickListener, TimerInterface {

	User user;
	private TextView txtTimeInSec;
	private boolean timerStopFlag = false;
	private TakeTestActivityService takeTestActivityService;
	/**
	 * True only between a play toggle and the next pause or stop. btnPlayMusic reads it to choose
	 * between pausing and playing.
	 */
	private boolean musicPlaying = false;
	/**
	 * Countdown length that startTimer writes into the default shared preferences under the key
	 * "time". It is kept as a string.
	 */
	private String DEFAULT_TIME_IN_MINUTES = "12.5f";
	/**
	 * Milliseconds passed to delayAndshowResultScreen once the last question has been reached.
	 */
	private int resultScreenDelay = 2500;
	private String defaultTime = "00";
	private TextView timerTxtMinutes;
	private TextView timerTxtSeconds;

	/**
	 * Filled by showResultScreen and returned by getResultsArray, so it stays null until the
	 * review screen is first opened.
	 */
	private ArrayList<Result> resultList;
	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;

	/**
	 * Milliseconds between the "Time Over" toast and saving the results and opening the score
	 * dialog.
	 */
	private int TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Typeface typeFaceDigit = Typeface.createFromAsset(getAssets(), "DS-DIGIT_0.TTF");
		txtTimeInSec = (TextView) findViewById(R.id.timerTextSeconds);
		txtTimeInSec.setTypeface(typeFaceDigit);
		// The service calls run in a fixed order: questions are loaded first, then the user is
		// read, the results are prepared and the test is started, and only then does the countdown
		// begin.
		testActivityService = new TakeTestActivityService(this, currentTopic);
		testActivityService.getQuestionAndAnswer(this.getApplicationContext());
		user = utility.getCurrentUser();
		testActivityService.prepareResults();
		testActivityService.startTest();
		// Clears the global pause flag before the countdown is started.
		AngloConstants.ISPAUSE = false;
		startTimer();
		tvTimeDuration.setVisibility(View.VISIBLE);
		btnZoom.setVisibility(View.GONE);
		btnPlayMusic.setVisibility(View.VISIBLE);
		reviewLayout.setVisibility(View.VISIBLE);
		reviewLayout.setOnClickListener(this);
	}

	@Override
	protected void optionSelected(Button selectedButton, int btnPosition) {
			// Every answer ends playback and resets the play icon, so the next question starts
			// silent.
			stopListeningMusic();
			testActivityService.checkResult(selectedButton, btnPosition);
			// On the last question the screen does not advance. It shows a toast and opens the
			// review screen after resultScreenDelay ms, which is 2500 here.
			if (isLastQuestion()) {
				Utility.playKnowToast("No More Questions", this.getApplicationContext(), this.getLayoutInflater());
				delayAndshowResultScreen(resultScreenDelay);
			} else {
				testActivityService.showNextQuestion();
			}
	}
	
	private void stopListeningMusic(){
		PlayKnowMusic.getInstance().stopListeningMusic();
		musicPlaying = false;
		btnPlayMusic.setBackgroundResource(R.drawable.play);
	}

	@Override
	protected void setLayoutAndView() {
		setContentView(R.layout.taketest);
		timerTxtMinutes = (TextView) findViewById(R.id.timerTextMinutes);
		timerTxtSeconds = (TextView) findViewById(R.id.timerTextSeconds);
	}
	
	@Override
	public String getTimeMinutes(){
		return timerTxtMinutes.getText().toString();
	}
	@Override
	public String getTimeSeconds(){
		return timerTxtSeconds.getText().toString();
	}

	private void showResultScreen() {
		// The results are cached before ReviewScreen is built, because getResultsArray only
		// returns this field.
		resultList = testActivityService.getCurrentResults();
		new ReviewScreen(this);
	}

	@Override
	protected void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		playButtonSound();
		// Any click stops the audio before the view id is checked, including review, Next and
		// clicks handled only by super.onClick.
		stopListeningMusic();
		if(view.getId() == R.id.review) {
			showResultScreen();
		}
		else if (view.getId() == R.id.btnNext) {
			// Next mirrors optionSelected but also calls showResult after advancing.
			if (isLastQuestion()) {
				Utility.playKnowToast("No More Questions", this.getApplicationContext(), this.getLayoutInflater());
				delayAndshowResultScreen(resultScreenDelay);
			} else {
				testActivityService.showNextQuestion();
				showResult();
			}
		} 
	}

	@Override
	public void updateResult() {
		// Stops the countdown, shows "Time Over" and forces the seconds display to "00". The
		// saving and the score dialog are deferred by TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG (1000
		// ms).
		stopTimer();
		Utility.playKnowToast("Time Over", this.getApplicationContext(), this.getLayoutInflater());
		txtTimeInSec.setText(defaultTime);
		// new Handler() binds to the calling thread's Looper, so the Runnable runs on the thread
		// that called updateResult.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The inherited testActivityService is cast back to the TakeTestActivityService
				// created in onCreate to reach insertResultToDB.
				takeTestActivityService = (TakeTestActivityService)testActivityService;
				takeTestActivityService.insertResultToDB(getApplicationContext(), user);
				new ScoreDialog(TakeListeningTestActivity.this, user, currentTopic, testActivityService.getCurrentResults());
				
			}
		}, TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
	private void startTimer() {
		// commit writes synchronously, so the "time" value is already stored when TimerUtility is
		// constructed and started.
		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sEdit = sPrefs.edit();
		sEdit.putString("time", DEFAULT_TIME_IN_MINUTES);
		sEdit.commit();
		timerUtility = new TimerUtility(this, this);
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
		// stopTimer dereferences timerUtility, which is only assigned in startTimer during
		// onCreate.
		stopTimer();
		// Stops playback directly rather than through stopListeningMusic, so the flag and button
		// icon are left untouched while the screen is destroyed.
		PlayKnowMusic.getInstance().stopListeningMusic();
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
		boolean handled = false;
		// The back key is consumed and a confirmation dialog is shown instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitTest();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	
	/**
	 * The finish code saves the results, stops the countdown and shows the score dialog. Any other
	 * index jumps to that question and the test continues. timerStopFlag is set in both cases.
	 */
	private void onReviewScreenClose(int index) {
		// 999 means the review screen asked to finish the test
		if (index == 999) {
			takeTestActivityService = (TakeTestActivityService)testActivityService;
			takeTestActivityService.insertResultToDB(getApplicationContext(), user);
			stopTimer();
			new ScoreDialog(this, user, currentTopic, testActivityService.getCurrentResults());
		} else {
			testActivityService.showQuestionAtIndex(index);
		}
		timerStopFlag = true;
	}
	
	
	private void exitTest(){
		Dialog dialogAttendTest = new Dialog(this);
		// Android requires requestWindowFeature before setContentView, so this order must be kept.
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
		// The save_dialog button only dismisses the dialog, and the test keeps running.
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();
				dialogAttendTest.dismiss();
			}
		});

		// The cancel_dialog button returns to TakeTestTopicListActivity and finishes this screen
		// without saving results. onDestroy then stops the countdown and the audio.
		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();
				startActivity(new Intent(TakeListeningTestActivity.this, TakeTestTopicListActivity.class));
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
		onReviewScreenClose(selectedQuestion);
		
	}

	@Override
	public void setZoomData() {
		testActivityService.setZoomReadData();
	}

	@Override
	protected void showZoomDialog() {
		final Dialog dialog = new Dialog(this);
		// The dialog requests full-screen flags, but its window is later sized to WRAP_CONTENT and
		// centred.
		dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.zoom_dialog_reading);

		TextView tvZoomDialogTitle = (TextView) dialog.findViewById(R.id.tvZoomDialogTitle);
		tvZoomDialogTitle.setTypeface(typeFaceBold);

		txtZoomQuestion = (TextView) dialog.findViewById(R.id.question);
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		txtZoomQuestion.setTypeface(typeFaceQandA);
		// setZoomData runs only after txtZoomQuestion points at this dialog's question view.
		setZoomData();
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

	@Override
	public void btnPlayMusic() {
		if(musicPlaying){
				PlayKnowMusic.getInstance().pauseListeningMusic();
				btnPlayMusic.setBackgroundResource(R.drawable.play);
                musicPlaying = false;
		}else{
			PlayKnowMusic.getInstance().playListeningMusic();
			btnPlayMusic.setBackgroundResource(R.drawable.pause);
            musicPlaying = true;
		}
		
	}
	

}
