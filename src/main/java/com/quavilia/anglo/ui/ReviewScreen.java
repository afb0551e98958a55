/*
 * Shows a full-screen review dialog over a QuizActivity as soon as it is constructed. The dialog
 * holds a grid of result buttons, answered and skipped labels, a Submit button and a clock copied
 * from the quiz's remaining time. Picking a result or pressing Submit stores an index on the quiz
 * activity and dismisses the dialog. The clock dismisses it by itself near zero. Every dismissal
 * stops the clock through the dismiss listener.
 */
package com.quavilia.anglo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.utility.PlayKnowMusic;

import java.util.ArrayList;

public class ReviewScreen {

	private QuizActivity activity;
	private GridView resultGridView;
	private TextView labelReview;
	private TextView txtAnswered;
	private TextView txtSkipped;
	private TextView txtMinute;
	private TextView txtSecond;
	private Button btnSubmit;
	private Typeface typeFace;
	private ReviewResultAdapter resultAdapter;
	private QuizActivity quizActivity;
	private Handler handler;
	private Runnable runnable;
	private Typeface typeFaceClock;
	final Dialog dialog;

	public ReviewScreen(QuizActivity activity) {
		this.activity = activity;
		dialog = new Dialog(activity);
		showReviewDialog();
	}

	public void showReviewDialog() {
		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature must come before it.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.review_result_screen);

		typeFace = Typeface.createFromAsset(activity.getAssets(),
				"RobotoSlab-Regular.ttf");
		typeFaceClock = Typeface.createFromAsset(activity.getAssets(),
				"DS-DIGIT_0.TTF");
		
		labelReview = (TextView) dialog.findViewById(R.id.labelTopic);
		resultGridView = (GridView) dialog.findViewById(R.id.grid_review_result);
		txtMinute = (TextView) dialog.findViewById(R.id.timerTextMinutes);
		txtSecond =(TextView) dialog.findViewById(R.id.timerTextSeconds);
		txtAnswered = (TextView) dialog.findViewById(R.id.labelAnswered);
		txtSkipped = (TextView) dialog.findViewById(R.id.labelSkipped);
		btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

		labelReview.setTypeface(typeFace);
		txtAnswered.setTypeface(typeFace);
		txtSkipped.setTypeface(typeFace);
		btnSubmit.setTypeface(typeFace);
		txtMinute.setTypeface(typeFaceClock);
		txtSecond.setTypeface(typeFaceClock);
		
		// showTimer has to run before the dismiss listener is attached, since it assigns the
		// handler and runnable that the listener uses.
		showTimer();
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playButtonSound();
				// Submit passes the fixed index 999 instead of a grid position.
				loadQuestionForResult(999);
			}
		});


		quizActivity = new QuizActivity();
		// The grid shows the quiz activity's current results list.
		ArrayList<Result> resultsArray = activity.getResultsArray();
		resultAdapter = new ReviewResultAdapter(activity, this,
				R.layout.review_result_row, resultsArray);

		resultGridView.setAdapter(resultAdapter);
		// A transparent background means only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		// However the dialog closes (a result number, Submit, back or time), its clock stops.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				handler.removeCallbacks(runnable);
			}
		});
		dialog.show();
	}
	
	private void playButtonSound()
	{
		PlayKnowMusic.getInstance().playButtonSound();
	}
	
	private void showTimer() {
		// handler and runnable update the clock every 500 milliseconds and
		// close the dialog once fewer than 5 seconds remain
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				// Both strings must parse as integers after trimming, or Long.valueOf throws. For
				// example, 0 and 04 close the dialog, while 0 and 05 are shown and checked again.
				String minute = activity.getTimeMinutes().trim();
				String second = activity.getTimeSeconds().trim();
				if ((Long.valueOf(second) < 5) && (Long.valueOf(minute) == 0)) {
					closeDialog();
				} else {
					txtMinute.setText(minute);
					txtSecond.setText(second);
					// The next tick is posted only on this branch; closing the dialog removes it.
					handler.postDelayed(this, 500);
				}
			}
		};
		handler.postDelayed(runnable, 0);
	}
	
	/**
	 * Stores the chosen index on the quiz activity before dismissing, and the dismissal also stops
	 * the clock through the listener.
	 */
	public void loadQuestionForResult(int selectedQuestionIndex) {
		activity.setSelectedQuestionIndex(selectedQuestionIndex);
		dialog.dismiss();
	}
	
	public void onBackPressButton(View view) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	private void closeDialog()
	{
		// The callbacks are removed here and again in onDismiss; removing them twice does no harm.
		if(handler!=null)
		{
			handler.removeCallbacks(runnable);
		}
		dialog.dismiss();
	}
}
