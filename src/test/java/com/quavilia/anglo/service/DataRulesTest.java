/*
 * Exercises the data services against the seeded database. It covers DataLoadService parsing a
 * question bank, TopicService storing only the valid topics, and TopicLevelService refusing a
 * level whose predecessor is missing. It also covers ResultService and ScoreService recording
 * attempts, UserProgressService's pass mark, and UserModelBuilder splitting user records. Helpers
 * build a GRAMMAR topic at a chosen level, submit answers for a user, and make result lists with a
 * chosen number right.
 */
package com.quavilia.anglo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavilia.anglo.db.LogDBService;
import com.quavilia.anglo.db.TopicDBService;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.QuestionAndAnswer;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.model.RightChoiceLog;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.model.UserModelBuilder;
import com.quavilia.anglo.utility.PreviousLevelNotExistException;
import com.quavilia.anglo.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the data layer rests on: parsing the question bank, level order, scores and progress. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	private final Utility app = (Utility) RuntimeEnvironment.getApplication();

	@Test
	public void badTopicsAreLoggedAndNotStoredAndLevelsFollowInOrder() throws Throwable {
		// Empty the log first so only this parse's errors are counted.
		new LogDBService().deleteAll(app);
		String question = "`Pick the verb.~run~table~blue~slowly";
		// Five records: a blank name, a non-numeric level, only three options, no question, and
		// one valid record named GOOD.
		ArrayList<Topic> topics = new DataLoadService().createModelAndSetValues(" `mock`1" + question
				+ "|NOLEVEL`mock`one" + question + "|FEWOPTIONS`mock`1`Pick one.~a~b~c"
				+ "|NOQUESTION`mock`1|GOOD`mock`1" + question + "|");
		TopicService topicService = new TopicService();
		topicService.addAll(app, topics);
		// Seven seeded topics plus GOOD make 8, so none of the four bad records was stored.
		assertEquals(8, topicService.getAllTopic(app).size());
		assertTrue(topicService.isTopicExists(app, "GOOD"));
		List<String> tags = new ArrayList<String>();
		for (RightChoiceLog log : new LogDBService().getAllErrorLog(app)) {
			tags.add(log.getTag());
		}
		// One error log per rejected record, in the order of the records.
		assertEquals(Arrays.asList("17", "20", "19", "24"), tags);

		TopicLevelService topicLevelService = new TopicLevelService();
		try {
			// GRAMMAR is seeded only up to level 2, so level 4 has no level 3 before it.
			topicLevelService.add(app, grammarAt(4));
			fail();
		} catch (PreviousLevelNotExistException e) {
			assertEquals(25, e.getId());
		}
		// Level 3 directly follows 2 and is accepted, raising the maximum to 3.
		topicLevelService.add(app, grammarAt(3));
		assertEquals(3, topicLevelService.getMaxLevelByTopic(app, grammarAt(1)).getCurrentLevel().getId());
	}

	@Test
	public void testAttemptsCountUpAndSixtyPercentClearsALevel() throws Throwable {
		User alex = new UserService().getAllRegularUser(app).get(0);
		Topic grammar = grammarAt(1);
		submit(alex, grammar, 3);
		submit(alex, grammar, 2);
		Score score = new ScoreService().getScore(app, alex, grammar);
		// Two attempts are counted, while the scored marks are the latest attempt's 2 out of 5.
		assertEquals(2, score.getNumOfAttempts());
		assertEquals(2, score.getScoredMarks());
		assertEquals(5, score.getTotalMarks());
		// The first attempt cleared level 1 (3 of 5); the weaker second one does not take it back.
		UserProgressService userProgressService = new UserProgressService();
		assertEquals(1, userProgressService.getUserProgressByUserAndTopic(app, alex, grammar).getLevelsCompleted());
		for (Topic topic : new TopicService().getAllTopicAndLevelForUser(app, alex)) {
			if (topic.getName().equals("GRAMMAR")) {
				// With level 1 cleared, the user's current GRAMMAR level is 2.
				assertEquals(2, topic.getCurrentLevel().getId());
			}
		}
		// 5 of 9 is about 56 percent and fails; 3 of 5 is exactly 60 percent and passes. An answer
		// of YES against yes counts as right, so the comparison ignores case.
		assertFalse(userProgressService.getLevelClearedStatus(results(5, 9)));
		assertTrue(userProgressService.getLevelClearedStatus(results(3, 5)));
	}

	@Test(timeout = 20000)
	public void userSetsSplitOnTheWholeMarker() {
		UserModelBuilder builder = new UserModelBuilder();
		// The content holds two sets separated by the whole [USER] marker; the first set yields
		// the name before its comma and a super-user flag of 1.
		builder.setModelContent("RUSSELL,1[USER]Sam,0");
		builder.buildModels();
		User user = ReflectionHelpers.getField(builder, "user");
		assertEquals("RUSSELL 1", user.getName() + " " + user.getSuperUser());
	}

	private void submit(User user, Topic topic, int right) {
		new TopicService().fillTopicWithQuestions(app, topic);
		ResultService resultService = new ResultService();
		resultService.prepareResults(topic);
		// Only the first right questions get their correct answer and the rest stay unanswered; a
		// right larger than the question count makes subList throw.
		for (QuestionAndAnswer qa : topic.getQuestionAndAnswers().subList(0, right)) {
			resultService.storeResult(topic, qa, qa.getAnswer());
		}
		resultService.insertResultToDB(app, user);
	}

	private Topic grammarAt(long levelId) {
		Topic topic = new Topic();
		topic.setName("GRAMMAR");
		// The topic row is loaded by name, then given a level built from the id alone rather than
		// read from storage.
		new TopicDBService().getTopicByName(app, topic);
		Level level = new Level();
		level.setId(levelId);
		level.setName(Level.getLevel(levelId));
		topic.setCurrentLevel(level);
		return topic;
	}

	private List<Result> results(int right, int total) {
		List<Result> results = new ArrayList<Result>();
		for (int i = 0; i < total; i++) {
			Result result = new Result();
			result.setCorrectAnswer("yes");
			result.setUserAnswer(i < right ? "YES" : "no");
			results.add(result);
		}
		return results;
	}
}
