package com.quavilia.anglo.service;

import static com.quavilia.anglo.ui.PracticeScreensTest.marks;
import static com.quavilia.anglo.ui.PracticeScreensTest.option;
import static com.quavilia.anglo.ui.PracticeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.widget.Button;
import android.widget.GridView;

import com.quavilia.anglo.AppTest;
import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The rules the practice screens rest on: answer marks and stored answers, list ends, recording. */
@RunWith(RobolectricTestRunner.class)
public class PracticeRulesTest extends AppTest {

	@Test
	public void answerMarksAndTheStoredAnswerPerQuestion() throws Exception {
		Activity quiz = vocabularyLevel1();
		QuizActivityService service = ReflectionHelpers.getField(quiz, "testActivityService");
		click(quiz, option(quiz, "tiny").getId());
		click(quiz, option(quiz, "huge").getId());
		assertEquals("huge=right tiny=wrong narrow=", marks(quiz, "huge", "tiny", "narrow"));
		assertEquals(ResultService.CORRECT_ANSWER,
				new ResultService().isCorrectAnswer(service.getCurrentQuestionAnswer(), "HUGE"));

		click(quiz, R.id.btnNext);
		click(quiz, R.id.btnPrev);
		assertEquals("huge=right tiny= narrow=", marks(quiz, "huge", "tiny", "narrow"));
		StringBuilder answers = new StringBuilder();
		for (Result result : service.getCurrentResults()) {
			answers.append(result.getQuestionId()).append(result.getUserAnswer()).append(" ");
		}
		assertEquals("1huge 2Skipped 3Skipped 4Skipped 5Skipped ", answers.toString());
		Score score = new ScoreService().getScore(service.getCurrentResults());
		assertEquals("1/5", score.getScoredMarks() + "/" + score.getTotalMarks());
	}

	@Test
	public void countButtonPastTheLastQuestionWrapsToTheFirst() throws Exception {
		Activity quiz = vocabularyLevel1();
		for (int n = 2; n <= 5; n++) {
			click(quiz, R.id.count);
		}
		assertEquals("5/5", text(quiz, R.id.count));
		click(quiz, R.id.count);
		assertEquals("1/5", text(quiz, R.id.count));
		click(quiz, R.id.btnPrev);
		assertEquals("In First Question 1/5", toast() + " " + text(quiz, R.id.count));
		// Before any question is shown, stepping back starts at the last one.
		Topic topic = ((QuizActivityService) ReflectionHelpers.getField(quiz, "testActivityService")).getCurrentTopic();
		topic.setCurrentQuestionIndex(-1);
		assertEquals(5, topic.getPreviousQuestion().getQuestionId());
	}

	@Test
	public void eachRecordPressTogglesBetweenStartAndStop() {
		StringBuilder calls = new StringBuilder();
		AudioRecordingService service = recordingService(calls);
		service.stopRecording();
		Button button = new Button(RuntimeEnvironment.getApplication());
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");
		assertEquals("stopPlayer stopImage disableRecording disableListening ", calls.toString());
		MediaRecorder first = ReflectionHelpers.getField(service, "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(first).getState());

		calls.setLength(0);
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");
		assertEquals("startImage enableRecording enableListening ", calls.toString());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		assertNull(ReflectionHelpers.getField(service, "mRecorder"));

		service.checkRecordingStateAndStart(button, "TAlex_answer2", "T");
		MediaRecorder second = ReflectionHelpers.getField(service, "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(second).getState());
		assertTrue(shadowOf(second).getOutputPath().endsWith("/AngLo/T/TAlex_answer2.mp3"));
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecorderThatFailsToStartOrToStopIsReleased() {
		AudioRecordingService service = recordingService(new StringBuilder());
		Button button = new Button(RuntimeEnvironment.getApplication());
		BusyMicrophone.startFails = true;
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, BusyMicrophone.last.getState());
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");

		BusyMicrophone.startFails = false;
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");
		service.checkRecordingStateAndStart(button, "TAlex_answer1", "T");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, BusyMicrophone.last.getState());
	}

	/** A microphone that may be busy (start fails) and that captures nothing (stop fails). */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		static boolean startFails;
		static BusyMicrophone last;

		@Implementation
		protected void start() {
			last = this;
			if (startFails) {
				throw new IllegalStateException("microphone busy");
			}
			super.start();
		}

		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed: no audio captured");
		}
	}

	private AudioRecordingService recordingService(StringBuilder calls) {
		return new AudioRecordingService(new AudioRecordingInterface() {
			public void setStartRecordingButtonImage(Button b) { calls.append("startImage "); }
			public void setStopRecordingButtonImage(Button b) { calls.append("stopImage "); }
			public void disableAllOtherRecording(Button b) { calls.append("disableRecording "); }
			public void stopAndReleasePlayer() { calls.append("stopPlayer "); }
			public void enableAllRecording() { calls.append("enableRecording "); }
			public void enableAllListening() { calls.append("enableListening "); }
			public void disableAllListening() { calls.append("disableListening "); }
		});
	}

	/** From the launcher: Continue, Practice, VOCABULARY, LEVEL 1. */
	private Activity vocabularyLevel1() throws Exception {
		Activity menu = launch();
		click(menu, R.id.btnContinue);
		Activity home = next(menu);
		click(home, R.id.btnPractice);
		Activity list = next(home);
		for (int tap = 0; tap < 2; tap++) {
			idle();
			((GridView) list.findViewById(R.id.gridView1)).getChildAt(0).findViewById(R.id.linear_layout_row)
					.performClick();
		}
		return next(list);
	}
}
