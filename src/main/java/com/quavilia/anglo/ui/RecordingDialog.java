/*
 * Shows a full-screen recording dialog that cannot be cancelled. It holds a running chronometer, a
 * blinking record indicator, animated tape images and a status text whose trailing dots change
 * every second. showRecording builds the dialog, binds its views, and starts the chronometer, the
 * animations and the text loop before showing it. The stop button halts all three, dismisses the
 * dialog and fires a click on the button given to the constructor, handing control back to that
 * button's listener. The handler, runnable and count fields are shared between the text loop and
 * the stop path.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilia.anglo.R;

public class RecordingDialog {
	private Chronometer mChronometer;
	private TextView txtRecording;
	private ImageView imgTapeOne;
	private ImageView imgTapeTwo;
	private Animation bubbleAnimation;
	private Button btnStopRecording;

	private AnimationDrawable recBlinkAnimation;
	private AnimationDrawable soundRecordingAnimation1;

	private ImageView imgRecBlink;

	/**
	 * Supplies the dialog's context, fonts and animations; the text loop checks whether it is
	 * destroyed.
	 */
	Activity activity;

	private Handler handler;
	private Runnable runnable;

	/**
	 * Clicked programmatically when recording stops.
	 */
	private Button recordingButton;

	public RecordingDialog(Activity activity, Button recordingButton) {
		this.activity = activity;
		this.recordingButton = recordingButton;
	}

	public void showRecording(final String animationText) {
		final Dialog recordingDialog = new Dialog(activity);
		recordingDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		recordingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordingDialog.setContentView(R.layout.recording_dialog);
		recordingDialog.getWindow().setWindowAnimations(
				R.style.dialog_animation_fade);
		// Back presses cannot dismiss the dialog, so the stop button, which also halts the
		// chronometer and text loop, is the only way out.
		recordingDialog.setCancelable(false);
		final Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
				"RobotoSlab-Regular.ttf");
		// MATCH_PARENT with a transparent window background makes the dialog cover the whole
		// screen.
		recordingDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		recordingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mChronometer = (Chronometer) recordingDialog
				.findViewById(R.id.chronometer);
		mChronometer.setTypeface(typeFace);
		txtRecording = (TextView) recordingDialog
				.findViewById(R.id.txtRecording);
		txtRecording.setTypeface(typeFace);
		btnStopRecording = (Button) recordingDialog
				.findViewById(R.id.btnStopRecording);

		imgTapeOne = (ImageView) recordingDialog.findViewById(R.id.tape_one);
		imgTapeTwo = (ImageView) recordingDialog.findViewById(R.id.tape_two);
		
		imgRecBlink = (ImageView) recordingDialog
				.findViewById(R.id.image_rec_blink);

		btnStopRecording.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopSoundRecordingAnimation();
				recordingDialog.dismiss();
				// callOnClick runs the button's click listener directly, after the dialog is
				// already gone.
				recordingButton.callOnClick();
			}
		});

		mChronometer.start();
		startSoundRecordingAnimation();
		// The first text update comes one second after showing; until then txtRecording shows
		// whatever text the layout gives it.
		animateRecordText(1000, animationText);
		recordingDialog.show();

	}
	
	/**
	 * The two tape images share one Animation instance. The record image's background must be an
	 * AnimationDrawable, or the cast throws ClassCastException.
	 */
	private void initSoundRecordingAnimation() {
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.timer_init_anim);
		
		imgTapeOne.setAnimation(animation);
		imgTapeTwo.setAnimation(animation);
		
		recBlinkAnimation = (AnimationDrawable) imgRecBlink.getBackground();
	}

	private void startSoundRecordingAnimation() {
		initSoundRecordingAnimation();
		
			recBlinkAnimation.start();
	
		btnStopRecording.setAnimation(bubbleAnimation);
	}

	private void stopSoundRecordingAnimation() {
		// Undoes what startSoundRecordingAnimation and animateRecordText began. It relies on
		// handler being non-null, which holds because showRecording calls animateRecordText before
		// the stop button can be pressed.
		mChronometer.stop();
		
		recBlinkAnimation.stop();
	
		handler.removeCallbacks(runnable);
	}
	
	// Cycles the text through 0 to 3 trailing dots, re-posting itself every delay ms
	protected void animateRecordText(final int delay, final String animationName) {
		if (handler == null) {
			handler = new Handler();
		}
		// Each call replaces runnable, so stopSoundRecordingAnimation removes only the most
		// recently posted loop.
		runnable = new Runnable() {
			@Override
			public void run() {
				// A destroyed (e.g. turned) screen can no longer reach the stop button, so the loop
				// ends with it.
				if (activity.isDestroyed()) {
					return;
				}

				// With animationName "Recording", successive runs show "Recording", "Recording.",
				// "Recording..", "Recording...", then wrap to the plain text.
				switch (count) {
				case 0:
					txtRecording.setText(animationName);
					break;
				case 1:
					txtRecording.setText(animationName + ".");
					break;
				case 2:
					txtRecording.setText(animationName + "..");
					break;
				case 3:
					txtRecording.setText(animationName + "...");
					break;
				default:
					break;
				}
				count++;
				if (count == 4) {
					count = 0;
				}

				// The task re-posts itself, so the loop only ends through removeCallbacks in
				// stopSoundRecordingAnimation or the destroyed check.
				handler.postDelayed(runnable, delay);
			}
		};
		handler.postDelayed(runnable, delay);
	}
	/**
	 * Kept across calls and never reset in showRecording, so a later recording continues the dot
	 * cycle where the last one stopped.
	 */
	private int count = 0;

}
