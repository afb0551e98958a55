/*
 * Checks what the Utility application has in place once Robolectric creates it: the seeded levels,
 * topics, topic levels and questions, plus the three prepared users with their progress rows. It
 * also covers the import of a question file from external storage. The second test reruns onCreate
 * after each change to that file and reads the outcome from the latest toast.
 */
package com.quavilia.anglo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.quavilia.anglo.db.LevelDBService;
import com.quavilia.anglo.db.QuestionAndAnswerDBService;
import com.quavilia.anglo.db.TopicDBService;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.TopicLevelService;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.service.UserProgressService;
import com.quavilia.anglo.service.UserService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Utility application seeds the database, prepares the users and imports the device file. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Robolectric builds the application class named in the manifest; the cast fails if it is not
	 * Utility.
	 */
	private final Utility app = (Utility) RuntimeEnvironment.getApplication();

	@Test
	public void startSeedsDatabaseFromAssetAndPreparesStudents() throws Throwable {
		assertSame(app, Utility.getContext());
		List<String> levels = new ArrayList<String>();
		for (Level level : new LevelDBService().getAll(app)) {
			levels.add(level.getId() + " " + level.getName());
		}
		assertEquals(Arrays.asList("1 LEVEL 1", "2 LEVEL 2", "3 LEVEL 3", "4 LEVEL 4"), levels);

		TopicService topicService = new TopicService();
		List<String> topics = new ArrayList<String>();
		for (Topic topic : topicService.getAllTopic(app)) {
			topics.add(topic.getName() + " " + topic.getTopicType());
		}
		assertEquals(Arrays.asList("GRAMMAR mock", "READING mock", "LISTENING mock", "SKIMMING mock",
				"VOCABULARY practice", "SPEAKING practice", "PHONETIC practice"), topics);

		List<String> topicLevels = new ArrayList<String>();
		// One entry per topic and level pair, each carrying the questions stored for it.
		for (Topic topic : topicService.getAllTopicLevelAndQuestions(app)) {
			topicLevels.add(topic.getName() + " " + topic.getCurrentLevel().getName() + " "
					+ topic.getQuestionAndAnswers().size());
			for (QuestionAndAnswer qa : topic.getQuestionAndAnswers()) {
				assertEquals(4, qa.getOptions().size());
				assertTrue(qa.getOptions().contains(qa.getAnswer()));
			}
		}
		assertEquals(Arrays.asList("GRAMMAR LEVEL 1 5", "GRAMMAR LEVEL 2 5", "READING LEVEL 1 5",
				"LISTENING LEVEL 1 5", "SKIMMING LEVEL 1 5", "VOCABULARY LEVEL 1 5", "VOCABULARY LEVEL 2 5",
				"SPEAKING LEVEL 1 1", "PHONETIC LEVEL 1 1"), topicLevels);
		// The first entry holds all 37 questions: seven pairs with 5 each plus SPEAKING and
		// PHONETIC with 1 each, 35 + 2 = 37.
		assertEquals(37, new QuestionAndAnswerDBService().getAll(app).get(0).getQuestionAndAnswers().size());

		UserService userService = new UserService();
		List<String> users = new ArrayList<String>();
		for (User user : userService.getAllUser(app)) {
			users.add(user.getName());
			// Seven progress rows per user, one for each seeded topic.
			assertEquals(7, new UserProgressService().getUserProgress(app, user).size());
		}
		assertEquals(Arrays.asList("Alex", "sam", "Robin"), users);
		// The first regular user is the first one listed, and exactly one user counts as a super
		// user.
		assertEquals("Alex", userService.getAllRegularUser(app).get(0).getName());
		assertEquals(1, userService.getSuperUserCount(app));
	}

	@Test
	public void deviceFileAddsTopicsAndMissingOrEmptyFileIsReported() throws Throwable {
		// Robolectric's external storage starts without the file.
		assertEquals(AngloConstants.QUESTIONS_NOT_LOADED, AppTest.toast());
		// Storage that can't be listed is reported as a missing file too.
		assertTrue(Environment.getExternalStorageDirectory().delete());
		// Rerunning onCreate repeats the import against the changed storage.
		app.onCreate();
		assertEquals(AngloConstants.QUESTIONS_NOT_LOADED, AppTest.toast());

		File dir = new File(Environment.getExternalStorageDirectory(), "RightChoice");
		dir.mkdirs();
		File file = new File(dir, "rightchoice.txt");
		// A zero-byte file exists but holds no records.
		Files.write(file.toPath(), new byte[0]);
		app.onCreate();
		assertEquals("Right Choice file is Empty", AppTest.toast());

		// After the topic, type and level, fields are separated by backticks, the question and its
		// four options by tildes, and each record ends with a bar.
		String question = "`Pick the verb.~run~table~blue~slowly";
		Files.write(file.toPath(), ("IDIOMS`practice`1" + question + "|\nGRAMMAR`mock`3" + question + "|")
				.getBytes("UTF-8"));
		app.onCreate();
		assertEquals(AngloConstants.QUESTIONS_LOADED, AppTest.toast());

		TopicService topicService = new TopicService();
		assertTrue(topicService.isTopicTypeExists(app, "IDIOMS", "practice"));
		Topic idioms = new Topic();
		idioms.setName("IDIOMS");
		// Loads the stored IDIOMS row into the object so the question lookup can find it.
		new TopicDBService().getTopicByName(app, idioms);
		assertEquals("Pick the verb.", topicService.fillTopicWithQuestions(app, idioms)
				.getQuestionAndAnswers().get(0).getQuestion());
		// Three progress rows, one per prepared user, are added for the new topic.
		assertEquals(3, new UserProgressService().getUserProgressByTopic(app, idioms).size());
		Topic grammar = new Topic();
		grammar.setName("GRAMMAR");
		// The file's GRAMMAR record at level 3 follows the seeded level 2, so the topic's highest
		// level becomes 3.
		assertEquals(3, new TopicLevelService().getMaxLevelByTopicName(app, grammar).getCurrentLevel().getId());
	}

}
