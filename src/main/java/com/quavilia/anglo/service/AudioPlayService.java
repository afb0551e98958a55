/*
 * Plays audio through one MediaPlayer field, either a raw resource picked by name or a recorded
 * answer file whose path comes from AudioFileService. Before each play, the current player is
 * stopped and released and then replaced, so only the newest player is kept. Playing a recording
 * also opens a full-screen listening dialog with a blinking image and a label that gains one more
 * dot each second. The dialog's stop button ends the blink, removes the pending label callback,
 * closes the dialog and releases the player.
 */
package com.quavilia.anglo.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.fileservice.AudioFileService;

import java.io.IOException;

public class AudioPlayService {
	AudioFileService audioFileService;
	Activity activity;

	/**
	 * Picks how many dots follow the label, cycling 0 to 3. It is kept on the object, so a new
	 * dialog continues the cycle where the previous one left off.
	 */
	private int count = 0;
	/**
	 * Set to null after stopAndReleaseMPlayer and replaced by each play method.
	 */
	private MediaPlayer mPlayer;

	private ImageView imageListenBlink;
	private Button btnStopListening;
	private AnimationDrawable listenBlinkAnimation;
	private Handler handler;
	private Runnable runnable;
	private TextView txtListening;

	public AudioPlayService(Activity activity) {
		this.activity = activity;
		mPlayer = new MediaPlayer();
		audioFileService = new AudioFileService();
	}

	public void playAudio(String audioToPlay) {

		try {
			// Raw resource names are lower case, so "Apple" is looked up as raw/apple.
			audioToPlay = audioToPlay.toLowerCase();
			int resId = activity.getResources().getIdentifier(audioToPlay,
					"raw", activity.getPackageName());
			// getIdentifier returns 0 when no raw resource has that name, and then whatever is
			// already playing keeps playing.
			if (resId != 0) {
				stopAndReleaseMPlayer();
				// MediaPlayer.create returns an already prepared player, so start can follow at
				// once.
				mPlayer = MediaPlayer.create(activity, resId);
				mPlayer.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void playRecordedAudio(String answerFile, String topicFolderName,
			Button selectedButton) {
		String fileName = audioFileService.getRecordedFilePath(answerFile,
				topicFolderName);
		// The old player is released before a new one takes the field. The new one is prepared
		// synchronously before start.
		stopAndReleaseMPlayer();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(fileName);
			mPlayer.prepare();
			mPlayer.start();
			// The dialog opens only after start succeeds. An IOException from the data source or
			// prepare skips it.
			showListening(activity.getResources().getString(
					R.string.tv_listening));
		} catch (IOException e) {
		}
	}

	/**
	 * After the first call mPlayer is null, so calling it again does nothing.
	 */
	public void stopAndReleaseMPlayer() {

		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void showListening(final String listeningText) {
		final Dialog listeningDialog = new Dialog(activity);
		listeningDialog.getWindow().setFlags(
				LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Android needs requestWindowFeature before setContentView, so the title is removed first.
		listeningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listeningDialog.setContentView(R.layout.listening_dialog);
		listeningDialog.getWindow().setWindowAnimations(
				R.style.dialog_animation_fade);
		// Back and outside touches do not close the dialog, so only the stop button ends it.
		listeningDialog.setCancelable(false);
		Typeface typeFace = Typeface.createFromAsset(
				activity.getAssets(), "RobotoSlab-Regular.ttf");
		// The window fills the screen and its background is transparent, so only the layout's own
		// views are drawn.
		listeningDialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		listeningDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		txtListening = (TextView) listeningDialog
				.findViewById(R.id.txtListening);
		txtListening.setTypeface(typeFace);
		imageListenBlink = (ImageView) listeningDialog
				.findViewById(R.id.image_listen_blink);
		btnStopListening = (Button) listeningDialog
				.findViewById(R.id.btnStopListening);
		btnStopListening.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The animation stops and the label callback is removed before the dialog closes,
				// so the runnable no longer reposts itself.
				stopListeningAnimation();
				listeningDialog.dismiss();
				stopAndReleaseMPlayer();
			}
		});
		// Needs imageListenBlink, which is looked up just above, because the animation is read
		// from its background.
		startListeningAnimation();
		// The first label text appears only after 1000 ms, which is the same interval the later
		// updates use.
		animateListeningText(1000, listeningText);
		listeningDialog.show();

	}

	/**
	 * Relies on listenBlinkAnimation, handler and runnable, which showListening has already set
	 * through startListeningAnimation and animateListeningText.
	 */
	private void stopListeningAnimation() {
		listenBlinkAnimation.stop();
		handler.removeCallbacks(runnable);
	}

	private void startListeningAnimation() {
		initListeningAnimation();
		listenBlinkAnimation.start();
	}

	private void initListeningAnimation() {
		// The image's background in the layout must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		listenBlinkAnimation = (AnimationDrawable) imageListenBlink
				.getBackground();
	}

	/**
	 * The handler is created once and reused. Each call replaces runnable, and that runnable is
	 * what stopListeningAnimation removes.
	 */
	protected void animateListeningText(int delayTime, final String text) {
		if (handler == null)
			handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// With text "Listening" the label goes "Listening", "Listening.", "Listening..",
				// "Listening..." and then starts again.
				switch (count) {
				case 0:
					txtListening.setText(text);
					break;
				case 1:
					txtListening.setText(text + ".");
					break;
				case 2:
					txtListening.setText(text + "..");
					break;
				case 3:
					txtListening.setText(text + "...");
					break;
				default:
					break;
				}
				count++;
				if (count == 4)
					count = 0;
				// The runnable reposts itself until stopListeningAnimation removes it.
				handler.postDelayed(runnable, delayTime);
			}
		};
		handler.postDelayed(runnable, delayTime);

	}

}
