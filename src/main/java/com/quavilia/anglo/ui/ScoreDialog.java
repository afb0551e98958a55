/*
 * Builds its whole view in the constructor: it scores the results, checks whether the level is
 * cleared, fills the topic, score and time labels, and shows itself. The only way out is the OK
 * button, which plays the click sound, dismisses the dialog and then moves the host activity on,
 * so the activity passed in must still be running.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.ScoreService;
import com.quavilia.anglo.service.UserProgressService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.PlayKnowMusic;

import java.util.ArrayList;

/**
 * Shows the score of a finished practice or test and whether its level is cleared. It saves
 * nothing: the tests store their results before opening it. Its button closes the quiz screen
 * and opens the list that screen's own Back leads to.
 */
public class ScoreDialog extends Dialog {

	/**
	 * The screen that opened the dialog; it is finished when the user moves on.
	 */
	private Activity activity;
	/**
	 * Only a practice passes its time, so a null time means the dialog ends a test.
	 */
	private String time;

	public ScoreDialog(Activity activity, User user, Topic topic, ArrayList<Result> results) {
		// Test screens use this form, which passes a null time.
		this(activity, user, topic, results, null);
	}

	public ScoreDialog(Activity activity, User user, Topic topic, ArrayList<Result> results, String time) {
		super(activity);
		this.activity = activity;
		this.time = time;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score_dialog);
		// The dialog cannot be cancelled, so Back or a touch outside cannot skip the navigation in
		// the OK handler.
		setCancelable(false);
		getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Score score = new ScoreService().getScore(results);
		boolean isLevelCleared = new UserProgressService().getLevelClearedStatus(results);
		((TextView) findViewById(R.id.txtScoreTopic)).setText(topic.getName() + " - "
				+ topic.getCurrentLevel().getName());
		((TextView) findViewById(R.id.txtScore)).setText(score.getScoredMarks() + "/"
				+ score.getTotalMarks());
		((TextView) findViewById(R.id.txtLevelStatus)).setText(isLevelCleared
				? AngloConstants.LEVEL_CLEARED : AngloConstants.LEVEL_NOT_CLEARED);
		TextView txtTime = (TextView) findViewById(R.id.txtScoreTime);
		// With no time, the label is removed so the layout closes up around it.
		if (time == null) {
			txtTime.setVisibility(View.GONE);
		} else {
			txtTime.setText(time);
		}
		Button btnOk = (Button) findViewById(R.id.btnScoreOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayKnowMusic.getInstance().playButtonSound();
				dismiss();
				moveToTopicList();
			}
		});
		// The dialog shows itself here, so constructing it is enough to display it.
		show();
	}

	private void moveToTopicList() {
		Intent intent;
		if (time == null) {
			intent = new Intent(activity, TakeTestTopicListActivity.class);
		} else {
			intent = new Intent(activity, PracticeTopicListActivity.class);
			// This flag is set only on the practice path.
			intent.putExtra("fromPracticeScreen", true);
		}
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
