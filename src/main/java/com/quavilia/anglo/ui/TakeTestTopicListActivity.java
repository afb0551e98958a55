package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This activity is responsible to show the topic list for taking a test
 * 
 */
@SuppressLint("NewApi")
public class TakeTestTopicListActivity extends TopicListActivity {

	Utility utility = ((Utility) Utility.getContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/*
	 * This method is used to play the button click sound
	 */
	private void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();

	}

	// This method is used to move on instructions activity
	@Override
	protected void moveToNextScreen() {
		this.startActivity(new Intent(this, InstructionActivity.class));
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		finish();

	}

	// This method is used to set is test or progress to true
	@Override
	protected boolean getTestFlag() {
		// Always true here, marking this list as the test variant of the topic list.
		return true;
	}

	// This method is used to get all topics of the user that have a mock
	// test and return them
	@Override
	protected ArrayList<Topic> getTopicList() {
		// Starts from every topic and level of the current user, then keeps only those that have a
		// "mock" test. The result may be empty.
		Utility application = (Utility) getApplication();
		ArrayList<Topic> topicList = new ArrayList<Topic>();
		TopicService topicService = new TopicService();
		User user = application.getCurrentUser();
		topicList = topicService.getAllTopicAndLevelForUser(
				getApplicationContext(), user);
		// Removing through the iterator avoids a ConcurrentModificationException while looping.
		for (Iterator<Topic> iterator = topicList.iterator(); iterator
				.hasNext();) {
			Topic topic = iterator.next();
			if (!topicService.isTopicTypeExists(getApplicationContext(),
					topic.getName(), "mock")) {
				iterator.remove();
			}
		}
		return topicList;
	}

	public void onBackPressButton(View v) {
		playButtonSound();
		startActivity(new Intent(TakeTestTopicListActivity.this,StudentHomeActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
	}
	/*
	 * This overridden method is used to go back to the student home activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to the student home screen and finishes this one, rather than returning
		// to whatever screen came before.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(TakeTestTopicListActivity.this,StudentHomeActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
