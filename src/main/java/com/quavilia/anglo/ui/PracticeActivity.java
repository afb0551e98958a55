/*
 * Runs a practice quiz for the current topic and times it with a chronometer. On creation it
 * builds a QuizActivityService, loads questions and answers, prepares results and starts the test,
 * then hides the minute and second text views in favour of the chronometer. Each answer and each
 * Next tap goes through the service, and on the last question the result screen is shown with no
 * delay. Completing the test pauses the chronometer and opens a full-screen dialog that either
 * resumes timing or opens a ScoreDialog with the time shown. The back key returns to the practice
 * topic list.
 */
package com.quavilia.anglo.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.service.QuizActivityService;
import com.quavilia.anglo.utility.PlayKnowMusic;

public class PracticeActivity extends QuizActivity implements View.OnClickListener{

	
	/**
	 * Offset saved when the chronometer pauses, computed as base minus now, so it is zero or
	 * negative; e.g. base 1000 and now 6000 give -5000, and a later base of now plus -5000 resumes
	 * at 5 seconds.
	 */
	long timeWhenStopped = 0;
	private Chronometer mChronometer;
	private ImageView clockImage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service must exist before the calls below, which load the questions, prepare results
		// and then start the test in that order.
		testActivityService = new QuizActivityService(this, currentTopic);
		testActivityService.getQuestionAndAnswer(getApplicationContext());
		testActivityService.prepareResults();
		testActivityService.startTest();
		txtMin.setVisibility(View.GONE);
		txtSec.setVisibility(View.GONE);
		txtTimeSeparator.setVisibility(View.GONE);
		mChronometer = (Chronometer)findViewById(R.id.chronometer);
		mChronometer.setTypeface(typeFaceClock);
		clockImage = (ImageView)findViewById(R.id.imgClock);
		AnimationUtils.loadAnimation(this, R.anim.timer_init_anim);
		btnZoom.setBackgroundResource(R.drawable.zoom);
		btnPlayMusic.setVisibility(View.GONE);
		reviewLayout.setVisibility(View.GONE);
	}

	@Override
	protected void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();
	}

	@Override
	protected void showResult() {
		testActivityService.showPracticeAnswer();		
	}
	
	/**
	 * The parent handles the click first; on Next the last question goes straight to the result
	 * screen, otherwise the service advances and showResult asks it for the practice answer.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		playButtonSound();
		if(v.getId() == R.id.btnNext){
							if(isLastQuestion()){
							delayAndshowResultScreen(0);	
							}else{
							testActivityService.showNextQuestion();
							showResult();
							}	
		}
	}
	
	@Override
	protected void optionSelected(Button optSelected, int position) {
		// The answer is checked before the last-question test, so the final answer is recorded
		// before the result screen opens.
		testActivityService.checkResult(optSelected, position);
		if(isLastQuestion()){
			delayAndshowResultScreen(0);	
		}
	}
	
	@Override
	protected void goingToCompleteTest(){
		// The timer pauses before the dialog, so the time shown stays fixed while the user
		// decides.
		stopTimer();
		showConfirmDialog();
	}
	
	private void stopTimer(){
		timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
		mChronometer.stop();
	}
	
	private void showConfirmDialog(){
	
			final Dialog dialog=new Dialog(this);
			 dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
					 LayoutParams.FLAG_FULLSCREEN);
		     dialog.getWindow().setGravity(Gravity.CENTER);
		     // Touching outside and the back key cannot close the dialog; only its two buttons do.
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setCancelable(false);
		     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		     dialog.setContentView(R.layout.confirm_test_complete_dialog);
		     TextView labelNoQuestion = (TextView) dialog.findViewById(R.id.labelNoQuestion);
		     TextView labelStayHere = (TextView) dialog.findViewById(R.id.labelStayHere);
		     Button btnStayHere = (Button) dialog.findViewById(R.id.btnHome);
		     Button btnProceed = (Button) dialog.findViewById(R.id.btnNextLevel);
		     labelNoQuestion.setTypeface(typeFace);
		     labelStayHere.setTypeface(typeFace);
		     
		     btnStayHere.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					playButtonSound();
					if(dialog!=null){
						dialog.dismiss();
						// Resuming from the saved offset keeps the time spent in the dialog out of
						// the total.
						mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
						mChronometer.start();
					}
				}
		      });		     
		     
		     btnProceed.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						playButtonSound();
						if(dialog!=null){
		     				dialog.dismiss();
		     			}		     		
		     			// The stopped chronometer's text is passed on as the elapsed time for the
		     			// score.
		     			new ScoreDialog(PracticeActivity.this, utility.getCurrentUser(), currentTopic, testActivityService.getCurrentResults(), mChronometer.getText().toString());
					}
			 });
		     
		     dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		     // A full-size window with a transparent background leaves all visible framing to the
		     // dialog layout.
		     dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		     dialog.show();
		     
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Timing runs between onStart and onStop; stop does not move the base, so time spent
		// stopped still counts when it restarts.
		mChronometer.start();
	}
	@Override
	protected void onStop() {
		super.onStop();
		mChronometer.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the topic list with fromPracticeScreen set, which reopens the current topic's
		// level grid, and returns true to consume the key.
		boolean isOverrided = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, PracticeTopicListActivity.class);
			intent.putExtra("fromPracticeScreen", true);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			isOverrided = true;
		} else {
			isOverrided = super.onKeyDown(keyCode, event);
		}
		return isOverrided;
	}


	@Override
	public void setZoomData() {
		testActivityService.setZoomData();
	}
}
