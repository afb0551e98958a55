/*
 * Runs a speaking practice screen over five fixed topics, each with a prompt and a list of hints,
 * where the user records and plays back one answer per topic. onCreate's steps run in order: views
 * are found, then the application-wide Utility supplies the topic name and user, then typefaces
 * and first-topic text are set before the typefaces are applied and listeners attached.
 * questionCount indexes speakTopic, hintArray and ANSWER together. Prev and Next keep it between 0
 * and numOfQuestion - 1, redraw the topic and stop any playback or recording. A timeout through
 * updateResult and Back both release audio and return to the practice topic list.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.AudioPlayService;
import com.quavilia.anglo.service.AudioRecordingInterface;
import com.quavilia.anglo.service.AudioRecordingService;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class TakeSpeakingTestActivity extends Activity implements AudioRecordingInterface,
		View.OnClickListener, TimerInterface {
	private int questionCount = 0;
	private Typeface typefaceBold, typefaceRegular;
	private String fileName;
	/**
	 * Separator placed after the user name in the tags built by addFileNamePrefix.
	 */
	public static final String UNDERSCORE = "_";
	/**
	 * One answer key per topic, picked with questionCount, so it needs at least as many entries as
	 * speakTopic.
	 */
	public static final String[] ANSWER = { "answer1", "answer2", "answer3",
			"answer4", "answer5" };
	private TextView txtTopicTitle, labelLevel, txtCurrentUser,
			txtQuestionTitle, tvCount, tvYours;
	private LinearLayout parentLayout;
	/**
	 * Its length sets numOfQuestion. hintArray and ANSWER are read with the same index, so each
	 * topic needs an entry in both.
	 */
	private String[] speakTopic = {
			"Describe an important choice you had to make in your life.",
			"Describe an artist or entertainer you admire.",
			"Describe an object you particularly like.",
			"Describe a newspaper or magazine you enjoy reading.",
			"Describe a festival that is important in your country." };
	private String [] hint1 = {"When you had this choice", "What you had to choose between", "Whether you made a good choice", "And explain how you felt when you were making this choice"};
	private String [] hint2 = {"Who they are and what they do", "How they became successful","How you found out about them", "And explain why you admire them"};
	private String [] hint3 = {"What it is and what it looks like","What it is made of", "What it is for", "And explain why it is special for you"};
	private String [] hint4 = {"What kind of newspaper / magazine it is","Which parts of it you read regularly", "When and where you read it", "Explain why you enjoy reading it"};
	private String [] hint5 = {"When the festival occurs","What you did during it", "What you like or dislike about it", "And explain why this festival is important"};
	/**
	 * Row i holds the hints for speakTopic[i]. Rows may differ in length, since setHints loops
	 * over whatever row it gets.
	 */
	private String [][] hintArray = {hint1, hint2,hint3,hint4,hint5};
	private int numOfQuestion;
	private Button btnListenAnswer1, btnRecordAnswer1, btnPrev, btnNext,
			btnSamplePlay;
	private Utility utility;
	private AudioRecordingService audioRecordingService;
	/**
	 * Each list holds a single button. The enable and disable methods loop over whatever the lists
	 * contain.
	 */
	private ArrayList<Button> buttonRecordList, buttonPlayList;
	private AudioPlayService audioPlayService;
	private UserRecordButtonListener userRecordButtonListener;
	private UserListenButtonListener userListenButtonListener;
	private User user;
	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;
	/**
	 * Written as a string under the "time" preference by saveTimerSetting.
	 */
	private String DEFAULT_TIME_IN_MINUTES = "3.5f";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_speaking_test);
		initViews();
		initModelsAndServices();
		setInitialValues();
		setTypeface();
		setListeners();
		saveTimerSetting();
		setRecordButtonListeners();
		setPlayButtonListeners();
	}

	private void setListeners() {
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnSamplePlay.setOnClickListener(this);
	}

	/**
	 * Creates the typefaces that setHints uses here and setTypeface uses later, so it must run
	 * before setTypeface. It then shows the first topic, its hints, the answer tags and the
	 * counter.
	 */
	private void setInitialValues() {
		typefaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		typefaceRegular = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Regular.ttf");
		PlayKnowMusic.getInstance().createMusicForSymbol();
		txtTopicTitle.setText(fileName);
		utility.setCurrentTopic(utility.getCurrentTopic());
		txtCurrentUser.setText(user.getName());
		labelLevel.setText(utility.getCurrentTopic().getCurrentLevel()
				.getName());
		txtQuestionTitle.setText(speakTopic[questionCount]);
		setHintsArray(questionCount);
		// With topic name "Topic" and user name "User", the first topic's tag is
		// "TopicUser_answer1".
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount], true));
		setQuestionCount(questionCount);
	}

	/**
	 * Needs initViews to have run, because the button lists are filled with views found there; the
	 * application object must be a Utility for the cast to succeed. fileName and user are set here
	 * and read by setInitialValues and addFileNamePrefix.
	 */
	private void initModelsAndServices() {
		numOfQuestion = speakTopic.length;
		utility = (Utility) this.getApplicationContext();
		fileName = utility.getCurrentTopic().getName();
		user = utility.getCurrentUser();
		buttonRecordList = new ArrayList<Button>();
		buttonPlayList = new ArrayList<Button>();
		audioRecordingService = new AudioRecordingService(this);
		audioPlayService = new AudioPlayService(this);
		createRecordButtonList();
		createListenButtonList();
	}

	private void initViews() {
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
		txtCurrentUser = (TextView) findViewById(R.id.txtcurrentuser);
		txtTopicTitle = (TextView) findViewById(R.id.title);
		txtQuestionTitle = (TextView) findViewById(R.id.txtQuestionTitle);
		labelLevel = (TextView) findViewById(R.id.label_level);
		tvYours = (TextView) findViewById(R.id.tvYours);
		btnSamplePlay = (Button) findViewById(R.id.btnSamplePlay);
		tvCount = (TextView) findViewById(R.id.tvCount);
		btnRecordAnswer1 = (Button) findViewById(R.id.btnRecordAns1);
		btnListenAnswer1 = (Button) findViewById(R.id.btnListenAns1);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);

	}

	private void setQuestionCount(int questionCount) {
		// The parameter shadows the field, so only the local copy is incremented: index 0 shows
		// "1/5" and the field questionCount stays unchanged.
		questionCount++;
		tvCount.setText(String.valueOf(questionCount) + "/" + numOfQuestion);
	}

	private void saveTimerSetting() {
		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sEdit = sPrefs.edit();
		sEdit.putString("time", DEFAULT_TIME_IN_MINUTES);
		sEdit.commit();

	}

	private void setHintsArray(int questionCount) {
		setHints(hintArray[questionCount]);
		
	}
	private void setHints(String [] instructionArray) {
		// Clears the previous topic's hints first, then inflates one child_instruction row per
		// string, so a topic with four hints shows exactly four rows.
		parentLayout.removeAllViews();
		for (int i = 0; i < instructionArray.length; i++) {
			final View childView = getLayoutInflater().inflate(R.layout.child_instruction,
					null);
			TextView tv_child_instruction = (TextView) childView.findViewById(R.id.tv_child_instruction);
			tv_child_instruction.setText(instructionArray[i]);
			tv_child_instruction.setTypeface(typefaceRegular);
			parentLayout.addView(childView);
			
		}		
	}

	private void setTypeface() {
		txtCurrentUser.setTypeface(typefaceRegular);
		txtTopicTitle.setTypeface(typefaceRegular);
		txtQuestionTitle.setTypeface(typefaceRegular);
		labelLevel.setTypeface(typefaceRegular);
		tvCount.setTypeface(typefaceRegular);
		btnSamplePlay.setTypeface(typefaceBold);
		btnListenAnswer1.setTypeface(typefaceBold);
		btnRecordAnswer1.setTypeface(typefaceBold);
		tvYours.setTypeface(typefaceBold);

	}

	private void createListenButtonList() {
		buttonPlayList.add(btnListenAnswer1);

	}

	private void setPlayButtonListeners() {
		// A single listener instance is shared by every play button; it receives the topic name
		// and the false flag when it is constructed.
		userListenButtonListener = new UserListenButtonListener(
				audioPlayService, false, fileName);
		for (Button button : buttonPlayList) {
			button.setOnClickListener(userListenButtonListener);
		}

	}

	private void createRecordButtonList() {
		buttonRecordList.add(btnRecordAnswer1);
	}

	private void setRecordButtonListeners() {
		// One shared recording listener as well, given both audio services and the topic name.
		userRecordButtonListener = new UserRecordButtonListener(
				audioRecordingService, audioPlayService, fileName);
		for (Button button : buttonRecordList) {
			button.setOnClickListener(userRecordButtonListener);
		}

	}

	private String addFileNamePrefix(String qaText, boolean addUserInfo) {
		// Joins the parts with no separator between topic name and user name. For topic "Topic",
		// user "User" and "answer2" it gives "TopicUser_answer2", or "Topicanswer2" when
		// addUserInfo is false.
		String userInfo = user.getName() + UNDERSCORE;
		String fileNameWithoutSuffix = fileName;
		fileNameWithoutSuffix = addUserInfo ? (fileNameWithoutSuffix
				+ userInfo + qaText) : (fileNameWithoutSuffix + qaText);
		return fileNameWithoutSuffix;
	}

	@Override
	public void stopAndReleasePlayer() {
		audioPlayService.stopAndReleaseMPlayer();

	}

	@Override
	public void setStopRecordingButtonImage(Button button) {
		// Instead of changing the button image, opens a RecordingDialog for the button with the
		// recording text.
		RecordingDialog recordingDialog = new RecordingDialog(this, button);
		recordingDialog.showRecording(getResources().getString(
				R.string.recording));
	}

	@Override
	public void disableAllOtherRecording(Button selectedButton) {
		// Disables every record button whose tag differs from the selected button's tag. Each
		// record button needs a non-null tag, which setInitialValues and setTag provide.
		for (Button button : buttonRecordList) {
			if (!button.getTag().equals(selectedButton.getTag()))
				button.setEnabled(false);
		}
	}

	@Override
	public void setStartRecordingButtonImage(Button button) {

	}

	@Override
	public void enableAllRecording() {
		for (Button button : buttonRecordList) {
			button.setEnabled(true);
		}
	}

	@Override
	public void disableAllListening() {
		for (Button button : buttonPlayList) {
			button.setEnabled(false);
		}

	}

	@Override
	public void enableAllListening() {
		for (Button button : buttonPlayList) {
			button.setEnabled(true);
		}

	}

	@Override
	public void onClick(View view) {
		// Prev and Next first stop the sample of the topic being left, then stop at either end
		// with a toast; with five topics, Next at index 4 stays at 4. The view is redrawn and
		// audio released even when the index does not change.
		switch (view.getId()) {
		case R.id.btnPrev:
			PlayKnowMusic.getInstance().stopSymbolMusic(
					questionCount);

			if (questionCount <= 0) {
				questionCount = 0;
				Utility.playKnowToast("In First Topic", this,
						getLayoutInflater());
			} else {
				questionCount--;
			}
			
			changeView();
			releaseAllResource();
			break;

		case R.id.btnNext:
			PlayKnowMusic.getInstance().stopSymbolMusic(
					questionCount);
			if (questionCount >= numOfQuestion-1) {
				questionCount = numOfQuestion-1;
				Utility.playKnowToast("No More Topics",
						getApplicationContext(), getLayoutInflater());
			} else {
				questionCount++;
			}
		
			changeView();
			releaseAllResource();
			break;

		case R.id.btnSamplePlay:
			// Plays the sample for the current topic index.
			PlayKnowMusic.getInstance().playSymbolMusic(questionCount);
			break;

		default:
			break;
		}
		Log.e("Count", String.valueOf(questionCount));
	}

	private void changeView() {
		// Refreshes the counter, the prompt with the tags, and the hints, all from the same
		// questionCount.
		setQuestionCount(questionCount);
		setTag(questionCount);
		setHintsArray(questionCount);

	}

	private void setTag(int questionCount) {
		// Also sets the prompt text, and gives both buttons the same tag string for the current
		// topic.
		txtQuestionTitle.setText(speakTopic[questionCount]);
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount], true));

	}

	@Override
	public void updateResult() {
		// On timeout, leaves the screen the same way as Back.
		moveBack();
	}

	public void moveBack() {
		// Audio is released before the topic list is started with the "fromPracticeScreen" extra
		// set to true; the activity then finishes with the custom transition.
		releaseAllResource();
		Intent intent = new Intent(this, PracticeTopicListActivity.class);
		intent.putExtra("fromPracticeScreen", true);
		startActivity(intent);
		TakeSpeakingTestActivity.this.finish();
		TakeSpeakingTestActivity.this.overridePendingTransition(
				R.anim.activity_in, R.anim.activity_out);
	}

	private void releaseAllResource() {
		// Stops playback first, then recording. Used on each topic change, when leaving the
		// screen, and in onStop.
		stopAndReleasePlayer();
		stopAndReleaseRecorder();
	}

	public void stopAndReleaseRecorder() {
		audioRecordingService.stopRecording();

	}

	@Override
	public void onBackPressed() {
		moveBack();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases audio whenever the activity stops, not only when it is left through moveBack.
		releaseAllResource();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
