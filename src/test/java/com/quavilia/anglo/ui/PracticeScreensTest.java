/*
 * Walks the practice screens from the student home. These are the practice topic grid and its
 * level lists, the vocabulary quiz with its marks, zoom, confirm and score dialogs, the speaking
 * screen, and the phonetic menu with its four screens. Each test moves with the inherited helpers
 * home, next, click, back and clickBack, then reads views, toasts and dialogs. Sound is checked
 * through Robolectric shadows: players records every MediaPlayer made, ShadowMediaRecorder reports
 * recorder state and output path, and BusyMicrophone makes recorders fail. idle and idleFor run
 * posted work and timers before each check.
 */
package com.quavilia.anglo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.AppTest;
import com.quavilia.anglo.R;
import com.quavilia.anglo.db.DatabaseHandler;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.QuizActivityService;
import com.quavilia.anglo.service.ResultService;
import com.quavilia.anglo.service.ScoreService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** From the launcher: student home, practice topics, quiz, speaking, phonetics. */
@RunWith(RobolectricTestRunner.class)
public class PracticeScreensTest extends AppTest {

	/**
	 * The four option buttons in screen order; options, option and the zoom check all walk them.
	 */
	private static final int[] OPTIONS = { R.id.option1, R.id.option2, R.id.option3, R.id.option4 };
	/**
	 * Every MediaPlayer created during the test, in creation order.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void watchPlayers() {
		// Set before each test so players made while a screen starts are recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void studentHome() throws Exception {
		Activity home = home();
		assertEquals("Alex", text(home, R.id.txtcurrentuser));
		click(home, R.id.btnPractice);
		assertEquals(PracticeTopicListActivity.class, next(home).getClass());
		home = home();
		click(home, R.id.btnTests);
		assertEquals(TakeTestTopicListActivity.class, next(home).getClass());
		home = home();
		click(home, R.id.btnResults);
		Activity results = next(home);
		assertEquals(ResultScreen.class, results.getClass());
		// The results screen receives the user as the serializable USER extra.
		assertEquals("Alex", ((User) results.getIntent().getSerializableExtra("USER")).getName());
		home = home();
		// Back on the home finishes it and opens AboutAcademy.
		back(home);
		assertTrue(home.isFinishing());
		assertEquals(AboutAcademy.class, next(home).getClass());
	}

	@Test
	public void practiceTopicsAndLevels() throws Exception {
		Activity home = home();
		click(home, R.id.btnPractice);
		Activity list = next(home);
		// grid renders the label followed by every visible row, each ending in a bar.
		assertEquals("TOPICS|VOCABULARY|SPEAKING|PHONETIC|", grid(list));
		// Tapping a topic swaps the same grid to that topic's levels in place, and clickBack
		// restores the topics.
		tap(list, 0);
		assertEquals("LEVELS|LEVEL 1|LEVEL 2|", grid(list));
		clickBack(list);
		assertEquals("TOPICS|VOCABULARY|SPEAKING|PHONETIC|", grid(list));
		Class<?>[] screens = { PracticeActivity.class, TakeSpeakingTestActivity.class, PhoneticActivity.class };
		for (int topic = 0; topic < 3; topic++) {
			tap(list, topic);
			// Vocabulary opens its second level (row 1) and the others their first, so the level
			// name checked is LEVEL 2 or LEVEL 1.
			int level = topic == 0 ? 1 : 0;
			tap(list, level);
			// Choosing a level finishes the list, so a new one is opened for every topic.
			assertTrue(list.isFinishing());
			Activity screen = next(list);
			assertEquals(screens[topic], screen.getClass());
			assertEquals("LEVEL " + (level + 1),
					((Utility) screen.getApplication()).getCurrentTopic().getCurrentLevel().getName());
			list = practiceList();
		}
		clickBack(list);
		assertEquals(StudentHomeActivity.class, next(list).getClass());
	}

	@Test
	public void deviceTopicsListWithoutProgressOrLevelsAndShowQuestionImages() throws Exception {
		// Writes a RightChoice folder with an image and a topics file to external storage. It then
		// reruns the application's onCreate, after which IDIOMS and PROVERBS appear in the
		// practice grid.
		File dir = new File(Environment.getExternalStorageDirectory(), "RightChoice");
		new File(dir, "IDIOMS").mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/paragraph.png"), new File(dir, "IDIOMS/cat.png").toPath());
		String options = "~run~table~blue~slowly";
		// The three IDIOMS questions end with cat, zoom and nothing. The checks below see these as
		// the copied image, the zoom drawable and no drawable.
		Files.write(new File(dir, "rightchoice.txt").toPath(), ("IDIOMS`practice`1`Pick one.~rock &amp; roll~rock~roll~pop~cat`Pick two."
				+ options + "~zoom`Pick three." + options + "|\nPROVERBS`practice`2`Pick one." + options + "|").getBytes("UTF-8"));
		((Utility) RuntimeEnvironment.getApplication()).onCreate();
		SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Deletes the UserProgress rows of IDIOMS, looked up by topic name through a bound
		// parameter.
		db.execSQL("DELETE FROM UserProgress WHERE topicId = (SELECT topicId FROM topic WHERE Name = ?)",
				new Object[] { "IDIOMS" });
		db.close();

		Activity list = practiceList();
		assertEquals("TOPICS|VOCABULARY|SPEAKING|PHONETIC|IDIOMS|PROVERBS|", grid(list));
		// PROVERBS is child 4. It shows no level button, and tapping it lists no levels.
		View proverbs = ((GridView) list.findViewById(R.id.gridView1)).getChildAt(4);
		assertEquals(View.GONE, proverbs.findViewById(R.id.btnLevel1).getVisibility());
		tap(list, 4);
		assertEquals("LEVELS|", grid(list));
		clickBack(list);
		// Row 3 is IDIOMS, and row 0 of its levels opens the quiz.
		tap(list, 3);
		tap(list, 0);
		Activity quiz = next(list);
		TextView question = (TextView) quiz.findViewById(R.id.question);
		// Index 1 of the compound drawables is the top one, which holds the copied image as a
		// bitmap.
		assertTrue(question.getCompoundDrawables()[1] instanceof BitmapDrawable);
		// A revisited question marks options written with entities.
		click(quiz, option(quiz, "rock").getId());
		click(quiz, R.id.btnNext);
		click(quiz, R.id.btnPrev);
		// On revisiting, the option written with an entity reads "rock & roll" and is marked
		// right, while the chosen rock is marked wrong.
		assertEquals("rock & roll=right rock=wrong", marks(quiz, "rock & roll", "rock"));
		click(quiz, R.id.btnNext);
		assertEquals(R.drawable.zoom, shadowOf(question.getCompoundDrawables()[1]).getCreatedFromResId());
		click(quiz, R.id.btnNext);
		// The third question has no top drawable, which prints as null.
		assertEquals("Pick three. null", text(quiz, R.id.question) + " " + question.getCompoundDrawables()[1]);
	}

	@Test
	public void practiceQuiz() throws Exception {
		Activity quiz = openLevel(0, 0);
		assertEquals("VOCABULARY LEVEL 1 1/5", text(quiz, R.id.title) + " " + text(quiz, R.id.label_level)
				+ " " + text(quiz, R.id.count));
		// The options are compared as a set, so their order on screen does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("huge", "tiny", "narrow", "weak")), options(quiz));
		Chronometer clock = (Chronometer) quiz.findViewById(R.id.chronometer);
		// The chronometer runs as soon as the quiz opens, and five seconds of looper time then
		// pass.
		assertTrue(started(clock));
		idleFor(5);
		click(quiz, R.id.btnPrev);
		assertEquals("In First Question 1/5", toast() + " " + text(quiz, R.id.count));

		// A wrong choice is marked wrong, the right option is revealed, and the other two stay
		// unmarked.
		click(quiz, option(quiz, "tiny").getId());
		assertEquals("tiny=wrong huge=right narrow= weak=", marks(quiz, "tiny", "huge", "narrow", "weak"));
		click(quiz, R.id.btnNext);
		assertEquals("2/5", text(quiz, R.id.count));
		// A new question starts with no marks.
		assertEquals("sad= glad= merry= cheerful=", marks(quiz, "sad", "glad", "merry", "cheerful"));
		click(quiz, R.id.btnPrev);
		assertEquals("1/5 tiny=wrong huge=right", text(quiz, R.id.count) + " " + marks(quiz, "tiny", "huge"));
		// Tapping the count view advances one question.
		click(quiz, R.id.count);
		assertEquals("2/5", text(quiz, R.id.count));

		// The zoom dialog repeats the question and all four options.
		click(quiz, R.id.btnZoom);
		Dialog zoom = latestDialog();
		assertEquals(text(quiz, R.id.question), ((TextView) zoom.findViewById(R.id.question)).getText().toString());
		for (int id : OPTIONS) {
			assertEquals(text(quiz, id), ((TextView) zoom.findViewById(id)).getText().toString());
		}
		click(zoom, R.id.btnClose);

		// After question 2 is answered and the quiz steps to 5, Next on the last question stops
		// the clock and opens a confirm dialog.
		click(quiz, option(quiz, "sad").getId());
		for (int n = 3; n <= 5; n++) {
			click(quiz, R.id.btnNext);
			assertEquals(n + "/5", text(quiz, R.id.count));
		}
		click(quiz, R.id.btnNext);
		assertFalse(started(clock));
		Dialog confirm = latestDialog();
		// Ten seconds with the dialog open are not counted: btnHome closes it, restarts the clock,
		// and the clock still reads 00:05.
		idleFor(10);
		click(confirm, R.id.btnHome);
		assertFalse(confirm.isShowing());
		assertTrue(started(clock));
		assertEquals("00:05", clock.getText().toString());

		// With a last answer chosen, btnNextLevel leads to the score dialog, whose fields are
		// joined with bars for one comparison.
		click(quiz, option(quiz, "banana").getId());
		click(latestDialog(), R.id.btnNextLevel);
		Dialog score = latestDialog();
		assertEquals("VOCABULARY - LEVEL 1|2/5|" + AngloConstants.LEVEL_NOT_CLEARED + "|00:05",
				text(score, R.id.txtScoreTopic) + "|" + text(score, R.id.txtScore) + "|"
						+ text(score, R.id.txtLevelStatus) + "|" + text(score, R.id.txtScoreTime));
		click(score, R.id.btnScoreOk);
		// OK finishes the quiz and returns to the level list.
		assertTrue(quiz.isFinishing());
		Activity levels = next(quiz);
		assertEquals("LEVELS|LEVEL 1|LEVEL 2|", grid(levels));

		tap(levels, 1);
		quiz = next(levels);
		assertEquals("LEVEL 2 1/5", text(quiz, R.id.label_level) + " " + text(quiz, R.id.count));
		assertEquals(new HashSet<String>(Arrays.asList("exhausted", "excited", "amazed", "curious")), options(quiz));
		// Back from a level returns to the same level list.
		back(quiz);
		assertEquals("LEVELS|LEVEL 1|LEVEL 2|", grid(next(quiz)));
	}

	@Test
	public void speaking() throws Exception {
		Activity speaking = openLevel(1, 0);
		assertEquals("SPEAKING LEVEL 1 1/5", text(speaking, R.id.title) + " " + text(speaking, R.id.label_level)
				+ " " + text(speaking, R.id.tvCount));
		// topic joins the question title and each hint line, each ending in a bar.
		assertEquals("Describe an important choice you had to make in your life.|When you had this choice|"
				+ "What you had to choose between|Whether you made a good choice|"
				+ "And explain how you felt when you were making this choice|", topic(speaking));
		// Toasts mark both ends. Next on topic 5 shows a toast and stays on 5/5.
		click(speaking, R.id.btnPrev);
		assertEquals("In First Topic 1/5", toast() + " " + text(speaking, R.id.tvCount));
		for (int n = 2; n <= 5; n++) {
			click(speaking, R.id.btnNext);
			assertEquals(n + "/5", text(speaking, R.id.tvCount));
		}
		click(speaking, R.id.btnNext);
		assertEquals("No More Topics 5/5", toast() + " " + text(speaking, R.id.tvCount));
		assertEquals("Describe a festival that is important in your country.|When the festival occurs|"
				+ "What you did during it|What you like or dislike about it|"
				+ "And explain why this festival is important|", topic(speaking));
		click(speaking, R.id.btnPrev);
		assertEquals("4/5", text(speaking, R.id.tvCount));

		// The file index, 4, matches the shown count 4/5.
		recordAndListen(speaking, "SPEAKING/SPEAKINGAlex_answer4");
		// After recreate, the text of the recording dialog opened by the old activity no longer
		// changes over three seconds.
		click(speaking, R.id.btnRecordAns1);
		TextView recording = (TextView) latestDialog().findViewById(R.id.txtRecording);
		speaking = controller(speaking).recreate().get();
		String shown = recording.getText().toString();
		idleFor(3);
		assertEquals(shown, recording.getText().toString());
		speaking.onBackPressed();
		// Speaking lists only LEVEL 1.
		assertEquals("LEVELS|LEVEL 1|", grid(next(speaking)));
	}

	/** Record where the recording folder cannot be made, since a file holds its name. */
	@Test
	public void recordWhenItsFolderCannotBeMade() throws Exception {
		Activity speaking = openLevel(1, 0);
		// createNewFile returns true only if no AngLo entry existed before, so the setup is known
		// to hold.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "AngLo").createNewFile());
		click(speaking, R.id.btnRecordAns1);
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void phonetics() throws Exception {
		Activity menu = openLevel(2, 0);
		// Menu item, list size, first and last sample texts, toasts from opening to Next past the end.
		String[][] screens = {
				{ "SYMBOLS", "48", "pit", "chin",
						"Vowels|In First Symbol|Consonants|Diphthongs|Triphthongs|Special Symbols|No More Symbol|" },
				{ "WORDS", "66", "age", "photograph",
						"'A' Sound Word|In First Word|'I' Sound Word|'O' Sound Word|No More Word|" },
				{ "SENTENCES", "35", "I hate to play cricket.", "I know it's a lie.",
						"In First Sentence|No More Sentence|" },
				{ "SCRIPTS", "2", "Surveys show", "The biggest problem", "In First Script|No More Script|" } };
		Class<?>[] types = { TakeSymbolsTestActivity.class, TakeWordsTestActivity.class,
				TakeSentencesTestActivity.class, TakeScriptsTestActivity.class };
		// Sound of each screen's last item, which must be playing after btnSamplePlay there.
		int[] lastSounds = { R.raw.ss_48_chin, R.raw.os_photograph, R.raw.sent_35, R.raw.script_2 };
		for (int i = 0; i < 4; i++) {
			GridView grid = (GridView) menu.findViewById(R.id.gridViewMenuList);
			assertEquals(4, grid.getChildCount());
			// Toasts are cleared per screen, so toasts() collects only this screen's toasts,
			// including any shown when it opens.
			ShadowToast.reset();
			grid.performItemClick(grid.getChildAt(i), i, i);
			Activity screen = next(menu);
			String[] expected = screens[i];
			int count = Integer.parseInt(expected[1]);
			assertEquals(types[i], screen.getClass());
			assertEquals(expected[0] + " LEVEL 1 1/" + count, text(screen, R.id.title) + " "
					+ text(screen, R.id.label_level) + " " + text(screen, R.id.tvCount));
			assertTrue(text(screen, R.id.txtSample).startsWith(expected[2]));
			// Prev on the first item, then count Nexts, one past the end, produce the expected
			// toasts in order.
			click(screen, R.id.btnPrev);
			for (int n = 0; n < count; n++) {
				click(screen, R.id.btnNext);
			}
			assertEquals(expected[4], toasts());
			assertEquals(count + "/" + count, text(screen, R.id.tvCount));
			assertTrue(text(screen, R.id.txtSample).startsWith(expected[3]));
			click(screen, R.id.btnSamplePlay);
			assertTrue(playing(lastSounds[i]));
			click(screen, R.id.btnPrev);
			assertEquals((count - 1) + "/" + count, text(screen, R.id.tvCount));
			// The file path repeats the menu name and uses count - 1, the item number shown after
			// Prev.
			recordAndListen(screen, expected[0] + "/" + expected[0] + "Alex_answer" + (count - 1));
			screen.onBackPressed();
			menu = next(screen);
			assertEquals(PhoneticActivity.class, menu.getClass());
		}
		clickBack(menu);
		Activity levels = next(menu);
		assertEquals("LEVELS|LEVEL 1|", grid(levels));
		// Back from the menu keeps PHONETIC as the current topic.
		assertEquals("PHONETIC", ((Utility) levels.getApplication()).getCurrentTopic().getName());
	}

	/** Each phonetic screen opened again releases the sound players its last visit made. */
	@Test
	public void phoneticScreenOpenedAgainReleasesEarlierSounds() throws Exception {
		Activity menu = openLevel(2, 0);
		for (int i = 0; i < 4; i++) {
			// Players made during the first visit are copied out before the second visit. After
			// it, each one made from a raw resource must be released; source id 0 marks players
			// not made from one.
			int first = players.size();
			menu = visit(menu, i);
			List<MediaPlayer> earlier = new ArrayList<MediaPlayer>(players.subList(first, players.size()));
			menu = visit(menu, i);
			for (MediaPlayer player : earlier) {
				if (shadowOf(player).getSourceResId() != 0) {
					assertEquals("row " + i, ShadowMediaPlayer.State.END, shadowOf(player).getState());
				}
			}
		}
	}

	/** Opens the phonetic screen of the menu's row and goes Back; returns the menu shown again. */
	private Activity visit(Activity menu, int row) throws Exception {
		GridView grid = (GridView) menu.findViewById(R.id.gridViewMenuList);
		grid.performItemClick(grid.getChildAt(row), row, row);
		Activity screen = next(menu);
		screen.onBackPressed();
		return next(screen);
	}

	@Test
	public void answerMarksAndTheStoredAnswerPerQuestion() throws Exception {
		QuizActivity quiz = (QuizActivity) openLevel(0, 0);
		QuizActivityService service = quiz.testActivityService;
		// Choosing wrong, then right, on one question keeps both marks.
		click(quiz, option(quiz, "tiny").getId());
		click(quiz, option(quiz, "huge").getId());
		assertEquals("huge=right tiny=wrong narrow=", marks(quiz, "huge", "tiny", "narrow"));
		// HUGE is accepted for huge, so this comparison ignores case.
		assertEquals(ResultService.CORRECT_ANSWER,
				new ResultService().isCorrectAnswer(service.getCurrentQuestionAnswer(), "HUGE"));

		// Revisiting shows only the stored answer's mark, so the earlier wrong mark on tiny is
		// gone.
		click(quiz, R.id.btnNext);
		click(quiz, R.id.btnPrev);
		assertEquals("huge=right tiny= narrow=", marks(quiz, "huge", "tiny", "narrow"));
		StringBuilder answers = new StringBuilder();
		for (Result result : service.getCurrentResults()) {
			answers.append(result.getQuestionId()).append(result.getUserAnswer()).append(" ");
		}
		// Each result is its question id followed by the user answer; questions not answered hold
		// Skipped.
		assertEquals("1huge 2Skipped 3Skipped 4Skipped 5Skipped ", answers.toString());
		// The score is computed from the in-memory results, not from the database.
		Score score = new ScoreService().getScore(service.getCurrentResults());
		assertEquals("1/5", score.getScoredMarks() + "/" + score.getTotalMarks());
	}

	@Test
	public void countButtonPastTheLastQuestionWrapsToTheFirst() throws Exception {
		QuizActivity quiz = (QuizActivity) openLevel(0, 0);
		// Four taps go from 1 to 5, and the fifth wraps back to 1.
		for (int n = 2; n <= 5; n++) {
			click(quiz, R.id.count);
		}
		assertEquals("5/5", text(quiz, R.id.count));
		click(quiz, R.id.count);
		assertEquals("1/5", text(quiz, R.id.count));
		click(quiz, R.id.btnPrev);
		assertEquals("In First Question 1/5", toast() + " " + text(quiz, R.id.count));
		// Before any question is shown, stepping back starts at the last one.
		Topic topic = quiz.testActivityService.getCurrentTopic();
		topic.setCurrentQuestionIndex(-1);
		assertEquals(5, topic.getPreviousQuestion().getQuestionId());
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecorderThatFailsToStartOrToStopIsReleased() throws Exception {
		Activity speaking = openLevel(1, 0);
		// With start failing, the recorder is released anyway, and the dialog's stop is then
		// pressed with no recorder running.
		BusyMicrophone.startFails = true;
		click(speaking, R.id.btnRecordAns1);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, BusyMicrophone.last.getState());
		click(latestDialog(), R.id.btnStopRecording);

		// A recorder that started but whose stop throws is still released.
		BusyMicrophone.startFails = false;
		click(speaking, R.id.btnRecordAns1);
		click(latestDialog(), R.id.btnStopRecording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, BusyMicrophone.last.getState());
	}

	/** A microphone that may be busy (start fails) and that captures nothing (stop fails). */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		/**
		 * Static so the test can switch failures and reach the recorder the app made without a
		 * handle to it.
		 */
		static boolean startFails;
		static BusyMicrophone last;

		@Implementation
		protected void start() {
			// last is set before the possible throw, so a recorder whose start failed can still be
			// inspected.
			last = this;
			if (startFails) {
				throw new IllegalStateException("microphone busy");
			}
			super.start();
		}

		@Implementation
		protected void stop() {
			// stop always throws, so every stop by the app goes through its failure path.
			throw new RuntimeException("stop failed: no audio captured");
		}
	}

