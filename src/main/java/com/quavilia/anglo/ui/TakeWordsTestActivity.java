/*
 * Runs a pronunciation drill over a fixed list of phonetic words, one word at a time: the user can
 * play a sample, record an answer and play the recording back. onCreate wires the views, the
 * shared Utility state, the audio services and the button listeners in a set order. Prev and Next
 * then move the zero-based questionCount, and changeView rewrites the word, the sample text and
 * the record/listen button tags for that index. The audio services call back through
 * AudioRecordingInterface to enable or disable buttons and to show a recording dialog. Every
 * navigation and every exit path stops playback and recording first.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.AudioPlayService;
import com.quavilia.anglo.service.AudioRecordingInterface;
import com.quavilia.anglo.service.AudioRecordingService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class TakeWordsTestActivity extends Activity implements
		AudioRecordingInterface, View.OnClickListener, TimerInterface {

	/**
	 * Separator placed after the user name in the recording file names that addFileNamePrefix
	 * builds.
	 */
	public static final String UNDERSCORE = "_";
	public static final String PRE_ANSWER_NAME = "answer";

	private TextView txtCurrentUser, txtTopicTitle, txtQuestionTitle,
			labelLevel, tvYours, tvCount, txtSample;
	private Button btnRecordAnswer1, btnListenAnswer1, btnPrev, btnNext,
			btnSamplePlay;
	private Utility utility;
	private String fileName;
	private UserListenButtonListener userListenButtonListener;
	private UserRecordButtonListener userRecordButtonListener;
	private User user;
	private ArrayList<Button> buttonRecordList;
	private ArrayList<Button> buttonPlayList;
	private AudioRecordingService audioRecordingService;
	private AudioPlayService audioPlayService;
	/**
	 * questionCount is the zero-based index of the word on screen; numOfQuestion is fixed to
	 * wordList.length in initModelsAndServices.
	 */
	private int questionCount = 0, numOfQuestion;
	private Typeface typefaceBold, typefaceRegular, typefaceArialBold;

	/**
	 * Position matters here: index i lines up with sampleWord[i], ANSWER[i] and the word music
	 * index passed to PlayKnowMusic, so inserting or reordering entries shifts all of them
	 * together.
	 */
	private String[] wordList = new String[] {

	// A sound
			"\u0065\u026a\u0064\u0292", "be\u026ak", "ke\u026ak", "ke\u026as", "t\u0283e\u026as", "de\u026a",
			"fe\u026as", "fe\u026at", "fe\u026av\u0259r\u026at", "\u0261e\u026at", "\u0261e\u026az", "le\u026a",
			"me\u026ak", "ne\u026am", "ne\u026a\u0283n\u0329", "pe\u026a\u0283nt", "pe\u026a", "se\u026al",
			"te\u026abl\u0329", "tre\u026a", "we\u026ast", "we\u026av",

			// I sound
			"ba\u026at", "fa\u026at", "fa\u026a\u0259", "\u0261la\u026ad", "\u0261a\u026az", "ha\u026at",
			"ha\u026ap", "a\u026ad\u026a\u0259", "a\u026a\u0259n", "a\u026al\u0259nd", "ka\u026at",
			"ma\u026and", "pa\u026an", "ra\u026as", "\u0283a\u026an", "sla\u026ad", "ta\u026ad", "ta\u026ap",
			"ta\u026a\u0259", "va\u026ap\u0259", "wa\u026a", "wa\u026a\u0259",

			// O sound
			"b\u0259\u028at", "b\u0259\u028ald", "kl\u0259\u028az", "k\u0259\u028am",
			"d\u0259\u028ane\u026a\u0283n\u0329", "d\u0259\u028as\u026ad\u0292", "fl\u0259\u028at",
			"f\u0259\u028akl\u0329", "\u0261r\u0259\u028a", "h\u0259\u028ap", "n\u0259\u028a",
			"l\u0259\u028akl\u0329", "l\u0259\u028ake\u026at", "l\u0259\u028at\u0259s",
			"m\u0259\u028aba\u026al", "m\u0259\u028ast", "n\u0259\u028at\u026as", "\u0259be\u026a",
			"\u0259\u028a\u0283n\u0329", "\u0259\u028ap\u0259n", "f\u0259\u028an",
			"f\u0259\u028at\u0259\u0261r\u0251:f" };

	/**
	 * Sized from wordList, which must be declared above it because field initialisers run in
	 * textual order; setInitialValues fills it.
	 */
	public String ANSWER[] = new String[wordList.length];

	private String[] sampleWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_words_test);

		// Order matters below: views must exist before setInitialValues writes to them.
		// initModelsAndServices must set utility, user and fileName and build the button lists
		// before text, tags and listeners use them. setTypeface needs the fonts that
		// setInitialValues loads.
		initViews();
		initModelsAndServices();
		setInitialValues();
		setTypeface();
		setListeners();
		setRecordButtonListeners();
		setPlayButtonListeners();
	}

	private void setListeners() {
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnSamplePlay.setOnClickListener(this);
	}

	private void setInitialValues() {
		typefaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		typefaceRegular = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Regular.ttf");
		typefaceArialBold = Typeface
				.createFromAsset(getAssets(), "ARIALBD.TTF");

		// Prepares the word audio that btnSamplePlay later plays by questionCount index.
		PlayKnowMusic.getInstance().createMusicForWord();

		// Names are one-based: index 0 gets "answer1" and index 5 gets "answer6".
		for (int i = 0; i < wordList.length; i++) {
			ANSWER[i] = PRE_ANSWER_NAME + (i + 1);
		}

		// Read with the same counter as wordList in setTag, so this resource array needs at least
		// wordList.length entries or navigation throws ArrayIndexOutOfBoundsException.
		sampleWord = getResources().getStringArray(R.array.phonetic_sample_word);

		txtTopicTitle.setText(fileName);
		utility.setCurrentTopic(utility.getCurrentTopic());
		txtCurrentUser.setText(user.getName());
		labelLevel.setText(utility.getCurrentTopic().getCurrentLevel()
				.getName());

		txtQuestionTitle.setText(wordList[0]);
		txtSample.setText(Html.fromHtml(sampleWord[0]));

		// Both buttons carry the same file name, which ties a recording and its playback to the
		// current word and user.
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[0], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[0], true));

		// Shows "1/N" for the first word.
		setQuestionCount(0);

		Utility.playKnowToast("&apos;A&apos; Sound Word",
				TakeWordsTestActivity.this, getLayoutInflater());
	}

	private void initModelsAndServices() {
		numOfQuestion = wordList.length;
		utility = (Utility) getApplicationContext();
		fileName = utility.getCurrentTopic().getName();
		user = utility.getCurrentUser();
		buttonRecordList = new ArrayList<Button>();
		buttonPlayList = new ArrayList<Button>();
		audioRecordingService = new AudioRecordingService(this);
		audioPlayService = new AudioPlayService(this);
		createRecordButtonList();
		createListenButtonList();
	}

	/**
	 * Initialization of all the views used in the screen.
	 * 
	 */
	private void initViews() {
		txtCurrentUser = (TextView) findViewById(R.id.txtcurrentuser);
		txtTopicTitle = (TextView) findViewById(R.id.title);
		txtQuestionTitle = (TextView) findViewById(R.id.txtQuestionTitle);
		labelLevel = (TextView) findViewById(R.id.label_level);
		tvYours = (TextView) findViewById(R.id.tvYours);
		btnSamplePlay = (Button) findViewById(R.id.btnSamplePlay);
		tvCount = (TextView) findViewById(R.id.tvCount);
		txtSample = (TextView) findViewById(R.id.txtSample);

		btnRecordAnswer1 = (Button) findViewById(R.id.btnRecordAns1);

		btnListenAnswer1 = (Button) findViewById(R.id.btnListenAns1);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);

	}

	/**
	 * The increment only changes the local copy, turning the zero-based index into the one-based
	 * position shown; index 0 with numOfQuestion 10 shows "1/10".
	 */
	private void setQuestionCount(int questionCount) {
		questionCount++;
		tvCount.setText(String.valueOf(questionCount) + "/" + numOfQuestion);
	}

	/**
	 * Setting the typeface of the views
	 */
	private void setTypeface() {
		txtCurrentUser.setTypeface(typefaceRegular);
		txtTopicTitle.setTypeface(typefaceRegular);
		txtQuestionTitle.setTypeface(typefaceArialBold);
		labelLevel.setTypeface(typefaceRegular);
		tvCount.setTypeface(typefaceRegular);
		txtSample.setTypeface(typefaceRegular);

		btnSamplePlay.setTypeface(typefaceBold);
		btnListenAnswer1.setTypeface(typefaceBold);
		btnRecordAnswer1.setTypeface(typefaceBold);
		tvYours.setTypeface(typefaceBold);
	}

	private void createListenButtonList() {
		buttonPlayList.add(btnListenAnswer1);
	}

	private void setPlayButtonListeners() {
		// A single listener is shared by every play button and receives the topic name as
		// fileName.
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
		// A single listener is shared by every record button and gets both audio services so it
		// can record and play back.
		userRecordButtonListener = new UserRecordButtonListener(
				audioRecordingService, audioPlayService, fileName);

		for (Button button : buttonRecordList) {
			button.setOnClickListener(userRecordButtonListener);
		}
	}

	/**
	 * Concatenates the topic name, an optional "userName_" and the answer name, with no separator
	 * between topic and user. Topic "Vowels", user "U" and qaText "answer3" give
	 * "VowelsU_answer3", or "Vowelsanswer3" when addUserInfo is false.
	 */
	private String addFileNamePrefix(String qaText, boolean addUserInfo) {
		String userInfo = user.getName() + UNDERSCORE;
		String fileNameWithoutSuffix = fileName;
		String filePath;

		if (addUserInfo)
			filePath = fileNameWithoutSuffix + userInfo + qaText;
		else
			filePath = fileNameWithoutSuffix + qaText;

		return filePath;
	}

	@Override
	public void stopAndReleasePlayer() {
		audioPlayService.stopAndReleaseMPlayer();
	}

	@Override
	public void setStopRecordingButtonImage(Button selectedButton) {
		// AudioRecordingInterface callback; opens a RecordingDialog bound to the pressed button,
		// labelled with the recording string.
		RecordingDialog dialog = new RecordingDialog(TakeWordsTestActivity.this,
				selectedButton);
		dialog.showRecording(getResources().getString(R.string.recording));
	}

	@Override
	public void setStartRecordingButtonImage(Button selectedButton) {
	}

	@Override
	public void disableAllOtherRecording(Button selectedButton) {
		// Compares tags rather than identity, so any button whose tag matches the selected one
		// stays enabled; with the single record button in the list, nothing is disabled.
		for (Button button : buttonRecordList) {
			if (!button.getTag().equals(selectedButton.getTag())) {
				button.setEnabled(false);
			}
		}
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
	public void onClick(View v) {
		// Prev and Next clamp the index to 0..numOfQuestion-1 and show a toast at either end
		// instead of moving. They then refresh the view and release audio, so a recording or
		// playback from the old word does not run on under the new word's tags.
		switch (v.getId()) {
		case R.id.btnPrev:
			// Stops the current word's sample before the index changes, since stopWordMusic is
			// keyed by index.
			PlayKnowMusic.getInstance().stopWordMusic(questionCount);
			if (questionCount <= 0) {
				questionCount = 0;
				Utility.playKnowToast("In First Word",
						TakeWordsTestActivity.this, getLayoutInflater());

			} else {
				questionCount--;
			}
			changeView();
			releaseAllResource();
			break;
		case R.id.btnNext:
			// The group toast is chosen from the index before it advances, so it appears on the
			// tap that leaves the word at that starting count.
			if (questionCount == AngloConstants.I_SOUND_STARTING_COUNT) {
				Utility.playKnowToast("&apos;I&apos; Sound Word",
						TakeWordsTestActivity.this, getLayoutInflater());
			} else if (questionCount == AngloConstants.O_SOUND_STARTING_COUNT) {
				Utility.playKnowToast("&apos;O&apos; Sound Word",
						TakeWordsTestActivity.this, getLayoutInflater());
			}
			PlayKnowMusic.getInstance().stopWordMusic(questionCount);
			if (questionCount >= numOfQuestion - 1) {
				questionCount = numOfQuestion - 1;

				// This toast uses the application context, while the other toasts use the
				// activity.
				Utility.playKnowToast("No More Word",
						getApplicationContext(), getLayoutInflater());

			} else {
				questionCount++;
			}

			changeView();
			releaseAllResource();
			break;
		case R.id.btnSamplePlay:
			PlayKnowMusic.getInstance().playWordMusic(questionCount);
			break;
		default:
			break;
		}
	}

	private void changeView() {
		// Runs after questionCount is updated, so the counter text and the tags match the new
		// word.
		setQuestionCount(questionCount);
		setTag(questionCount);

	}

	private void setTag(int counter) {
		txtQuestionTitle.setText(wordList[counter]);
		txtSample.setText(Html.fromHtml(sampleWord[counter]));
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[counter], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[counter], true));

	}

	@Override
	public void updateResult() {
		// TimerInterface callback; leaves the drill the same way the Back key does.
		moveBack();
	}

	public void moveBack() {
		// Audio is released before leaving. finish removes this screen so PhoneticActivity
		// replaces it, and the transition animation is applied after startActivity and finish.
		releaseAllResource();
		startActivity(new Intent(this, PhoneticActivity.class));
		finish();
		this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	private void releaseAllResource() {
		stopAndReleasePlayer();
		stopAndReleaseRecorder();
	}

	public void stopAndReleaseRecorder() {
		audioRecordingService.stopRecording();
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen in the stack; it always goes to
		// PhoneticActivity through moveBack.
		moveBack();
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseAllResource();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Also stops the sample audio, since onStop only releases the player and the recorder.
		PlayKnowMusic.getInstance().stopWordMusic(questionCount);
		releaseAllResource();
	}

}
