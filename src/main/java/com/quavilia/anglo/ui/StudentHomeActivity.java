/*
 * Shows the current user's name and three buttons. Each press plays the click sound and replaces
 * this screen with practice topics, test topics or the user's results. The screen finishes itself
 * on every way out, so it never stays underneath the screen it opens.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

/**
 * Home of the current student: practice, tests and results. Back returns to AboutAcademy, which
 * finished itself when it opened this screen.
 */
public class StudentHomeActivity extends Activity implements View.OnClickListener {

	private Utility utility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.student_home);
		utility = (Utility) getApplication();
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

		TextView txtUser = (TextView) findViewById(R.id.txtcurrentuser);
		txtUser.setTypeface(typefaceBold);
		// The current user must already be set on the Utility; otherwise this call fails on a null
		// user.
		txtUser.setText(utility.getCurrentUser().getName());
		int[] buttonIds = { R.id.btnPractice, R.id.btnTests, R.id.btnResults };
		for (int buttonId : buttonIds) {
			Button button = (Button) findViewById(buttonId);
			button.setTypeface(typefaceBold);
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		PlayKnowMusic.getInstance().playButtonSound();
		Intent intent;
		switch (v.getId()) {
		case R.id.btnPractice:
			intent = new Intent(this, PracticeTopicListActivity.class);
			break;
		case R.id.btnTests:
			intent = new Intent(this, TakeTestTopicListActivity.class);
			break;
		// Only the three buttons above get this listener, so the default branch is the results
		// button.
		default:
			intent = new Intent(this, ResultScreen.class);
			intent.putExtra("USER", utility.getCurrentUser());
			break;
		}
		startActivity(intent);
		// Finishing right after starting the next screen keeps only one screen of this flow in the
		// back stack.
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, AboutAcademy.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			// Returning true consumes Back, so the default handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
