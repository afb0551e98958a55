/*
 * Drives the mock-test screens under Robolectric, starting each test from the student home and
 * using the inherited helpers home, next, click, back and text. Most tests go from the test-topic
 * grid through an instruction screen into a timed QuizActivity. The given helper stores results
 * for the first regular user directly through the result services, so the grid and results screens
 * have scores to show. Every MediaPlayer the app makes is collected in players by a create
 * listener set before each test. Time is moved with pass and the main looper's idleFor, so timers,
 * toasts and dialogs are checked at exact moments.
 */
package com.quavilia.anglo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.AppTest;
import com.quavilia.anglo.R;
import com.quavilia.anglo.db.TopicDBService;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.ResultService;
import com.quavilia.anglo.service.ScoreService;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.service.UserProgressService;
import com.quavilia.anglo.service.UserService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mock-test screens: test topics, instructions, timed tests, review, end of a test, results. */
@RunWith(RobolectricTestRunner.class)
public class MockTestScreensTest extends AppTest {

	/**
	 * First regular user in the database. given stores results under this user, and the tests read
	 * them back through the same services.
	 */
	private User alex;
	/**
	 * Every MediaPlayer created during the test, in creation order. player searches this list for
	 * the newest one made from a sound.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void findAlex() throws Throwable {
		// Taking index 0 requires at least one regular user; an empty list would throw
		// IndexOutOfBoundsException here.
		alex = new UserService().getAllRegularUser(RuntimeEnvironment.getApplication()).get(0);
		// Registered before any screen opens, so players created while an activity starts are
		// recorded too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void testTopicsShowLevelScoreStarsCupAndOpenInstructions() throws Throwable {
		// Grammar level 1 with 3 right and level 2 with 1 right become the row 4/10 over two
		// levels. Reading level 1 with 4 right becomes 4/5 with the cup, as asserted below.
		given("GRAMMAR", 1, 3);
		given("GRAMMAR", 2, 1);
		given("READING", 1, 4);
		Activity list = topics();
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		// Four rows: the two seeded topics, plus LISTENING and SKIMMING, which have no results and
		// show 0/0.
		assertEquals(4, grid.getAdapter().getCount());
		assertRow(row(list, "GRAMMAR"), "4/10", 2, 1, false);
		assertRow(row(list, "READING"), "4/5", 1, 1, true);
		assertRow(row(list, "LISTENING"), "0/0", 1, 0, false);
		assertRow(row(list, "SKIMMING"), "0/0", 1, 0, false);
		// Back from the topic grid leads to the student home.
		back(list);
		assertEquals(StudentHomeActivity.class, next(list).getClass());

		String[] names = { "GRAMMAR", "READING", "LISTENING", "SKIMMING" };
		// Expected child counts of each instruction screen's parentLayout, in the order of names.
		// screens pairs each topic with the activity that Skip starts.
		int[] rows = { 5, 6, 7, 7 };
		List<Class<?>> screens = Arrays.<Class<?>>asList(TakeTestActivity.class, TakeReadingTestActivity.class,
				TakeListeningTestActivity.class, TakeSkimmingTestActivity.class);
		for (int i = 0; i < names.length; i++) {
			list = topics();
			row(list, names[i]).findViewById(R.id.linear_layout_row).performClick();
			Activity instruction = next(list);
			assertEquals(names[i], text(instruction, R.id.tvInstructionTitle));
			assertEquals(rows[i], ((ViewGroup) instruction.findViewById(R.id.parentLayout)).getChildCount());
			// With the seeded results only GRAMMAR opens at level 2; the other topics stay at
			// level 1.
			assertEquals(i == 0 ? 2 : 1, ((Utility) instruction.getApplication()).getCurrentTopic().getCurrentLevel().getId());
			click(instruction, R.id.btnSkip);
			// Only the started intent's class name is compared, so the timed screen is never
			// created inside this loop.
			assertEquals(screens.get(i).getName(), shadowOf(instruction).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void grammarTestSelectsMovesReviewsJumpsAndSubmits() throws Throwable {
		QuizActivity test = open(topics(), "GRAMMAR");
		// Back on a running test shows a dialog. save_dialog keeps the test open, and
		// cancel_dialog finishes it.
		back(test);
		click(latestDialog(), R.id.save_dialog);
		assertFalse(test.isFinishing());
		back(test);
		click(latestDialog(), R.id.cancel_dialog);
		assertTrue(test.isFinishing());
		// The activity started after cancelling is the topic grid, which open needs in order to
		// reopen grammar.
		test = open(next(test), "GRAMMAR");

		assertEquals("GRAMMAR", text(test, R.id.title));
		assertEquals("LEVEL 1", text(test, R.id.label_level));
		// Minutes and seconds are read as one string; the leading space is part of the minutes
		// text.
		assertEquals(" 04 59", text(test, R.id.timerTextMinutes) + text(test, R.id.timerTextSeconds));
		assertEquals("She ___ to school every day.", text(test, R.id.question));
		// Prev on the first question only shows a toast and stays put.
		click(test, R.id.btnPrev);
		assertEquals("In First Question", toast());
		// A wrong answer still advances to question 2, which shows no selection. Going back then
		// shows the stored choice highlighted, without a right or wrong mark.
		String chosen = answer(test, false);
		assertEquals("2/5", text(test, R.id.count));
		assertSelected(test, null);
		click(test, R.id.btnPrev);
		assertEquals("1/5", text(test, R.id.count));
		assertSelected(test, chosen);
		click(test, R.id.btnNext);
		assertEquals("2/5", text(test, R.id.count));
		assertSelected(test, null);

		click(test, R.id.review);
		// Question 1 is answered and questions 2 to 5 are still unanswered.
		assertReview("GRRRR");
		Dialog review = latestDialog();
		// Review buttons are zero-based, so index 3 jumps to question 4 and closes the dialog.
		reviewButton(3).performClick();
		idle();
		assertFalse(review.isShowing());
		assertEquals("4/5", text(test, R.id.count));
		// The clock view inside the closed review dialog must not change over two seconds.
		String clock = text(review, R.id.timerTextSeconds);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(clock, text(review, R.id.timerTextSeconds));
		// Right answers on questions 4 and 5. An answer on the last question shows the No More
		// Questions toast instead of advancing.
		answer(test, true);
		answer(test, true);
		assertEquals("No More Questions", toast());
		// After 2.5 seconds of looper time the review grid is showing again; GRRGG marks questions
		// 1, 4 and 5 as answered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertReview("GRRGG");
		// Submit replaces the review with the ScoreDialog. 2/5 counts only the right answers to
		// questions 4 and 5.
		click(latestDialog(), R.id.btnSubmit);
		assertTrue(latestDialog() instanceof ScoreDialog);
		assertEquals("2/5", text(latestDialog(), R.id.txtScore));
	}

	@Test
	public void readingSkimmingShowPassageListeningPlaysAudioEachOnItsOwnClock() throws Throwable {
		String[] names = { "READING", "SKIMMING", "LISTENING" };
		// A passage of 0 marks LISTENING, which has audio instead of a passage; each topic also
		// starts from its own clock.
		int[] passages = { R.string.tv_zoom_dialog_content, R.string.tv_skimming_content, 0 };
		String[] clocks = { " 07 29", " 09 59", " 12 29" };
		for (int i = 0; i < names.length; i++) {
			QuizActivity test = open(topics(), names[i]);
			assertEquals(clocks[i], text(test, R.id.timerTextMinutes) + text(test, R.id.timerTextSeconds));
			if (passages[i] != 0) {
				assertEquals(View.GONE, test.findViewById(R.id.btnPlayMusic).getVisibility());
				assertEquals(R.drawable.paragraph, bg(test.findViewById(R.id.btnZoom)));
				click(test, R.id.btnZoom);
				// The zoom dialog shows the passage string converted from HTML to plain text.
				assertEquals(Html.fromHtml(test.getString(passages[i])).toString(),
						text(latestDialog(), R.id.question));
				click(latestDialog(), R.id.btnClose);
				assertFalse(latestDialog().isShowing());
			} else {
				assertEquals(View.GONE, test.findViewById(R.id.btnZoom).getVisibility());
				click(test, R.id.btnPlayMusic);
				assertEquals(R.drawable.pause, bg(test.findViewById(R.id.btnPlayMusic)));
				assertTrue(player(R.raw.listening).isPlaying());
				click(test, R.id.btnPlayMusic);
				assertEquals(R.drawable.play, bg(test.findViewById(R.id.btnPlayMusic)));
				assertFalse(player(R.raw.listening).isPlaying());
				// Audio that is playing stops when a question is answered, and the button goes
				// back to the play drawable.
				click(test, R.id.btnPlayMusic);
				answer(test, true);
				assertEquals(R.drawable.play, bg(test.findViewById(R.id.btnPlayMusic)));
				assertFalse(player(R.raw.listening).isPlaying());
			}
			// Answers right up to question 5, then once more on the last question; all five right
			// give 5/5. For LISTENING this count includes the answer given during the audio check.
			while (!text(test, R.id.count).equals("5/5")) {
				answer(test, true);
			}
			answer(test, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			click(latestDialog(), R.id.btnSubmit);
			assertEquals(names[i] + " - LEVEL 1", text(latestDialog(), R.id.txtScoreTopic));
			assertEquals("5/5", text(latestDialog(), R.id.txtScore));
		}
	}

	@Test
	public void testScreensPauseAndResumeWhenTheUserLeavesAndComesBack() throws Throwable {
		List<String> calls = new ArrayList<String>();
		// A dynamic proxy implements every ActivityLifecycleCallbacks method at once and returns
		// null, since they are all void. It keeps only resumed, paused and stopped events of
		// QuizActivity instances, with the ten-character onActivity prefix cut off.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				ActivityLifecycleCallbacks.class.getClassLoader(), new Class<?>[] { ActivityLifecycleCallbacks.class },
				(proxy, method, args) -> {
					if (method.getName().matches("onActivity(Resumed|Paused|Stopped)") && args[0] instanceof QuizActivity) {
						calls.add(method.getName().substring(10));
					}
					return null;
				}));
		for (String name : new String[] { "GRAMMAR", "READING", "LISTENING", "SKIMMING" }) {
			calls.clear();
			QuizActivity test = open(topics(), name);
			// Leaving and returning: the first Resumed comes from opening the test, then Paused,
			// Stopped and Resumed come from this round trip.
			controller(test).pause().stop().restart().start().resume();
			assertEquals(name, "[Resumed, Paused, Stopped, Resumed]", calls.toString());
			// Each test screen is torn down before the next topic opens.
			controller(test).pause().stop().destroy();
		}
	}

	@Test
	public void endOfTestSavesAnswersCountsAttemptsAndMovesToNextLevelAtSixtyPercent() throws Throwable {
		QuizActivity test = open(topics(), "GRAMMAR");
		// The quiz's Topic is kept so stored results, score and progress can be queried later.
		Topic grammar = test.currentTopic;
		// Right, right on questions 3 and 4 only gives 2/5, or 40%, which is not cleared. Later
		// 3/5, or 60%, is cleared.
		submit(test, false, false, true, true, false);
		assertScoreDialog("2/5", AngloConstants.LEVEL_NOT_CLEARED);
		click(latestDialog(), R.id.btnScoreOk);
		Activity list = next(test);
		// The grid row now shows 2/5 with two level buttons and no star.
		assertRow(row(list, "GRAMMAR"), "2/5", 2, 0, false);

		test = open(list, "GRAMMAR");
		assertEquals("LEVEL 1", text(test, R.id.label_level));
		submit(test, true, true, true, false, false);
		assertScoreDialog("3/5", AngloConstants.LEVEL_CLEARED);
		List<String> answers = new ArrayList<String>();
		// Results are mapped to "right", or else to the chosen text, so wrong answers show that
		// they were stored as chosen rather than as Skipped.
		for (Result result : new ResultService().getAll(test, alex, grammar)) {
			answers.add(result.getUserAnswer().equals(result.getCorrectAnswer()) ? "right" : result.getUserAnswer());
		}
		// Five results, not ten, are returned after two attempts.
		assertEquals(5, answers.size());
		assertEquals(Arrays.asList("right", "right", "right"), answers.subList(0, 3));
		assertFalse(answers.contains("Skipped"));
		// Two attempts are counted, and clearing level 1 records one completed level.
		assertEquals(2, new ScoreService().getScore(test, alex, grammar).getNumOfAttempts());
		assertEquals(1, new UserProgressService().getUserProgressByUserAndTopic(test, alex, grammar).getLevelsCompleted());
		click(latestDialog(), R.id.btnScoreOk);
		list = next(test);
		// After level 1 is cleared the row shows 3/5 with one star.
		assertRow(row(list, "GRAMMAR"), "3/5", 2, 1, false);
		test = open(list, "GRAMMAR");
		assertEquals("LEVEL 2", text(test, R.id.label_level));
		// Reopening starts on the first question of level 2.
		assertEquals("If it rains tomorrow, we ___ at home.", text(test, R.id.question));
	}

	@Test
	public void timeOverClosesReviewSavesSkippedAnswersAndShowsScore() throws Throwable {
		// The clock's tempo tracks loop from half time on: tracks of a minute, as on a device.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		QuizActivity test = open(topics(), "GRAMMAR");
		answer(test, true);
		click(test, R.id.review);
		Dialog review = latestDialog();
		// Seconds left, parsed from the trimmed minutes and seconds texts; for example " 04" and
		// "30" give 270.
		int left = Integer.parseInt(text(test, R.id.timerTextMinutes).trim()) * 60
				+ Integer.parseInt(text(test, R.id.timerTextSeconds).trim());
		// Six seconds before the end the review is still open. Three seconds later, with three
		// left, it has closed.
		pass(left - 6);
		assertTrue(review.isShowing());
		pass(3);
		assertFalse(review.isShowing());
		// Four more seconds take the clock past zero, which shows Time Over with 00 seconds.
		pass(4);
		assertEquals("Time Over", toast());
		assertEquals("00", text(test, R.id.timerTextSeconds));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The single right answer gives 1/5 once the score dialog shows a second later.
		assertScoreDialog("1/5", AngloConstants.LEVEL_NOT_CLEARED);
		int skipped = 0;
		for (Result result : new ResultService().getAll(test, alex, test.currentTopic)) {
			skipped += result.getUserAnswer().equals("Skipped") ? 1 : 0;
		}
		// The four unanswered questions are stored as Skipped.
		assertEquals(4, skipped);
		// All three tempo players have been released (END state) once time is over.
		for (int sound : new int[] { R.raw.startingtempo, R.raw.fewmiletempo, R.raw.lastmiletempo }) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(sound)).getState());
		}
	}

	@Test
	public void clockPausedAndRestartedPlaysItsTempoFromHalfTime() throws Throwable {
		// Every data source reports a one-minute duration here as well.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		QuizActivity test = open(topics(), "GRAMMAR");
		// As on a device, a start in a state that doesn't allow it puts the player in its error state.
		shadowOf(player(R.raw.startingtempo)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Pausing and restarting the timer, then passing 160 seconds, must leave the starting
		// tempo playing rather than in its error state.
		test.timerUtility.pause();
		test.timerUtility.restart();
		pass(160);
		assertTrue(player(R.raw.startingtempo).isPlaying());
	}

	@Test
	public void resultsShowEachMockTopicWithTotalStarsCupAndLevelScores() throws Throwable {
		given("GRAMMAR", 1, 3);
		given("GRAMMAR", 2, 1);
		given("READING", 1, 4);
		Activity home = home();
		click(home, R.id.btnResults);
		ResultScreen results = next(home);
		// The results screen's label shows the user's name.
		assertEquals("Alex", text(results, R.id.labelTopic));
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.expListView);
		ResultExpListViewAdapter adapter = (ResultExpListViewAdapter) list.getExpandableListAdapter();
		String[] names = { "GRAMMAR", "READING", "LISTENING", "SKIMMING" };
		assertEquals(names.length, adapter.getGroupCount());
		String[] totals = { "4/10", "4/5", "0/0", "0/0" };
		int[] levels = { 2, 1, 1, 1 };
		int[] stars = { 1, 1, 0, 0 };
		for (int i = 0; i < names.length; i++) {
			View group = adapter.getGroupView(i, false, null, list);
			assertEquals(names[i], text(group, R.id.item_text));
			// Only READING, at index 1, shows the cup; totals, levels and stars match the topic
			// grid.
			assertRow(group, totals[i], levels[i], stars[i], i == 1);
		}
		// Clicking group 0 expands GRAMMAR; after idle its two level rows sit between GRAMMAR and
		// READING.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertTrue(list.isGroupExpanded(0));
		String[] rows = { "GRAMMAR", "LEVEL 1 3/5", "LEVEL 2 1/5", "READING" };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			// Level rows, children 1 and 2, also append their score text; group rows are compared
			// by name only.
			assertEquals(rows[i], text(row, R.id.item_text) + (i == 1 || i == 2 ? " " + text(row, R.id.txt_score) : ""));
		}
		back(results);
		assertEquals(StudentHomeActivity.class, next(results).getClass());
	}

	/**
	 * Opens the mock-test topic grid from a new home screen.
	 */
	private Activity topics() throws Throwable {
		Activity home = home();
		click(home, R.id.btnTests);
		return next(home);
	}