	/** Record, its dialog's Stop, Listen and its dialog's Stop, on the screen's current item. */
	private void recordAndListen(Activity screen, String file) {
		click(screen, R.id.btnRecordAns1);
		Dialog recording = latestDialog();
		assertTrue(recording.isShowing());
		// The recorder is read by reflection from the screen's audioRecordingService field and
		// that object's mRecorder field.
		MediaRecorder recorder = ReflectionHelpers.getField(
				ReflectionHelpers.getField(screen, "audioRecordingService"), "mRecorder");
		ShadowMediaRecorder shadowRecorder = shadowOf(recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
		// The recording goes under an AngLo folder; the actual path is the failure message.
		assertTrue(shadowRecorder.getOutputPath(), shadowRecorder.getOutputPath().endsWith("/AngLo/" + file + ".mp3"));
		// Listen is disabled while recording. Stop releases the recorder and enables Listen.
		assertFalse(screen.findViewById(R.id.btnListenAns1).isEnabled());
		click(recording, R.id.btnStopRecording);
		assertFalse(recording.isShowing());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
		assertTrue(screen.findViewById(R.id.btnListenAns1).isEnabled());

		click(screen, R.id.btnListenAns1);
		Dialog listening = latestDialog();
		assertTrue(listening.isShowing());
		assertEquals("Listening", ((TextView) listening.findViewById(R.id.txtListening)).getText().toString());
		// The newest player must have the recorded path as its data source and be playing.
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(shadowRecorder.getOutputPath()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		click(listening, R.id.btnStopListening);
		assertFalse(listening.isShowing());
		// Stopping listening releases the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}


	private Activity practiceList() throws Exception {
		Activity home = home();
		click(home, R.id.btnPractice);
		return next(home);
	}

	/** The practice screen of the given topic row and level row. */
	private Activity openLevel(int topicRow, int levelRow) throws Exception {
		Activity list = practiceList();
		tap(list, topicRow);
		tap(list, levelRow);
		return next(list);
	}

	private void tap(Activity list, int row) {
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		// idle before and after, so the grid's children exist for getChildAt and the click's
		// posted work runs.
		idle();
		grid.getChildAt(row).findViewById(R.id.linear_layout_row).performClick();
		idle();
	}

	private String grid(Activity list) {
		idle();
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		StringBuilder texts = new StringBuilder(text(list, R.id.labelTopic)).append("|");
		// Only children the grid has laid out are read.
		for (int i = 0; i < grid.getChildCount(); i++) {
			texts.append(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText()).append("|");
		}
		return texts.toString();
	}





	private static HashSet<String> options(Activity quiz) {
		HashSet<String> texts = new HashSet<String>();
		for (int id : OPTIONS) {
			texts.add(text(quiz, id));
		}
		return texts;
	}

	/**
	 * Returns the first option whose shown text matches, and fails the test if none does.
	 */
	private static Button option(Activity quiz, String text) {
		for (int id : OPTIONS) {
			if (text(quiz, id).equals(text)) {
				return (Button) quiz.findViewById(id);
			}
		}
		throw new AssertionError("no option " + text);
	}

	/** The mark (child 2 of each option's FrameLayout) beside each named option. */
	private static String marks(Activity quiz, String... texts) {
		StringBuilder marks = new StringBuilder();
		for (String text : texts) {
			View mark = ((ViewGroup) option(quiz, text).getParent()).getChildAt(2);
			// Assumes every mark view has a background; the resource it came from becomes right,
			// wrong or empty.
			int art = shadowOf(mark.getBackground()).getCreatedFromResId();
			marks.append(marks.length() == 0 ? "" : " ").append(text).append("=")
					.append(art == R.drawable.right ? "right" : art == R.drawable.wrong_selector ? "wrong" : "");
		}
		return marks.toString();
	}

	private static String topic(Activity speaking) {
		StringBuilder texts = new StringBuilder(text(speaking, R.id.txtQuestionTitle)).append("|");
		// Every child of parentLayout is expected to be a TextView hint.
		ViewGroup hints = (ViewGroup) speaking.findViewById(R.id.parentLayout);
		for (int i = 0; i < hints.getChildCount(); i++) {
			texts.append(((TextView) hints.getChildAt(i)).getText()).append("|");
		}
		return texts.toString();
	}

	private static String toasts() {
		StringBuilder texts = new StringBuilder();
		for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// Each toast is read through its toast_text view, so only toasts built with that
			// layout can be read.
			texts.append(((TextView) toast.getView().findViewById(R.id.toast_text)).getText()).append("|");
		}
		return texts.toString();
	}

	private boolean playing(int sound) {
		// True if any recorded player made from the sound is playing, not only the newest.
		for (MediaPlayer player : players) {
			if (shadowOf(player).getSourceResId() == sound && player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the clock runs. Robolectric leaves the window's app visibility off, so the display
	 * does not tick there; its text follows only setBase.
	 */
	private static boolean started(Chronometer clock) {
		return ReflectionHelpers.getField(clock, "mStarted");
	}

	private static void idleFor(int seconds) {
		// Runs looper tasks due within the given seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
