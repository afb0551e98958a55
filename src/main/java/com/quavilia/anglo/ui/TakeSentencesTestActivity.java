/*
 * An Android screen that walks a learner through a fixed list of phonetic sentences, one at a
 * time, showing each with its sample text, playing a sample sound and letting the user record and
 * replay an answer. onCreate finds the views, builds the services and button lists, fills in the
 * first sentence, applies fonts and then attaches listeners. The zero-based field questionCount is
 * the shared position: it indexes sentencesList, sampleWord and ANSWER, and it selects the
 * sentence sound in PlayKnowMusic. Prev and Next keep that index in range, redraw the sentence,
 * retag the answer buttons and release the player and recorder. Pause, stop, back and the timer
 * callback also release them.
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
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

/**
 * Besides handling clicks, the activity serves as the callback for recording events, which turn
 * the answer buttons on and off, and for a timer, which leaves the screen.
 */
public class TakeSentencesTestActivity extends Activity implements
		AudioRecordingInterface, View.OnClickListener, TimerInterface {
	private User user;
	private Utility utility;
	private Typeface typefaceBold, typefaceRegular, typefaceArialBold;
	private TextView txtTopicTitle, txtQuestionTitle, labelLevel, tvCount,
			tvYours;
	private TextView txtCurrentUser, txtSample;
	private int numOfQuestion;
	private Button btnRecordAnswer1, btnListenAnswer1;
	private Button btnSamplePlay;
	private Button btnPrev, btnNext;
	/**
	 * Only onClick changes this index, and it stays within 0 to numOfQuestion - 1.
	 */
	private int questionCount = 0;
	private UserRecordButtonListener userRecordButtonListener;
	private UserListenButtonListener userListenButtonListener;
	public static final String UNDERSCORE = "_";
	public static final String PRE_ANSWER_NAME = "answer";
	private ArrayList<Button> buttonRecordList;
	private ArrayList<Button> buttonPlayList;
	private String fileName;
	private AudioRecordingService audioRecordingService;
	private AudioPlayService audioPlayService;
	/**
	 * The length of this array sets numOfQuestion and the size of ANSWER. The resource array
	 * sampleWord is read with the same index, so it needs at least as many entries.
	 */
	private String sentencesList[] = {
			"| ˈaɪ heɪt tə pleɪ ˈkrɪkɪt |",
			"| maɪ ˈfeɪvərət ˈpɑːstaɪm z ˈbəʊtɪŋ |",
			"| ðə ɡəʊld reɪts ə haɪ |",
			"| heɪst ˈmeɪks weɪst |",
			"| ðə ˈləʊtəs ɪz ˈfləʊtɪŋ ɒn ðə leɪk |",
			"| ðə ˈdeɪndʒərəs ˈvaɪpə wəz kləʊs tə ðə ɡeɪt |",
			"| ðə haɪt əv ðə ɡeɪt s ləʊ |",
			"| ˈaɪ ˈlaɪk ðə dʒəʊks hi kræks |",
			"| ðə seɪl wəz ləʊ |",
			"| ðə waɪt keɪk s ɒn ðə treɪ |",
			"| ðə ˈdəʊsɪdʒ əv ˈmedsn̩ z ləʊ |",
			"| maɪ ˈfeɪvərɪt fuːd z raɪs |",
			"| pliːz kləʊz ðə ɡeɪt |",
			"| ˈmeɪk heɪ waɪl ðə sʌn ʃaɪnz |",
			"| ɪts nɒt seɪf tə tʌtʃ ɪˈlektrɪkl̩ ˈwaɪəz |",
			"| haɪ | ɡaɪz waɪ ə ju ˈheɪsti |",
			"| ðə kæt wəz taɪd tə ðə ɡeɪt |",
			"| ðə ˈnəʊbl̩ ˈæŋɡl̩ wəz kaɪnd |",
			"| ðə pleɪn ˈɡlaɪdɪd ˈəʊvə ðə klaʊdz |",
			"| ðə teɪmd ˈvaɪpə wəz kləʊs tə ðə bʊʃ |",
			"| ðə deɪ laɪt s braɪt |",
			"| məʊst əv ðə ˈpeɪpəz wə saɪnd baɪ ɪm |",
			"| hɪz feɪm riːtʃt ˈɡreɪt haɪts |",
			"| ðə ˈməʊtə raɪd wəz ˈdeɪndʒərəs |",
			"| ðə ɡaɪz ˈjuːs ˈməʊbaɪl ɔːl deɪ |",
			"| paɪn triːz ɡrəʊ tɔːl |",
			"| ðə waɪt keɪk həz ə həʊl |",
			"| ˈaɪ wəz ˈhæpi ðə ˈməʊmənt ˈaɪ ˈnəʊtɪst ðə meɪl |",
			"| ˈkaɪndli teɪk ə ˈnəʊtɪs |",
			"| ðə leɪk s ləʊˈkeɪtɪd nɪə ðə waɪt ˈbɪldɪŋ |",
			"| ðə waɪz ˈləʊkl̩ pəˈliːs bʊkt ə keɪs əˈɡenst ðə θiːf |",
			"| ðə z ə ləʊ taɪd ət ðə kəʊst |",
			"| ˈrʌbə z ˈjuːst tə ˈmeɪk ˈtaɪəz |",
			"| ðə pleɪn flaɪz haɪ ɪn ðə skaɪ |",
			"| ˈaɪ nəʊ ɪts ə laɪ |"
			};
	 private String[] sampleWord;
	public String ANSWER[];
	{
		// Instance initializers run in textual order before the constructor body, so sentencesList
		// is already assigned when ANSWER takes its length.
		ANSWER = new String[sentencesList.length];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of these calls matters. setInitialValues reads the views found by initViews
		// and the user and fileName loaded by initModelsAndServices. The listener setup loops over
		// the button lists that initModelsAndServices fills.
		setContentView(R.layout.activity_take_sentences_test);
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
		typefaceBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		typefaceRegular = Typeface
				.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
		typefaceArialBold = Typeface.createFromAsset(getAssets(),
				"ARIALBD.TTF");
		PlayKnowMusic.getInstance().createMusicForSentence();
		for (int i = 0; i < sentencesList.length; i++) {
			// Index 0 gives "answer1", so the answer names are one-based.
			ANSWER[i] = PRE_ANSWER_NAME + (i + 1);
		}
		 sampleWord  =getResources().getStringArray(R.array.phonetic_sample_sentence);
		
		txtTopicTitle.setText(fileName);
		utility.setCurrentTopic(utility.getCurrentTopic());

		txtCurrentUser.setText(user.getName());
		labelLevel.setText(utility.getCurrentTopic().getCurrentLevel()
				.getName());

		txtQuestionTitle.setText(sentencesList[questionCount]);
		// Html.fromHtml renders any markup in the sample string, so it is not shown as raw text.
		txtSample.setText(Html.fromHtml(sampleWord[questionCount]));
		btnRecordAnswer1
				.setTag(addFileNamePrefix(ANSWER[questionCount], true));
		btnListenAnswer1
				.setTag(addFileNamePrefix(ANSWER[questionCount], true));
		// At the start this shows "1/35".
		setQuestionCount(questionCount);
	}

	/**
	 *  Initialize models and services
	 */
	private void initModelsAndServices() {
		numOfQuestion = sentencesList.length;
		// The cast requires the application object to be a Utility. The current topic and user are
		// read from that shared object.
		utility = (Utility) getApplicationContext();
		fileName = utility.getCurrentTopic().getName();
		user = utility.getCurrentUser();
		buttonRecordList = new ArrayList<Button>();
		buttonPlayList = new ArrayList<Button>();

		// Both services receive this activity as their context and callback.
		audioRecordingService = new AudioRecordingService(this);
		audioPlayService = new AudioPlayService(this);

		createRecordButtonList();
		createListenButtonList();
	}

	/**
	 * Initialize all views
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


	private void setQuestionCount(int questionCount) {
		// The count is shown one-based, so index 34 of 35 shows "35/35".
		int qCount = questionCount + 1;
		tvCount.setText(String.valueOf(qCount) + "/" + numOfQuestion);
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

	/**
	 * UserListenButtonListener methods
	 */
	private void createListenButtonList() {
		buttonPlayList.add(btnListenAnswer1);
	}

	private void setPlayButtonListeners() {
		// This runs after createListenButtonList, so every listen button shares this one listener.
		userListenButtonListener = new UserListenButtonListener(
				audioPlayService,false,fileName);
		for (Button button : buttonPlayList) {
			button.setOnClickListener(userListenButtonListener);

		}
	}

	// UserRecordButtonListener methods
	private void createRecordButtonList() {
		buttonRecordList.add(btnRecordAnswer1);
	}

	private void setRecordButtonListeners() {
		// One recording listener is built with both services and the topic name, and it is
		// attached to every record button.
		userRecordButtonListener = new UserRecordButtonListener(
				audioRecordingService, audioPlayService,fileName);
		for (Button button : buttonRecordList) {
			button.setOnClickListener(userRecordButtonListener);

		}
	}


	/**
	 * AudioRecordingInterface methods
	 */
	/**
	 * Builds the file name from the topic name, optionally the user name
	 * and an underscore, and the answer text
	 * 
	 * @param qaText
	 * @param addUserInfo
	 * @return
	 */
	private String addFileNamePrefix(String qaText, boolean addUserInfo) {
		// The user part ends in an underscore, but nothing separates the topic name from the user
		// name.
		String userInfo = user.getName() + UNDERSCORE;
		String filePath = fileName;
		if (addUserInfo) {
			filePath = filePath + userInfo + qaText;
		} else {
			filePath = filePath + qaText;
		}
		return filePath;
	}

	@Override
	public void stopAndReleasePlayer() {
		audioPlayService.stopAndReleaseMPlayer();
	}

	@Override
	public void setStartRecordingButtonImage(Button selectedButton) {

	}

	@Override
	public void setStopRecordingButtonImage(Button selectedButton) {
		// When recording starts, a dialog opens bound to the pressed button and shows the
		// recording label.
		RecordingDialog dialog = new RecordingDialog(this, selectedButton);
		dialog.showRecording(getResources().getString(R.string.recording));
	}

	@Override
	public void disableAllOtherRecording(Button selectedButton) {
		for (Button b : buttonRecordList) {
			// Buttons are matched by their tags, not by identity. The list holds one button whose
			// tag is the selected one, so nothing is disabled here.
			if (!b.getTag().equals(selectedButton.getTag())) {
				b.setEnabled(false);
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

	/**
	 * onClick method of the previous, next and sample play buttons
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrev:
			// The sample is stopped before the index changes, so the sound of the sentence being
			// left is the one that stops.
			PlayKnowMusic.getInstance().stopSentenceMusic(questionCount);
			// At the first sentence the index stays at 0 and a toast appears. The view is still
			// refreshed and resources are still released.
			if (questionCount <= 0) {
				questionCount = 0;

				Utility.playKnowToast("In First Sentence",
						TakeSentencesTestActivity.this, getLayoutInflater());
			} else {
				questionCount--;
			}
			changeView();
			// Any playback or recording of the previous answer is stopped once the tags point at
			// the new sentence.
			releaseAllResource();
			break;

		case R.id.btnNext:
			PlayKnowMusic.getInstance().stopSentenceMusic(questionCount);
			// With 35 sentences, pressing Next at index 34 keeps the index at 34 and shows a
			// toast.
			if (questionCount >= numOfQuestion - 1) {
				questionCount = numOfQuestion - 1;

				Utility.playKnowToast("No More Sentence",
						getApplicationContext(), getLayoutInflater());
			} else {
				questionCount++;
			}
			changeView();
			releaseAllResource();
			break;
			case R.id.btnSamplePlay:
		
			// The sample sound comes from the PlayKnowMusic singleton, picked by the current
			// index. Its sounds are prepared in setInitialValues.
			PlayKnowMusic.getInstance().playSentenceMusic(questionCount);
			
			break;
		}
	}

	private void changeView() {
		setQuestionCount(questionCount);
		setTag(questionCount);
	}

	private void setTag(int index) {
		txtQuestionTitle.setText(sentencesList[index]);
        txtSample.setText(Html.fromHtml(sampleWord[index]));
		btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[index], true));
		btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[index], true));
	}

	/**
	 * TimerInterface updateResult() method
	 */
	@Override
	public void updateResult() {
		// When the timer reports, the activity leaves the screen the same way as the back button.
		moveBack();

	}

	/**
	 * makes a Transition to Back Activity
	 */
	public void moveBack() {
		// Player and recorder are released before the next activity starts.
		releaseAllResource();
		startActivity(new Intent(this, PhoneticActivity.class));
		// finish removes this screen from the back stack. The transition override is placed right
		// after startActivity and finish so it animates this change.
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * release all Resource
	 */
	private void releaseAllResource() {
		stopAndReleasePlayer();
		stopAndReleaseRecorder();
	}

	
	public void stopAndReleaseRecorder() {
		// For the recorder, stopping the recording is the whole release step.
		audioRecordingService.stopRecording();

	}


	@Override
	public void onBackPressed() {
		moveBack();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The release also runs in onStop, which covers leaving the screen without using the
		// buttons.
		releaseAllResource();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing also stops the sample sound for the current sentence, which releaseAllResource
		// does not do.
		PlayKnowMusic.getInstance().stopSentenceMusic(questionCount);
		releaseAllResource();
	}

}
