/*
 * Walks the learner through a fixed list of phonetic symbols one at a time, showing each symbol
 * with an HTML-formatted sample word and letting the user record and replay their own
 * pronunciation. A single index, questionCount, drives everything: it picks the symbol, the sample
 * word, the sample sound played through PlayKnowMusic and the answer name tagged onto the record
 * and listen buttons. Prev and Next move that index within bounds, refresh the screen and then
 * stop playback and recording. The recording callbacks enable or disable the buttons held in the
 * two lists. Back and updateResult release the player and recorder and return to PhoneticActivity,
 * and pause and stop also release them.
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

public class TakeSymbolsTestActivity extends Activity implements
		AudioRecordingInterface, View.OnClickListener, TimerInterface {

	/**
	 * Base of each answer name; setInitialValues appends the 1-based position, so index 0 becomes
	 * answer1.
	 */
	public static final String PRE_ANSWER_NAME = "answer";
	/**
	 * Separator placed after the user name by addFileNamePrefix.
	 */
	public static final String UNDERSCORE = "_";

	private Typeface typefaceBold;
	private Typeface typefaceRegular;
	private Typeface typefaceArialBold;

	private Utility utility;

	/**
	 * Zero-based index of the shown symbol; the Prev and Next handlers keep it between 0 and
	 * numOfQuestion - 1.
	 */
	private int questionCount = 0;
	private int numOfQuestion;

	private String fileName;

	private Button btnRecordAnswer1;

	private Button btnListenAnswer1;

	private Button btnNext;
	private Button btnPrev;

	private Button btnSamplePlay;

	private TextView txtQuestionTitle;

	private TextView labelLevel;

	private TextView txtTopicTitle;
	private TextView tvCount;

	private TextView txtCurrentUser;

	private TextView tvYours;

	private TextView txtSample;

	private User user;

	private AudioPlayService audioPlayService;

	private AudioRecordingService audioRecordingService;
	/**
	 * The enable and disable callbacks loop over these lists, which each hold a single button
	 * here.
	 */
	private ArrayList<Button> buttonPlayList;
	private ArrayList<Button> buttonRecordList;

	private UserRecordButtonListener userRecordButtonListener;
	private UserListenButtonListener userListenButtonListener;

	/**
	 * Read from R.array.symbol_word and indexed in step with symbolList, so that array needs at
	 * least as many entries as there are symbols.
	 */
	private String[] sampleWord;

	/**
	 * The order here fixes the index used for sample words, sample sounds and answer names, and
	 * the section toasts in onClick key off positions in this order.
	 */
	private String[] symbolList={
			"ɪ","e","æ","ʌ","ɒ","ʊ","ə","i","u","ɪː","ɑː","ɔː","uː","ɜː",
			"b","d","f","g","h","j","k","l","m","n","p","r","s","t","v","w","z",
			"eɪ","ɑɪ","ɔɪ","əʊ","ɑʊ","ɪə","eə","ʊə","ɑɪə","ɑʊə",
			"ʤ","ŋ","ð","θ","ʃ","Ʒ","ʧ"
	 };
	/**
	 * Sized from symbolList, which must stay declared above this field: field initializers run in
	 * order, so a symbolList declared later would still be null here.
	 */
	public String[] ANSWER = new String[symbolList.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_symbols_test);

		// Order matters: the views must exist before initModelsAndServices puts buttons into the
		// lists, setInitialValues needs both views and the user and topic, it loads the typefaces
		// that setTypeface then applies, and listeners go on last, once the lists are filled.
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

		typefaceBold = Typeface.createFromAsset(this.getAssets(),
				"RobotoSlab-Bold.ttf");
		typefaceRegular = Typeface.createFromAsset(this.getAssets(),
				"RobotoSlab-Regular.ttf");
		typefaceArialBold = Typeface.createFromAsset(this.getAssets(),
				"ARIALBD.TTF");
		
		// Prepares the symbol sounds once, before the Sample button can call playSymbolMusic.
		PlayKnowMusic.getInstance().createMusicForSymbol();
		
		// Builds answer1, answer2 and so on, one name per symbol.
		for (int i = 0; i < symbolList.length; i++) {
			ANSWER[i] = PRE_ANSWER_NAME + (i + 1);
		}

		sampleWord = getResources().getStringArray(R.array.symbol_word);

		txtTopicTitle.setText(fileName);
		utility.setCurrentTopic(utility.getCurrentTopic());
		txtCurrentUser.setText(user.getName());
		labelLevel.setText(utility.getCurrentTopic().getCurrentLevel()
				.getName());

		// Does the same display and tagging as setTag, here for the starting index 0.
		txtQuestionTitle.setText(symbolList[questionCount]);
		txtSample.setText(Html.fromHtml(sampleWord[questionCount]));

		btnRecordAnswer1.setTag(this.addFileNamePrefix(ANSWER[questionCount],
				true));
		btnListenAnswer1.setTag(this.addFileNamePrefix(ANSWER[questionCount],
				true));
		setQuestionCount(questionCount);
		Utility.playKnowToast("Vowels" , this , getLayoutInflater());
	}

	private void initModelsAndServices() {
		numOfQuestion = symbolList.length;

		// The application context is cast to Utility, which supplies the current topic and user.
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
	 * Shows the 1-based position out of the total; with 48 symbols, i = 0 gives 1/48.
	 */
	private void setQuestionCount(int i) {
		int j = i + 1;
		tvCount.setText(new StringBuilder(String.valueOf(j)).append("/")
				.append(numOfQuestion).toString());
	}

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

	/**
	 * One listener is shared by every listen button and is given the topic name.
	 */
	private void setPlayButtonListeners() {
		userListenButtonListener = new UserListenButtonListener(
				audioPlayService, false, fileName);
		for (Button btn : buttonPlayList) {
			btn.setOnClickListener(userListenButtonListener);
		}

	}

	private void createRecordButtonList() {

		buttonRecordList.add(btnRecordAnswer1);
	}

	/**
	 * One listener is shared by every record button, with both the recording and the playing
	 * service.
	 */
	private void setRecordButtonListeners() {
		userRecordButtonListener = new UserRecordButtonListener(
				audioRecordingService, audioPlayService, fileName);
		for (Button btn : buttonRecordList) {
			btn.setOnClickListener(userRecordButtonListener);
		}

	}

	/**
	 * Joins the parts by plain concatenation with no separator between topic and user; with topic
	 * T, user U and answer1 it returns TU_answer1, and without user info it returns Tanswer1.
	 */
	private String addFileNamePrefix(String qaText, boolean addUserInfo) {
		String userInfo = user.getName() + UNDERSCORE;
		String fNameWithoutSuffix = fileName;
		return addUserInfo ? fNameWithoutSuffix + userInfo + qaText
				: fNameWithoutSuffix + qaText;
	}

	@Override
	public void stopAndReleasePlayer() {
		audioPlayService.stopAndReleaseMPlayer();
	}

	@Override
	public void setStartRecordingButtonImage(Button source) {

	}

	/**
	 * Opens a RecordingDialog for the pressed button, with the recording string as its message.
	 */
	@Override
	public void setStopRecordingButtonImage(Button source) {

		RecordingDialog dialog = new RecordingDialog(TakeSymbolsTestActivity.this, source);
		dialog.showRecording(getResources().getString(R.string.recording));

	}

	/**
	 * Only buttons whose tag differs from the pressed one are disabled, so the pressed button
	 * stays enabled.
	 */
	@Override
	public void disableAllOtherRecording(Button currentBtn) {

		for (Button btn : buttonRecordList) {
			if (!btn.getTag().equals(currentBtn.getTag()))
				btn.setEnabled(false);
		}

	}

	@Override
	public void enableAllRecording() {
		for (Button btn : buttonRecordList) {
			btn.setEnabled(true);
		}

	}

	@Override
	public void disableAllListening() {
		for (Button btn : buttonPlayList) {
			btn.setEnabled(false);
		}

	}

	@Override
	public void enableAllListening() {
		for (Button btn : buttonPlayList) {
			btn.setEnabled(true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnPrev:
			// Stops the sample sound by the current index, before that index changes.
			PlayKnowMusic.getInstance().stopSymbolMusic(questionCount);
			// On the first symbol the index is pinned at 0 with a toast, but the view is still
			// refreshed and resources released.
			if (questionCount <= 0) {
				questionCount = 0;
				Utility.playKnowToast("In First Symbol", this, getLayoutInflater());
			} else {
				questionCount--;
			}
			
			changeView();
			releaseAllResource();
			break;
		case R.id.btnNext:
			
			// The section toasts test the index before it advances, so each appears when Next is
			// pressed on the symbol at that constant's position.
			if(questionCount == AngloConstants.CONSONANTS_STARTING_COUNT){
				Utility.playKnowToast("Consonants" , this , getLayoutInflater());
			}else if(questionCount == AngloConstants.DIPHTHONGS_STARTING_COUNT){
				Utility.playKnowToast("Diphthongs" , this , getLayoutInflater());
			}else if(questionCount == AngloConstants.TRIPHTHONGS_STARTING_COUNT){
				Utility.playKnowToast("Triphthongs" , this , getLayoutInflater());
			}else if(questionCount == AngloConstants.SPECIAL_SYMBOLS_STARTING_COUNT){
				Utility.playKnowToast("Special Symbols" , this , getLayoutInflater());
			}
			PlayKnowMusic.getInstance().stopSymbolMusic(questionCount);
			// On the last symbol the index stays at numOfQuestion - 1 and a toast is shown instead
			// of advancing.
			if (questionCount >= numOfQuestion - 1) {
				questionCount = numOfQuestion - 1;
				Utility.playKnowToast("No More Symbol", getApplicationContext(),
						getLayoutInflater());
			} else {
				questionCount++;
			}
			
			// The view is redrawn for the new index first, then playback and recording are stopped
			// so nothing from the previous symbol carries on.
			changeView();
			releaseAllResource();
			
			break;
		case R.id.btnSamplePlay:
			PlayKnowMusic.getInstance().playSymbolMusic(questionCount);
			break;

		default:
			break;
		}

	}

	private void changeView() {
		

		setQuestionCount(questionCount);
		setTag(questionCount);
	}

	/**
	 * Shows symbol i and its sample word, and gives both answer buttons the same name for that
	 * symbol.
	 */
	private void setTag(int i) {
		txtQuestionTitle.setText(symbolList[i]);
		txtSample.setText(Html.fromHtml(sampleWord[i]));
		
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[i], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[i], true));

	}

	@Override
	public void updateResult() {
		// release all player resource here
		moveBack();
	}

	/**
	 * Releases the player and recorder before starting PhoneticActivity, then finishes this
	 * activity and applies the transition.
	 */
	public void moveBack() {
		releaseAllResource();
		this.startActivity(new Intent(this, PhoneticActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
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
		// Pausing also stops the current sample sound, which onStop does not do.
		PlayKnowMusic.getInstance().stopSymbolMusic(questionCount);
		releaseAllResource();
	}
}