	/** Taps the topic's row, then Skip on its instructions. */
	private QuizActivity open(Activity list, String name) throws Throwable {
		row(list, name).findViewById(R.id.linear_layout_row).performClick();
		Activity instruction = next(list);
		click(instruction, R.id.btnSkip);
		return next(instruction);
	}

	/**
	 * Each row is built fresh from the adapter with no convertView, so a row is found even if the
	 * grid has not laid it out. An unknown name fails the test.
	 */
	private View row(Activity list, String name) {
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			if (text(row, R.id.item_text).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * For example levels 2 and stars 1 mean buttons 1 and 2 are visible, and only button 1 has the
	 * yellow star background.
	 */
	private void assertRow(View row, String score, int levels, int stars, boolean cup) {
		assertEquals(score, text(row, R.id.txt_score));
		int[] buttons = { R.id.btnLevel1, R.id.btnLevel2, R.id.btnLevel3, R.id.btnLevel4 };
		for (int i = 0; i < buttons.length; i++) {
			View level = row.findViewById(buttons[i]);
			assertEquals(i < levels, level.getVisibility() == View.VISIBLE);
			assertEquals(i < stars, bg(level) == R.drawable.star_yellow);
		}
		assertEquals(cup, row.findViewById(R.id.btnLevel_cup).getVisibility() == View.VISIBLE);
	}

	/** Chooses the right or a wrong option of the question on screen; returns its text. */
	private String answer(QuizActivity test, boolean right) {
		// The right answer comes from the quiz's service, and options are matched by tag, not by
		// their shown text.
		String answer = test.testActivityService.getCurrentQuestionAnswer().getAnswer();
		for (Button option : test.getOptionButtons()) {
			String text = option.getTag().toString();
			// Comparing text.equals(answer) with right picks the first right option when right is
			// true, and the first other option otherwise. The test fails if none matches.
			if (text.equals(answer) == right) {
				option.performClick();
				// idle lets the work the click posted run before the caller checks the screen.
				idle();
				return text;
			}
		}
		throw new AssertionError();
	}

	/** The stored choice alone is highlighted, and no option carries a right or wrong mark. */
	private void assertSelected(QuizActivity test, String choice) {
		for (Button option : test.getOptionButtons()) {
			// A null choice equals no tag, so no option may be highlighted. Child 2 of each
			// option's FrameLayout holds the mark.
			assertEquals(option.getTag().equals(choice), bg(option) == R.drawable.optionbar_selected);
			int mark = bg(((FrameLayout) option.getParent()).getChildAt(2));
			assertTrue(mark != R.drawable.right && mark != R.drawable.wrong_selector);
		}
	}

	/**
	 * Answers the questions in order, one per flag, waits 2.5 seconds for the review grid, then
	 * submits it.
	 */
	private void submit(QuizActivity test, boolean... rights) {
		for (boolean right : rights) {
			answer(test, right);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		click(latestDialog(), R.id.btnSubmit);
	}

	/** G for answered (green), R for skipped (red), one letter per question of the review grid. */
	private void assertReview(String states) {
		assertTrue(latestDialog().isShowing());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < states.length(); i++) {
			// Each grid button is labelled with its one-based question number. Any background
			// other than green or red is recorded as ?, which fails the comparison.
			assertEquals(String.valueOf(i + 1), ((Button) reviewButton(i)).getText().toString());
			shown.append(bg(reviewButton(i)) == R.drawable.btn_green_ans_selector ? "G"
					: bg(reviewButton(i)) == R.drawable.btn_red_ans_selector ? "R" : "?");
		}
		assertEquals(states, shown.toString());
	}

	private View reviewButton(int position) {
		GridView grid = (GridView) latestDialog().findViewById(R.id.grid_review_result);
		// getChildAt reaches only children the review grid has laid out.
		return grid.getChildAt(position).findViewById(R.id.btn_grid_review);
	}

	private void assertScoreDialog(String score, String status) {
		assertTrue(latestDialog() instanceof ScoreDialog && latestDialog().isShowing());
		assertEquals(score, text(latestDialog(), R.id.txtScore));
		assertEquals(status, text(latestDialog(), R.id.txtLevelStatus));
	}

	/** Alex's stored attempt at a level with its first questions answered right. */
	private void given(String name, long level, int right) {
		// Loads the named topic and sets its level id. It fills in the questions and stores the
		// first right of them with their correct answer, then writes the results for the first
		// regular user. A right larger than the question count throws from subList.
		Topic topic = new Topic();
		topic.setName(name);
		new TopicDBService().getTopicByName(RuntimeEnvironment.getApplication(), topic);
		topic.getCurrentLevel().setId(level);
		new TopicService().fillTopicWithQuestions(RuntimeEnvironment.getApplication(), topic);
		ResultService resultService = new ResultService();
		resultService.prepareResults(topic);
		for (QuestionAndAnswer qa : topic.getQuestionAndAnswers().subList(0, right)) {
			resultService.storeResult(topic, qa, qa.getAnswer());
		}
		resultService.insertResultToDB(RuntimeEnvironment.getApplication(), alex);
	}

	/** Time passes on the main looper's clock: a jump, then the last second tick by tick. */
	private void pass(int seconds) {
		// The system clock jumps by all but one second, due work runs, then the last second is
		// idled on the looper so end-of-clock ticks run in order. For example pass(3) jumps 2
		// seconds and ticks 1.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds - 1));
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}


	/** The latest player made for the sound. */
	private MediaPlayer player(int sound) {
		// Searches from the end so the newest player for the resource wins, and fails if none was
		// made.
		for (int i = players.size() - 1; i >= 0; i--) {
			if (shadowOf(players.get(i)).getSourceResId() == sound) {
				return players.get(i);
			}
		}
		throw new AssertionError("no player for " + sound);
	}


	private static int bg(View view) {
		// Resource id the background drawable was created from, or 0 when the view has no
		// background.
		return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
	}


}
