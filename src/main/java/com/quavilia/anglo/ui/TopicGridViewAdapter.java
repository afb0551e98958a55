/*
 * Fills a grid with one row per topic, showing its name, a score, level stars and a cup when every
 * level is done. getView inflates a fresh row and stores its view references in the shared holder
 * field. It then uses the topic-level, user-progress and score services to decide which level
 * buttons show, which are starred and what score text appears. setTopicLevels and
 * setLevelCompleted write through that field, so they must run after getView sets it. testFlag
 * switches between a cumulative score across levels and a single-level score with the level and
 * score layouts hidden. Tapping a row hands its tagged topic to
 * TopicListActivity.getLessonFromTable.
 */
package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Score;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.ScoreService;
import com.quavilia.anglo.service.TopicLevelService;
import com.quavilia.anglo.service.UserProgressService;
import com.quavilia.anglo.utility.NoTopicLevelExistException;
import com.quavilia.anglo.utility.NoUserProgressException;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class TopicGridViewAdapter extends ArrayAdapter<Topic> implements
		View.OnClickListener {
	private Context context;
	private int layoutResourceId;

	/**
	 * Rebound to each new row in getView; the level helper methods read this field instead of
	 * taking a parameter.
	 */
	private RecordHolder holder = null;
	private ArrayList<Topic> topicList = new ArrayList<Topic>();
	private int alternateRow = 2;
	private TopicListActivity activity;
	private boolean testFlag;
	private TopicLevelService topicLevelService;
	private User user;
	private Topic maxLevelTopic;
	private ScoreService scoreService;

	private UserProgressService userProgressService;
	/**
	 * Overwritten with the topic for the position most recently passed to getView.
	 */
	Topic topic;

	public TopicGridViewAdapter(Context context, TopicListActivity activity,
			int layoutResourceId, ArrayList<Topic> topicList, boolean testFlag) {
		super(context, layoutResourceId, topicList);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.topicList = topicList;
		this.activity = activity;
		this.testFlag = testFlag;
		topicLevelService = new TopicLevelService();
		// Reads the current user from the Application, which must be a Utility for this cast to
		// succeed.
		user = ((Utility) activity.getApplication()).getCurrentUser();
		scoreService = new ScoreService();
		userProgressService = new UserProgressService();

		// Loaded once per adapter and applied to every row's text views.
		typeFace = Typeface.createFromAsset(context.getAssets(),
				"RobotoSlab-Regular.ttf");
	}

	Typeface typeFace;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// convertView is not reused, so each call builds a new row and a new holder.
		View row = inflater.inflate(layoutResourceId, parent, false);
		topic = topicList.get(position);

		holder = new RecordHolder();

		holder.rowLayout = (LinearLayout) row
				.findViewById(R.id.linear_layout_row);
		holder.scoreLayout = (LinearLayout) row.findViewById(R.id.scoreLayout);
		holder.levelLayout = (LinearLayout) row.findViewById(R.id.levelLayout);
		holder.labelTopic = (TextView) row.findViewById(R.id.item_text);
		holder.btnLevel1 = (Button) row.findViewById(R.id.btnLevel1);
		holder.btnLevel2 = (Button) row.findViewById(R.id.btnLevel2);
		holder.btnLevel3 = (Button) row.findViewById(R.id.btnLevel3);
		holder.btnLevel4 = (Button) row.findViewById(R.id.btnLevel4);

		holder.btnCup = (Button) row.findViewById(R.id.btnLevel_cup);
		holder.txtScore = (TextView) row.findViewById(R.id.txt_score);
		holder.labelScore = (TextView) row.findViewById(R.id.labelScore);
		holder.labelLevel = (TextView) row.findViewById(R.id.labelLevel);
		holder.labelTopic.setTypeface(typeFace);
		holder.labelScore.setTypeface(typeFace);
		holder.txtScore.setTypeface(typeFace);
		holder.labelLevel.setTypeface(typeFace);
		Score score = null;
		if (testFlag) {
			holder.labelTopic.setText(topic.getName());
			holder.scoreLayout.setVisibility(View.VISIBLE);
			// Sums the scores from level 1 through the topic's current level.
			score = getTotalScore(topic);

			holder.txtScore.setText(score.getScoredMarks()+"/"
					+ score.getTotalMarks());

		} else {
			// Without testFlag the level and score layouts are hidden, yet the single-level score
			// is still fetched and written into the hidden text.
			holder.levelLayout.setVisibility(View.GONE);
			holder.labelTopic.setText(topic.getName());
			holder.scoreLayout.setVisibility(View.GONE);
			score = scoreService.getScore(context, user, topic);

			holder.txtScore.setText(score.getScoredMarks()+"/"
					+ score.getTotalMarks());
		}

		// A topic with no level entries has no highest level: no level buttons and no cup.
		try {
			maxLevelTopic = topicLevelService.getMaxLevelByTopic(context, topic);
		} catch (NoTopicLevelExistException e) {
			maxLevelTopic = null;
			e.printStackTrace();
		}

		Topic userTopicProgress = null;
		try {
			userTopicProgress = userProgressService
					.getUserProgressByUserAndTopic(context, user, topic);
		} catch (NoUserProgressException e) {
			// No saved progress: no level completed yet.
			userTopicProgress = new Topic();
			e.printStackTrace();
		}
		setTopicLevels(maxLevelTopic);
		setLevelCompleted(userTopicProgress);
		// The cup shows only when the completed level count equals the highest level id; when no
		// levels exist, maxLevelTopic is null and the cup stays hidden.
		if (maxLevelTopic != null && userTopicProgress.getLevelsCompleted() == maxLevelTopic
				.getCurrentLevel().getId()) {
			holder.btnCup.setVisibility(View.VISIBLE);
		}
		// Copies progress onto the list item, so onClick, which reads the topic from the row tag,
		// sees the completed level count.
		topic.setLevelsCompleted(userTopicProgress.getLevelsCompleted());
		holder.rowLayout.setTag(topic);
		holder.rowLayout.setOnClickListener(this);
		row.setTag(holder);
		holder.rowLayout.setBackgroundResource(R.drawable.optionbar_selector);
		return row;
	}

	/**
	 * Reuses one Topic and one Level, setting the level id on each pass, and keeps running totals.
	 * Level scores 3/5 and 4/5 give 3/5 after level 1 and 7/10 after level 2. A current level id
	 * below 1 skips the loop and returns 0/0.
	 */
	private Score getTotalScore(Topic topic) {
		int totalMarks = 0;
		int scoredMarks = 0;
		Score totalScore = new Score();
		totalScore.setScoredMarks(0);
		totalScore.setTotalMarks(0);

		Topic prevTopic = new Topic();
		Level preLevel = new Level();
		prevTopic.setName(topic.getName());
		prevTopic.setId(topic.getId());

		for (int i = 1; i <= topic.getCurrentLevel().getId(); i++) {

			preLevel.setId(i);
			preLevel.setName(Level.getLevel(i));
			prevTopic.setCurrentLevel(preLevel);
			// Replaces totalScore with the service's result, so the running sums are written back
			// onto that returned object on each pass.
			totalScore = scoreService.getScore(context, user, prevTopic);

			scoredMarks += totalScore.getScoredMarks();
			totalMarks += totalScore.getTotalMarks();
			totalScore.setScoredMarks(scoredMarks);
			totalScore.setTotalMarks(totalMarks);

		}

		return totalScore;
	}

	/**
	 * Linear search by id; returns the first match, or null when none matches.
	 */
	private Topic getTopic(List<Topic> userTopicProgress, Topic topic) {
		Topic returnTopic = null;
		for (Topic currentTopic : userTopicProgress) {
			if (topic.getId() == currentTopic.getId()) {
				returnTopic = currentTopic;
				break;
			}
		}
		return returnTopic;

	}

	/**
	 * View references for one row, also stored as that row's tag.
	 */
	static class RecordHolder {
		LinearLayout rowLayout, scoreLayout, levelLayout;
		TextView labelTopic, labelScore, txtScore, labelLevel;
		Button btnLevel1, btnLevel2, btnLevel3, btnLevel4, btnCup;
	}

	/**
	 * Level n completed turns buttons 1 through n into yellow stars; values outside 1-4 star none.
	 */
	private void setLevelCompleted(Topic topic) {

		int level = topic.getLevelsCompleted();

		switch (level) {
		case 1:
			holder.btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			break;
		case 2:
			holder.btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel2.setBackgroundResource(R.drawable.star_yellow);

			break;
		case 3:
			holder.btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel2.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel3.setBackgroundResource(R.drawable.star_yellow);
			break;
		case 4:
			holder.btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel2.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel3.setBackgroundResource(R.drawable.star_yellow);
			holder.btnLevel4.setBackgroundResource(R.drawable.star_yellow);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows level buttons 1 through the highest level id; ids outside 1-4, or no topic, make none
	 * visible here.
	 */
	private void setTopicLevels(Topic topic) {
		long levelId = topic == null ? 0 : topic.getCurrentLevel().getId();

		switch ((int) levelId) {
		case 1:
			holder.btnLevel1.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.btnLevel1.setVisibility(View.VISIBLE);
			holder.btnLevel2.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.btnLevel1.setVisibility(View.VISIBLE);
			holder.btnLevel2.setVisibility(View.VISIBLE);
			holder.btnLevel3.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.btnLevel1.setVisibility(View.VISIBLE);
			holder.btnLevel2.setVisibility(View.VISIBLE);
			holder.btnLevel3.setVisibility(View.VISIBLE);
			holder.btnLevel4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	private void createTopicAndSetLevel(Topic selectedTopic) {
		activity.getLessonFromTable(selectedTopic);
	}

	public void onClick(View view) {
		// Plays the click sound, then takes the topic that getView stored on the tapped row's tag.
		PlayKnowMusic.getInstance().playButtonSound();
		Topic selectedTopic = (Topic) view.getTag();
		try {
			maxLevelTopic = topicLevelService.getMaxLevelByTopic(context, selectedTopic);
		} catch (NoTopicLevelExistException e) {
			e.printStackTrace();
		}
		// Every branch passes the topic to the activity; the max-level lookup only feeds the
		// comparison in test mode.
		if(testFlag){
		if (selectedTopic.getLevelsCompleted() == maxLevelTopic
				.getCurrentLevel().getId()) {
			createTopicAndSetLevel(selectedTopic);
		} 
		else {
			createTopicAndSetLevel(selectedTopic);
		}}else{
			createTopicAndSetLevel(selectedTopic);		}
	}

}
