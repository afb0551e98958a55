/*
 * Runs a quiz screen that shows one question at a time, with four answer buttons, a counter
 * button, previous and next buttons, timer labels, a music button and a zoom button. onCreate
 * inflates the layout, binds the views and fonts, makes the activity the shared click listener,
 * fills optionButtons, and reads the current user and topic from the application object. Public
 * setters write question text, images, answers, the count and navigation state into the views.
 * onClick sends count and previous taps to testActivityService, then calls showResult, and sends
 * option taps to optionSelected. Several protected methods have empty bodies here and work as
 * hooks.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.db.DatabaseHandler;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.service.FileReaderHelper;
import com.quavilia.anglo.service.QuizActivityService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.TimerUtility;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class QuizActivity extends Activity implements View.OnClickListener {

	/**
	 * The four answer buttons in the order option1 to option4, filled in onCreate;
	 * setButtonClickableState walks this list, so it must be filled before that runs.
	 */
	private ArrayList<Button> optionButtons;
	/**
	 * False by default and written only through setFirstQuestion; onClick reads it to decide
	 * whether a previous tap reaches the service.
	 */
	private boolean firstQuestionFlag;
	private boolean lastQuestionFlag;

	protected Button btnCount;
	protected Button btnNext;
	protected Button btnPrevious;
	protected ScrollView questionLayout;
	protected LinearLayout optionLayout;
	protected FrameLayout reviewLayout;

	private TextView labelQuestion;
	private Button btnOption1;
	private Button btnOption2;
	private Button btnOption3;
	private Button btnOption4;
	private TextView txtTitle;
	private TextView txtLevel;

	/**
	 * Created lazily by delayAndshowResultScreen and then reused; runnable holds the task it
	 * posted most recently.
	 */
	private Handler handler;
	private Runnable runnable;

	private TextView txtReview;
	protected QuizActivityService testActivityService;
	protected TextView tvTimeDuration;

	// ------ user details
	protected TextView txtUser;

	// ------ Timer
	protected TextView txtMin;
	protected TextView txtSec;
	protected TextView txtTimeSeparator;

	// ----- music
	protected Button btnPlayMusic;
	protected ImageView btnZoom;

	protected Typeface typeFace;
	protected Typeface typeFaceBold;
	protected Typeface typeFaceQandA;
	protected Topic currentTopic;
	protected Typeface typeFaceClock;
	protected Typeface typeFaceQandATamil;
	protected TimerUtility timerUtility;

	protected Utility utility;

	QuestionAndAnswer currentQuestion;
	long balanceAvailableTime;
	/**
	 * The zoom views are assigned each time showZoomDialog builds a dialog and stay null until the
	 * first one is built.
	 */
	public TextView txtZoomQuestion;
	public Button btnZoomOption1;

	public Button btnZoomOption2;

	public Button btnZoomOption3;

	public Button btnZoomOption4;

	DatabaseHandler dbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar

		// requestWindowFeature must run before setContentView, which happens inside
		// setLayoutAndView; Android rejects a window feature requested after content is set.
		setLayoutAndView();
				
		// setButtonListeners and addOptionButtonsToArrayList both read the view fields assigned
		// here, so they would get nulls if called first.
		setViewId();
		setButtonListeners();

		optionButtons = new ArrayList<Button>();
		addOptionButtonsToArrayList();

		// setUser assigns utility, which the next line dereferences, so this order is required.
		setUser();
		currentTopic = utility.getCurrentTopic();

	}

	/**
	 * Called first in every onClick and in the close buttons of both dialogs.
	 */
	protected void playButtonSound() {
		PlayKnowMusic.getInstance().playButtonSound();
	}

	/**
	 * A subclass may inflate another layout here, but it must contain every id that setViewId
	 * looks up, or a later setTypeface call hits a null view.
	 */
	protected void setLayoutAndView() {
		setContentView(R.layout.quiz);
	}

	private void setUser() {
		// The cast requires the manifest's application class to be Utility; any other class throws
		// ClassCastException here.
		utility = (Utility) getApplication();
		txtUser = (TextView) findViewById(R.id.txtcurrentuser);
		// Throws NullPointerException if getCurrentUser() returns null.
		txtUser.setText(utility.getCurrentUser().getName());
	}

	private void setViewId() {
		
		typeFaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		typeFace = Typeface
				.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
		typeFaceClock = Typeface.createFromAsset(getAssets(), "DS-DIGIT_0.TTF");

		typeFaceQandA = Typeface
				.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");

		questionLayout = (ScrollView) findViewById(R.id.questionLayout);
		// The question area is drawn at 40% opacity once its views are bound.
		questionLayout.setAlpha(0.4f);
		optionLayout = (LinearLayout) findViewById(R.id.optionLayout);

		reviewLayout = (FrameLayout) findViewById(R.id.review);

		labelQuestion = (TextView) findViewById(R.id.question);
		btnOption1 = (Button) findViewById(R.id.option1);
		btnOption2 = (Button) findViewById(R.id.option2);
		btnOption3 = (Button) findViewById(R.id.option3);
		btnOption4 = (Button) findViewById(R.id.option4);
		txtTitle = (TextView) findViewById(R.id.title);
		txtLevel = (TextView) findViewById(R.id.label_level);
		txtReview = (TextView) findViewById(R.id.labelReview);
		btnCount = (Button) findViewById(R.id.count);

		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrevious = (Button) findViewById(R.id.btnPrev);

		txtUser = (TextView) findViewById(R.id.txtcurrentuser);


		txtMin = (TextView) findViewById(R.id.timerTextMinutes);
		txtSec = (TextView) findViewById(R.id.timerTextSeconds);
		txtTimeSeparator = (TextView) findViewById(R.id.timerSeparator);

		
		txtMin.setTypeface(typeFaceClock);
		txtSec.setTypeface(typeFaceClock);
		txtUser.setTypeface(typeFace);

		labelQuestion.setTypeface(typeFaceQandA);
		btnOption1.setTypeface(typeFaceQandA);
		btnOption2.setTypeface(typeFaceQandA);
		btnOption3.setTypeface(typeFaceQandA);
		btnOption4.setTypeface(typeFaceQandA);

		txtLevel.setTypeface(typeFace);
		txtReview.setTypeface(typeFace);
		txtTitle.setTypeface(typeFace);

		btnCount.setTypeface(typeFace);

		btnPlayMusic = (Button) findViewById(R.id.btnPlayMusic);
		// The music and zoom views get their own listeners rather than this activity's onClick, so
		// playButtonSound does not run for them; the zoom path plays buttonClickSound itself.
		btnPlayMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnPlayMusic();
			}
		});

		btnZoom = (ImageView) findViewById(R.id.btnZoom);
		btnZoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnZoomClick();
			}
		});
		
		tvTimeDuration = (TextView) findViewById(R.id.tvTimeDuration);
		tvTimeDuration.setTypeface(typeFace);
		
		tvTimeDuration.setText("Duration :03:03 min");
	}

	
	
	
	
	

	/**
	 * Every view registered here goes to the single onClick, which tells them apart by view id.
	 */
	private void setButtonListeners() {
		btnOption1.setOnClickListener(this);
		btnOption2.setOnClickListener(this);
		btnOption3.setOnClickListener(this);
		btnOption4.setOnClickListener(this);
		btnCount.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		labelQuestion.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
	}

	private void addOptionButtonsToArrayList() {
		optionButtons.add(btnOption1);
		optionButtons.add(btnOption2);
		optionButtons.add(btnOption3);
		optionButtons.add(btnOption4);
	}

	/**
	 * Returns the same list object that setButtonClickableState iterates.
	 */
	public ArrayList<Button> getOptionButtons() {

		return optionButtons;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no further action; any other item falls through
			// to the default Activity handling.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		playButtonSound();

		if (v.getId() == R.id.count) {
			// The count button acts as the forward control: the service moves to the next
			// question, then showResult refreshes the screen. testActivityService must be assigned
			// before any count or previous tap, since it is dereferenced directly.
			testActivityService.showNextQuestion();

			showResult();

		} else if (v.getId() == R.id.btnPrev) {

			// The flag is false until setFirstQuestion(true) is called. While it is true, a
			// previous tap only shows a toast and the service is never asked to step back.
			if (isFirstQuestion()) {
				Utility.playKnowToast("In First Question", QuizActivity.this,
						getLayoutInflater());
			} else {
				testActivityService.showPreviousQuestion();
				showResult();
			}
		} else if (v.getId() == R.id.option1) {
			// Positions are one-based: option1 passes 1, and so on up to option4, which passes 4.
			optionSelected((Button) v, 1);
		} else if (v.getId() == R.id.option2) {
			optionSelected((Button) v, 2);
		} else if (v.getId() == R.id.option3) {
			optionSelected((Button) v, 3);
		} else if (v.getId() == R.id.option4) {
			optionSelected((Button) v, 4);
		} else if (v.getId() == R.id.review) {

		}

	}

	/**
	 * Empty here; onClick still calls it for each option tap, so behaviour comes from an override.
	 */
	protected void optionSelected(Button button, int buttonPosition) {

	}

	protected void showResult() {
	}

	public void btnPlayMusic() {

	}

	public void btnZoomClick() {
		PlayKnowMusic.getInstance().buttonClickSound();
		showZoomDialog();
	}

	// --------------------------------------------------------------------------------------------------

	protected void delayAndshowResultScreen(int delayTime) {
		// Taps are blocked before the task is posted, so nothing can be pressed during the wait.
		// For example, delayTime 2000 re-enables the buttons and calls goingToCompleteTest about 2
		// s later. The no-argument Handler binds to the calling thread's Looper, so this must be
		// called on a thread that has one.
		setButtonClickableState(false);
		if (handler == null) {
			handler = new Handler();
		}
		runnable = new Runnable() {
			@Override
			public void run() {
				setButtonClickableState(true);
				goingToCompleteTest();
			}
		};
		handler.postDelayed(runnable, delayTime);
	}

	@SuppressWarnings("deprecation")
	private void hideDetailLayout() {
		// Hides both areas; GONE also releases their layout space.
		questionLayout.setVisibility(View.GONE);

		optionLayout.setVisibility(View.GONE);

	}

	@SuppressWarnings("deprecation")
	private void showDetailLayout() {
		questionLayout.setVisibility(View.VISIBLE);

		optionLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Uses setClickable rather than setEnabled, so the look and the enabled state set by
	 * disableNextButton or disablePreviousButton are left untouched; a disabled button stays
	 * unresponsive even when this passes true.
	 */
	private void setButtonClickableState(boolean clickState) {
		btnNext.setClickable(clickState);
		btnPrevious.setClickable(clickState);
		btnCount.setClickable(clickState);
		reviewLayout.setClickable(clickState);
		for (Button button : optionButtons) {
			button.setClickable(clickState);
		}
	}

	protected void goingToCompleteTest() {

	}

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setLevel(String level) {
		txtLevel.setText(level);
	}

	public void setQuestion(String question) {
		// Html markup in the question is rendered, and the scrolling movement method lets text
		// longer than the label scroll inside it; both are reapplied on every call.
		labelQuestion.setText(readAsHtml(question));
		labelQuestion.setMovementMethod(new ScrollingMovementMethod());
	}

	public void setQuestionImage(String questionImage, String imageFolder) {
		// getIdentifier returns 0 when no drawable of that name is bundled. Only then is the file
		// under imageFolder read, and a null bitmap from it falls back to setDefaultQuestionImage.
		// The image is shown above the question text.
		int imageId = getResources().getIdentifier(questionImage, "drawable",
				getPackageName());

		if (imageId == 0) {
			FileReaderHelper fileReaderHelper = new FileReaderHelper();
			// The same size is passed for both width and height.
			int imageSize = getQuestionImageSize(false);
			Bitmap finalBitmap = fileReaderHelper.getImageBitmap(questionImage,
					imageFolder, imageSize, imageSize);

			if (finalBitmap == null) {
				setDefaultQuestionImage();
			} else {
				labelQuestion.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), finalBitmap), null, null);
			}
		} else {
			labelQuestion.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
		}

	}

	/**
	 * Picks a square image size from the screen size category. For example, a normal-size screen
	 * with isFullZoom true gives ZOOM_NORMAL_QUESTION_IMAGE_SIZE. Small and normal screens share
	 * the NORMAL constants, and large, xlarge or undefined screens use the LARGE ones.
	 */
	private int getQuestionImageSize(boolean isFullZoom) {
		int screenLayout = getResources().getConfiguration().screenLayout;
		// Masking keeps only the size-category bits, because screenLayout also packs other fields
		// that would break the switch match.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
		// This start value is overwritten by every case, including default.
		int imageSize = AngloConstants.LARGE_QUESTION_IMAGE_SIZE;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			if (isFullZoom) {
				imageSize = AngloConstants.ZOOM_NORMAL_QUESTION_IMAGE_SIZE;
			} else {
				imageSize = AngloConstants.NORMAL_QUESTION_IMAGE_SIZE;
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			if (isFullZoom) {
				imageSize = AngloConstants.ZOOM_NORMAL_QUESTION_IMAGE_SIZE;
			} else {
				imageSize = AngloConstants.NORMAL_QUESTION_IMAGE_SIZE;
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			if (isFullZoom) {
				imageSize = AngloConstants.ZOOM_LARGE_QUESTION_IMAGE_SIZE;
			} else {
				imageSize = AngloConstants.LARGE_QUESTION_IMAGE_SIZE;
			}
			break;
		default:
			if (isFullZoom) {
				imageSize = AngloConstants.ZOOM_LARGE_QUESTION_IMAGE_SIZE;
			} else {
				imageSize = AngloConstants.LARGE_QUESTION_IMAGE_SIZE;
			}
			break;
		}
		return imageSize;
	}

	public void setDefaultQuestionImage() {
		// Passing zero ids removes all four compound drawables, so an image left over from the
		// previous question does not stay on the label.
		labelQuestion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Shared by the question label and all four option setters, so markup renders the same way in
	 * each.
	 */
	private Spanned readAsHtml(String question) {
		return Html.fromHtml(question);
	}

	public void setOption1(String answer) {
		btnOption1.setText(readAsHtml(answer));
	}

	public void setOption2(String answer) {
		btnOption2.setText(readAsHtml(answer));
	}

	public void setOption3(String answer) {
		btnOption3.setText(readAsHtml(answer));
	}

	public void setOption4(String answer) {
		btnOption4.setText(readAsHtml(answer));
	}

	public void setCount(String questionCount) {
		// The same button also works as the forward control in onClick.
		btnCount.setText(questionCount);
	}

	public void setResult(String result) {

	}

	public void disableNextButton() {
		// setEnabled greys the button and stops it reacting; isNextEnabled reads this state back.
		btnNext.setEnabled(false);

	}

	public void enableNextButton() {
		btnNext.setEnabled(true);
	}

	public void disablePreviousButton() {
		btnPrevious.setEnabled(false);

	}

	public void enablePreviousButton() {
		btnPrevious.setEnabled(true);
	}

	public Button getBtnOption1() {
		return btnOption1;
	}

	public Button getBtnOption2() {
		return btnOption2;
	}

	public Button getBtnOption3() {
		return btnOption3;
	}

	public Button getBtnOption4() {
		return btnOption4;
	}

	public boolean isNextEnabled() {
		return btnNext.isEnabled();
	}

	public boolean isPreviousEnabled() {
		return btnPrevious.isEnabled();
	}

	public void setLastQuestion(boolean isLastQuestion) {
		// Only stores the flag; no view changes here.
		lastQuestionFlag = isLastQuestion;
	}

	public void setFirstQuestion(boolean isFirstQuestion) {
		firstQuestionFlag = isFirstQuestion;

	}

	public boolean isLastQuestion() {
		return lastQuestionFlag;
	}

	public boolean isFirstQuestion() {
		return firstQuestionFlag;
	}

	public void updateResult() {

	}

	public TextView getTxtZoomQuestion() {
		return txtZoomQuestion;
	}

	public Button getBtnZoomOption1() {
		return btnZoomOption1;
	}

	public Button getBtnZoomOption2() {
		return btnZoomOption2;
	}

	public Button getBtnZoomOption3() {
		return btnZoomOption3;
	}

	public Button getBtnZoomOption4() {
		return btnZoomOption4;
	}

	/**
	 * Shows the current question's image in a centred dialog. A bundled drawable is used first;
	 * otherwise the file is read from the folder named after the service's current topic, at the
	 * zoom size. When no bitmap comes back, the view is left with a transparent background.
	 */
	private void showExpandedImageViewDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The feature request must come before setContentView on the next line, just as in
		// onCreate.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.expanded_image_dialog);
		final ImageView expandedImageView = (ImageView) dialog
				.findViewById(R.id.expandedImageView);

		Topic topic = testActivityService.getCurrentTopic();
		QuestionAndAnswer currentQuestionAnswer = testActivityService
				.getCurrentQuestionAnswer();
		int imageId = getResources().getIdentifier(
				currentQuestionAnswer.getImageName(), "drawable",
				getPackageName());
		if (imageId != 0) {
			expandedImageView.setImageResource(imageId);
		} else {
			FileReaderHelper fileReaderHelper = new FileReaderHelper();
			int imageSize = getQuestionImageSize(true);
			Log.e("imageSize", imageSize + "");
			Bitmap finalBitmap = fileReaderHelper.getImageBitmap(
					currentQuestionAnswer.getImageName(), topic.getName(),
					imageSize, imageSize);
			if (finalBitmap != null) {
				Log.e("finalBitmap", "not null");
				if (Build.VERSION.SDK_INT < 16) {
					expandedImageView.setImageBitmap(finalBitmap);
				} else {
					expandedImageView.setImageBitmap(finalBitmap);
				}
			} else {
				Log.e("finalBitmap", "null");
				expandedImageView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playButtonSound();
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});

		// The window animation, size, position and background are set after the content and before
		// show.
		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// A transparent background means only the layout's own background is drawn around the
		// wrapped, centred content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

	}

	/**
	 * Builds a new dialog on every call, looks up question and option ids inside that dialog
	 * rather than in the activity, and overwrites the zoom fields with the new views.
	 */
	protected void showZoomDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.zoom_dialog);
		txtZoomQuestion = (TextView) dialog.findViewById(R.id.question);
		btnZoomOption1 = (Button) dialog.findViewById(R.id.option1);
		btnZoomOption2 = (Button) dialog.findViewById(R.id.option2);
		btnZoomOption3 = (Button) dialog.findViewById(R.id.option3);
		btnZoomOption4 = (Button) dialog.findViewById(R.id.option4);

		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

		txtZoomQuestion.setTypeface(typeFaceQandA);
		btnZoomOption1.setTypeface(typeFaceQandA);
		btnZoomOption2.setTypeface(typeFaceQandA);
		btnZoomOption3.setTypeface(typeFaceQandA);
		btnZoomOption4.setTypeface(typeFaceQandA);

		// Called only after the zoom fields and fonts are assigned, so an override can fill them
		// before the dialog is shown.
		setZoomData();

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playButtonSound();
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		});

		dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	protected void setZoomData() {

	}

	/**
	 * Returns null here; callers must handle null unless an override supplies the list.
	 */
	public ArrayList<Result> getResultsArray() {
		
		return null;
	}

	public String getTimeMinutes() {
		
		return null;
	}

	public String getTimeSeconds() {
		
		return null;
	}

	public void setSelectedQuestionIndex(int questionIndex) {
		

	}

}
