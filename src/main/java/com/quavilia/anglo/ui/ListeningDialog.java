package com.quavilia.anglo.ui;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilia.anglo.R;

/**
 * Full-screen dialog with a blinking image and a "text", "text.", "text..", "text..." cycle,
 * closed only by its stop button.
 */
public class ListeningDialog {

	Activity activity;
	private Button recordingButton;

	private TextView txtListening;
	private Handler handler;

	private Runnable runnable;
	private int count = 0;
	
	private ImageView imgListenBlink;
	private AnimationDrawable listenBlinkAnimation;
	private Button btnStopListening;
	private Animation bubbleAnimation;
	private MediaPlayer mPlayer;


	public ListeningDialog(Activity activity,Button recordingButton , MediaPlayer mPlayer){
		this.activity = activity;
		this.recordingButton = recordingButton;
		this.mPlayer = mPlayer;
	}


	public void showRecording(String playText){

		final Dialog recordingDialog = new Dialog(activity);
		recordingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, which Android requires for window features.
		recordingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordingDialog.setContentView(R.layout.listening_dialog);
		recordingDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		// Back and outside taps do not close it, so the dismiss path is always the stop button,
		// which also stops the blink and the text loop.
		recordingDialog.setCancelable(false);

		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"RobotoSlab-Regular.ttf");

		recordingDialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A transparent background means only the layout's own content is drawn.
		recordingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		txtListening = (TextView)recordingDialog.findViewById(R.id.txtListening);
		txtListening.setTypeface(typeFace);

		btnStopListening = (Button)recordingDialog.findViewById(R.id.btnStopListening);
		imgListenBlink = (ImageView)recordingDialog.findViewById(R.id.image_listen_blink);
		
		btnStopListening.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopSoundRecordingAnimation();
				recordingDialog.dismiss();
			}
		});

		// With 1000 ms the first text appears after one second, and the four-step cycle repeats
		// every four seconds.
		animateRecordText(1000,playText);
		startSoundRecordingAnimation();
		recordingDialog.show();
	}


	private void startSoundRecordingAnimation() {
		initSoundRecordingAnimation();
		listenBlinkAnimation.start();
	}


	private void initSoundRecordingAnimation() {
		// The image's background in listening_dialog must be an AnimationDrawable, or this cast
		// throws.
		listenBlinkAnimation = (AnimationDrawable) imgListenBlink.getBackground();
	}
	
	/**
	 * Stop the sound recording animation
	 */

	private void stopSoundRecordingAnimation() {
		listenBlinkAnimation.stop();
		// The runnable posts itself again each time it runs, so removing it here is what ends the
		// loop.
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Animating Text
	 * @param delayTime
	 * @param playText
	 */

	protected void animateRecordText(final int delayTime, final String playText) {
		if(handler==null)
			handler = new Handler();
		
		runnable = new Runnable() {
			@Override
			public void run() {
				// count is a field, so a second showRecording on the same instance resumes the
				// cycle where it stopped.
				switch (count) {
				case 0:
					txtListening.setText(playText);
					break;
				case 1:
					txtListening.setText(playText+".");
					break;
				case 2:
					txtListening.setText(playText+"..");
					break;
				case 3:
					txtListening.setText(playText+"...");
					break;

				default:
					break;
				}
				count++;
				if(count == 4)
					count=0;
				handler.postDelayed(runnable, delayTime);
			}
		};
		
		handler.postDelayed(runnable, delayTime);

	}


}
