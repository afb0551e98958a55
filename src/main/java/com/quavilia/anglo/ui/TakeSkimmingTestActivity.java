/*
 * Runs a timed skimming test on top of QuizActivity, with questions and scoring handled by a
 * TakeTestActivityService built for the current topic. onCreate loads the questions, prepares
 * results and starts the test, then starts a countdown whose length is written to the "time"
 * preference just before the timer is created. Answering an option or pressing Next moves through
 * the questions until the last one, where a toast is shown and the result screen follows after a
 * delay. The review screen reports back through setSelectedQuestionIndex. Both the finish index
 * and a timeout save results for the current user and open a ScoreDialog.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class TakeSkimmingTestActivity extends QuizActivity implements
		View.OnClickListener, TimerInterface {
	private TextView timerTxtMinutes, timerTxtSeconds;
	private TextView txtTimeInSec;
	private boolean timerStopFlag = false;
	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;
	private ArrayList<Result> resultList;
	User user;
	/**
	 * Written unchanged as a string under the "time" preference in startTimer, and committed
	 * before the timer is created.
	 */
	private String DEFAULT_TIME_IN_MINUTES = "10.0f";
	/**
	 * Delay passed to delayAndshowResultScreen once the last question has been answered or passed
	 * with Next.
	 */
	private int resultScreenDelay = 2500;
	/**
	 * Text put into the seconds field when time runs out in updateResult.
	 */
	private String defaultTime = "00";
	private TakeTestActivityService takeTestActivityService;
	/**
	 * Milliseconds that updateResult waits, through Handler.postDelayed, before it saves results
	 * and opens the ScoreDialog.
	 */
	private  int TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG=1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Typeface typeFaceDigit = Typeface.createFromAsset(getAssets(),
				"DS-DIGIT_0.TTF");

		// Looks up the same view id as timerTxtSeconds, so both fields refer to one TextView; only
		// the digit typeface is applied through this one.
		txtTimeInSec = (TextView) findViewById(R.id.timerTextSeconds);
		txtTimeInSec.setTypeface(typeFaceDigit);

		// Every call below goes through this service, and the timer is started only after
		// startTest.
		testActivityService = new TakeTestActivityService(this, currentTopic);
		testActivityService.getQuestionAndAnswer(getApplicationContext());
		user = utility.getCurrentUser();
		testActivityService.prepareResults();
		testActivityService.startTest();
		// Clears the shared static pause flag before the countdown begins.
		AngloConstants.ISPAUSE = false;
		startTimer();
		// Puts the paragraph image on the zoom button, hides the music button and shows the review
		// control, whose clicks reach onClick below.
		btnZoom.setBackgroundResource(R.drawable.paragraph);
		btnPlayMusic.setVisibility(View.GONE);
		reviewLayout.setVisibility(View.VISIBLE);
		reviewLayout.setOnClickListener(this);

	}

	@Override
	protected void optionSelected(Button selectedButton, int btnPosition) {
		// The chosen option is scored first. On the last question the test then ends with a toast
		// and the result screen after resultScreenDelay; otherwise the next question is shown.
		testActivityService.checkResult(selectedButton, btnPosition);
		if (isLastQuestion()) {
			Utility.playKnowToast("No More Questions", getApplicationContext(),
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

	private void showResultScreen() {
		// resultList is refreshed on every call, so getResultsArray returns results as of the
		// latest opening of the review screen, and null before the first one.
		resultList = testActivityService.getCurrentResults();
		new ReviewScreen(this);
	}

	@Override
	protected void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs first for any views the base class handles. Next on the last question
		// ends the test like optionSelected but scores nothing; otherwise it moves on and calls
		// showResult.
		super.onClick(view);
		playButtonSound();

		if (view.getId() == R.id.review) {
			showResultScreen();

		} else if (view.getId() == R.id.btnNext) {

			if (isLastQuestion()) {
				Utility.playKnowToast("No More Questions",
						getApplicationContext(), getLayoutInflater());
				delayAndshowResultScreen(resultScreenDelay);
			} else {
				testActivityService.showNextQuestion();
				showResult();
			}

		}
	}

	@Override
	public void updateResult() {
		// Handles time running out. The timer is stopped, a toast is shown and the seconds display
		// is set to "00" at once, while saving and scoring wait
		// TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG milliseconds.
		stopTimer();
		Utility.playKnowToast("Time Over", getApplicationContext(),
				getLayoutInflater());
		txtTimeInSec.setText(defaultTime);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The cast holds because onCreate always assigns a TakeTestActivityService to
				// testActivityService.
				takeTestActivityService = (TakeTestActivityService) testActivityService;
				takeTestActivityService.insertResultToDB(getApplicationContext(), user);
				new ScoreDialog(TakeSkimmingTestActivity.this, user,
						currentTopic, testActivityService.getCurrentResults());

			}
		}, TIME_DELAY_FOR_DISPLAYING_SCORE_DIALOG);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void startTimer() {
		// commit writes synchronously, so the "time" value is stored before TimerUtility is
		// created and started.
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
		// Stops the countdown started in onCreate so it does not keep running after the activity
		// is destroyed.
		stopTimer();
	}

	private void stopTimer() {
		// timerUtility is assigned in startTimer. This is called from updateResult, from the
		// finish branch of onReviewScreenClose and from onDestroy.
		timerUtility.stop();
	}

	@Override
	protected void goingToCompleteTest() {
		showResultScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, since true is returned, and opens the exit confirmation instead of
		// leaving; other keys go to the default handling.
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			exitTest();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void onReviewScreenClose(int index) {
		// Any index other than 999 goes straight to showQuestionAtIndex, so the review screen must
		// hand back a valid question index or 999. The finish branch saves results before it stops
		// the timer.
		if (index == 999) { // when index == finish index then finish test
			takeTestActivityService = (TakeTestActivityService) testActivityService;
			takeTestActivityService.insertResultToDB(getApplicationContext(), user);
			stopTimer();
			new ScoreDialog(TakeSkimmingTestActivity.this, user, currentTopic,
					testActivityService.getCurrentResults());
		} else {
			testActivityService.showQuestionAtIndex(index);
		}
		timerStopFlag = true;

	}

	private void exitTest() {
		// Confirmation shown on Back. The Yes button only dismisses the dialog and the test
		// continues, while No opens the topic list and finishes this activity, whose onDestroy
		// then stops the timer.
		final Dialog dialogAttendTest = new Dialog(this);
		// Window features must be requested before setContentView, as Android requires.
		dialogAttendTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAttendTest.setContentView(R.layout.exit_dialog);
		dialogAttendTest.getWindow().setWindowAnimations(
				R.style.dialog_animation_fade);
		dialogAttendTest.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView txtAttendTest = (TextView) dialogAttendTest
				.findViewById(R.id.txt_delete);
		txtAttendTest.setText(getResources().getString(R.string.attend_test));
		txtAttendTest.setTypeface(typeFace);

		Button btnYes = (Button) dialogAttendTest
				.findViewById(R.id.save_dialog);
		Button btnNo = (Button) dialogAttendTest
				.findViewById(R.id.cancel_dialog);
		btnYes.setTypeface(typeFace);
		btnNo.setTypeface(typeFace);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();

				dialogAttendTest.dismiss();
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();
				startActivity(new Intent(TakeSkimmingTestActivity.this,
						TakeTestTopicListActivity.class));
				TakeSkimmingTestActivity.this.finish();
				TakeSkimmingTestActivity.this.overridePendingTransition(
						R.anim.activity_in, R.anim.activity_out);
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
		// Receives the review screen's choice; see onReviewScreenClose for how 999 is treated.
		onReviewScreenClose(selectedQuestion);
	}

	@Override
	public void setZoomData() {
		testActivityService.setZoomSkimData();
	}

	@Override
	protected void showZoomDialog() {
		// Builds a cancelable full-screen dialog for the reading text. txtZoomQuestion is bound to
		// this dialog's view before setZoomData runs.
		final Dialog dialog = new Dialog(TakeSkimmingTestActivity.this);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.zoom_dialog_reading);
		final TextView tvZoomDialogTitle = (TextView) dialog
				.findViewById(R.id.tvZoomDialogTitle);
		tvZoomDialogTitle.setTypeface(typeFaceBold);
		txtZoomQuestion = (TextView) dialog.findViewById(R.id.question);
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		txtZoomQuestion.setTypeface(typeFaceQandA);
		setZoomData();
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playButtonSound();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();
	}

}
