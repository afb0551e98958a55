/*
 * Shows a full-screen overlay that cannot be cancelled while audio plays. It has a blinking image
 * and a caption that cycles through the given text followed by zero to three dots, one step per
 * second. showListening builds the dialog and starts both animations. The stop button halts them,
 * removes the pending caption update and closes the dialog. The Handler and the dot counter are
 * fields, so they carry over between calls on the same instance.
 */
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

public class ListeningDialog {

	Activity activity;
	private Button listenButton;

	private TextView txtListening;
	private Handler handler;

	private Runnable runnable;
	private int count = 0;
	
	private ImageView imgListenBlink;
	private AnimationDrawable listenBlinkAnimation;
	private Button btnStopListening;
	private Animation bubbleAnimation;
	private MediaPlayer mPlayer;


	public ListeningDialog(Activity activity,Button listenButton , MediaPlayer mPlayer){
		this.activity = activity;
		this.listenButton = listenButton;
		this.mPlayer = mPlayer;
	}


	public void showListening(String playText){

		final Dialog listeningDialog = new Dialog(activity);
		// FLAG_FULLSCREEN hides the status bar while the dialog is showing.
		listeningDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or the framework throws.
		listeningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listeningDialog.setContentView(R.layout.listening_dialog);
		listeningDialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		// Back and outside taps cannot close the dialog; only btnStopListening dismisses it.
		listeningDialog.setCancelable(false);

		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"RobotoSlab-Regular.ttf");

		listeningDialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A transparent background means only the layout's own content is drawn.
		listeningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		txtListening = (TextView)listeningDialog.findViewById(R.id.txtListening);
		txtListening.setTypeface(typeFace);

		btnStopListening = (Button)listeningDialog.findViewById(R.id.btnStopListening);
		imgListenBlink = (ImageView)listeningDialog.findViewById(R.id.image_listen_blink);
		
		btnStopListening.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stopListeningAnimation();
				listeningDialog.dismiss();
			}
		});

		// The first caption appears only after one second; until then the layout's own text shows.
		animateListeningText(1000,playText);
		startListeningAnimation();
		listeningDialog.show();
	}


	private void startListeningAnimation() {
		initListeningAnimation();
		listenBlinkAnimation.start();
	}


	private void initListeningAnimation() {
		// The image's background drawable must be an AnimationDrawable, or this cast throws.
		listenBlinkAnimation = (AnimationDrawable) imgListenBlink.getBackground();
	}
	
	/**
	 * Stop the listening animation
	 */

	private void stopListeningAnimation() {
		listenBlinkAnimation.stop();
		// Removing the pending runnable ends the self-reposting loop. Without it, the caption
		// would keep updating after the dialog is dismissed.
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Animating Text
	 * @param delayTime
	 * @param playText
	 */

	protected void animateListeningText(final int delayTime, final String playText) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the UI thread.
		if(handler==null)
			handler = new Handler();
		
		runnable = new Runnable() {
			@Override
			public void run() {
				// count is a field, so a second showListening on the same instance resumes the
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
				// For example, at count 3 the text shows with three dots. count then becomes 4 and
				// is reset to 0, and the next tick a second later shows the bare text.
				count++;
				if(count == 4)
					count=0;
				// Reposting itself keeps the cycle going until stopListeningAnimation removes it.
				handler.postDelayed(runnable, delayTime);
			}
		};
		
		handler.postDelayed(runnable, delayTime);

	}


}
