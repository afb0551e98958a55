/*
 * Backs the expandable results list. Each group row is a topic showing its name, total score,
 * level stars and a cup, and each child row is one of that topic's levels with its own score. The
 * constructor first writes each topic's completed-level and max-available-level counts onto the
 * shared Topic objects. getGroupView then reads those counts to pick the visible, yellow and cup
 * buttons. Children are found by topic name, so every group's name needs an entry in the child
 * map.
 */
package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ResultExpListViewAdapter extends BaseExpandableListAdapter {

	Topic topic;
	private Context context;
	private ArrayList<Topic> topicListHeader;
	private Map<String, List<Level>> topicListChild;
	private User user;
	int alternateRow = 2;
	private ResultScreen activity;
	private UserProgressService userProgressService;
	private ScoreService scoreService;
	private TopicLevelService topicLevelService;
	Typeface typeFace;
	Typeface typefaceBold;

	public ResultExpListViewAdapter(Context context, ResultScreen activity,
			User user, ArrayList<Topic> listDataHeader,
			Map<String, List<Level>> listChildData) {

		this.context = context;
		this.topicListHeader = new ArrayList<Topic>();
		this.topicListChild = new LinkedHashMap<String, List<Level>>();

		this.topicListHeader = listDataHeader;
		this.topicListChild = listChildData;
		this.activity = activity;
		this.user = user;

		this.scoreService = new ScoreService();
		this.topicLevelService = new TopicLevelService();
		this.userProgressService = new UserProgressService();

		// Both lookups run once, before any row is drawn, and store their results on the Topic
		// objects that getGroupView reads later.
		getUserProgressForTopics();
		getMaxLevelForTopics();

		typeFace = Typeface.createFromAsset(context.getAssets(),
				"RobotoSlab-Regular.ttf");
		typefaceBold = Typeface.createFromAsset(context.getAssets(),
				"RobotoSlab-Bold.ttf");

	}

	/**
	 * Copies each topic's stored completed-level count onto the Topic. A topic with no progress
	 * record gets a logged stack trace and keeps whatever count it already had.
	 */
	private void getUserProgressForTopics() {
		for (Topic topic : topicListHeader) {
			try {
				Topic userProgressTopic = userProgressService
						.getUserProgressByUserAndTopic(context, user, topic);
				topic.setLevelsCompleted(userProgressTopic.getLevelsCompleted());
			} catch (NoUserProgressException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sets each topic's max to the id of the level the service returns as its highest. For
	 * example, id 3 makes setTopicLevels show three buttons. A topic with no levels is logged and
	 * left unchanged.
	 */
	private void getMaxLevelForTopics() {
		for (Topic topic : topicListHeader) {
			try {
				Topic topicWithMaxLevel = topicLevelService
						.getMaxLevelByTopic(context, topic);
				topic.setMaxAvailableLevels(topicWithMaxLevel
						.getCurrentLevel().getId());
			} catch (NoTopicLevelExistException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Finds the child list by the group's topic name and then indexes it. A name missing from the
	 * map throws a NullPointerException here, and the same holds in getChildrenCount.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.topicListChild
				.get(this.topicListHeader.get(groupPosition).getName())
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Log.e("ResultExpListViewAdapter", "Child View");
		Level level = (Level) getChild(groupPosition, childPosition);
		final String childText = level.getName();
		// The shared group Topic is pointed at this child's level before the score lookup, since
		// getScore receives only the user and the topic. Afterwards the topic's current level is
		// the last child drawn.
		Topic topic = (Topic) this.getGroup(groupPosition);
		topic.setCurrentLevel(level);

		// Reuses the recycled row when there is one. Every text and background below is set again
		// on each call, so nothing stale carries over.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.result_child, null);
		}
		LinearLayout rowLayout = (LinearLayout) convertView
				.findViewById(R.id.linear_layout_row);
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.item_text);
		TextView txtScore = (TextView) convertView
				.findViewById(R.id.txt_score);
		TextView labelScore = (TextView) convertView
				.findViewById(R.id.labelScore);

		Score score = scoreService.getScore(context,user,topic);
		// Set marks
		txtScore.setText(score.getScoredMarks()+"/"+score.getTotalMarks());
		txtListChild.setText(childText);
		
		txtListChild.setTypeface(typefaceBold);
		txtScore.setTypeface(typeFace);
		labelScore.setTypeface(typeFace);

		rowLayout.setBackgroundResource(R.drawable.btn_a_selector);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.topicListChild.get(
				this.topicListHeader.get(groupPosition).getName()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.topicListHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.topicListHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Topic topic = (Topic) this.getGroup(groupPosition);
		String headerTitle = topic.getName();
		Log.e("ResultExpListViewAdapter", "Parent View");
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new result_group is inflated on each call rather than reusing convertView. Anything
		// not set below keeps the layout's default: stars that setLevelCompleted leaves alone, and
		// the cup when the two counts differ.
		convertView = inflater.inflate(
						R.layout.result_group, null);
		LinearLayout rowLayout = (LinearLayout) convertView
				.findViewById(R.id.linear_layout_row);
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.item_text);
		TextView txtScore = (TextView) convertView
				.findViewById(R.id.txt_score);
		TextView labelScore = (TextView) convertView
				.findViewById(R.id.labelScore);

		Button btnLevel1 = (Button) convertView.findViewById(R.id.btnLevel1);
		Button btnLevel2 = (Button) convertView.findViewById(R.id.btnLevel2);
		Button btnLevel3 = (Button) convertView.findViewById(R.id.btnLevel3);
		Button btnLevel4 = (Button) convertView.findViewById(R.id.btnLevel4);
		Button btnCup = (Button) convertView.findViewById(R.id.btnLevel_cup);

		ImageView imgDown = (ImageView) convertView
				.findViewById(R.id.help_group_indicator_down);
		ImageView imgUp = (ImageView) convertView
				.findViewById(R.id.help_group_indicator_up);

		lblListHeader.setText(headerTitle);
		// Unlike the child rows, this is the topic's total score, not the score of one level.
		Score score = getTotalScore(topic);
		// Set marks
		txtScore.setText(score.getScoredMarks()+"/"+score.getTotalMarks());
		// Set levels should appear in screen
		setTopicLevels(topic, btnLevel1, btnLevel2, btnLevel3, btnLevel4);

		// Set completed levels
		setLevelCompleted(topic, btnLevel1, btnLevel2, btnLevel3, btnLevel4);

		// The cup shows only when the completed count equals the max, for example 4 of 4.
		if(topic.getLevelsCompleted()==topic.getMaxAvailableLevels()){
			btnCup.setVisibility(View.VISIBLE);
		}
		
		lblListHeader.setTypeface(typefaceBold);
		txtScore.setTypeface(typeFace);
		labelScore.setTypeface(typeFace);
		btnLevel1.setTypeface(typeFace);
		btnLevel2.setTypeface(typeFace);
		btnLevel3.setTypeface(typeFace);
		btnLevel4.setTypeface(typeFace);

		rowLayout.setBackgroundResource(R.drawable.red_band);

		if (isExpanded) {
	        imgUp.setVisibility(View.VISIBLE);
	        imgDown.setVisibility(View.GONE);
	    } else {
	    	imgUp.setVisibility(View.GONE);
	    	imgDown.setVisibility(View.VISIBLE);
	        
	    }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Turns the first N buttons yellow for N from 1 to 4. For example, 3 colours buttons 1 to 3
	 * and leaves button 4 as inflated. Zero or any other value changes nothing.
	 */
	private void setLevelCompleted(Topic topic, Button btnLevel1,
			Button btnLevel2, Button btnLevel3, Button btnLevel4) {

		int level = topic.getLevelsCompleted();
		switch (level) {
		case 1:
			btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			break;

		case 2:
			btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			btnLevel2.setBackgroundResource(R.drawable.star_yellow);
			break;

		case 3:
			btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			btnLevel2.setBackgroundResource(R.drawable.star_yellow);
			btnLevel3.setBackgroundResource(R.drawable.star_yellow);
			break;

		case 4:
			btnLevel1.setBackgroundResource(R.drawable.star_yellow);
			btnLevel2.setBackgroundResource(R.drawable.star_yellow);
			btnLevel3.setBackgroundResource(R.drawable.star_yellow);
			btnLevel4.setBackgroundResource(R.drawable.star_yellow);
			break;
		default:
		}

	}

	/**
	 * Shows the first N buttons and hides the rest for a max N from 1 to 4. For example, 2 shows
	 * buttons 1 and 2 and marks 3 and 4 GONE. Any other value leaves all four as the layout
	 * declares them.
	 */
	private void setTopicLevels(Topic topic, Button btnLevel1,
			Button btnLevel2, Button btnLevel3, Button btnLevel4) {
		long levelId = topic.getMaxAvailableLevels();

         switch ((int) levelId) {
		case 1:
			btnLevel1.setVisibility(View.VISIBLE);
			btnLevel2.setVisibility(View.GONE);
			btnLevel3.setVisibility(View.GONE);
			btnLevel4.setVisibility(View.GONE);
			break;

		case 2:
			btnLevel1.setVisibility(View.VISIBLE);
			btnLevel2.setVisibility(View.VISIBLE);
			btnLevel3.setVisibility(View.GONE);
			btnLevel4.setVisibility(View.GONE);
			break;

		case 3:
			btnLevel1.setVisibility(View.VISIBLE);
			btnLevel2.setVisibility(View.VISIBLE);
			btnLevel3.setVisibility(View.VISIBLE);
			btnLevel4.setVisibility(View.GONE);
			break;

		case 4:
			btnLevel1.setVisibility(View.VISIBLE);
			btnLevel2.setVisibility(View.VISIBLE);
			btnLevel3.setVisibility(View.VISIBLE);
			btnLevel4.setVisibility(View.VISIBLE);
			break;

		default:
		}

	}

	private Score getTotalScore(Topic topic) {
		Score score = scoreService.getTotalScoreForTopicAndUser(context, user, topic);
		return score;

	}
	
	/**
	 * Adds up the scores for levels 1 through the topic's current level id, querying once per
	 * level. For example, level scores 3/5 and 4/5 give 7/10. Each result returned by the service
	 * is overwritten with the running sums, so the last one carries the total. A current level id
	 * below 1 skips the loop and returns 0/0.
	 */
	private Score getTotalScoreOld(Topic topic) {
		int totalMarks = 0;
		int scoredMarks = 0;
		Score totalScore = new Score();
		totalScore.setScoredMarks(0);
		totalScore.setTotalMarks(0);
		
		// A separate Topic and a single reused Level are queried, so the caller's topic keeps its
		// own current level.
		Topic prevTopic= new Topic();
		Level preLevel = new Level();
		prevTopic.setName(topic.getName());
		prevTopic.setId(topic.getId());
		for (int i = 1; i <= topic.getCurrentLevel().getId(); i++) {
			preLevel.setId(i);
			preLevel.setName(Level.getLevel(i));
			prevTopic.setCurrentLevel(preLevel);
			totalScore = scoreService.getScore(context, user, prevTopic);
			scoredMarks = scoredMarks + totalScore.getScoredMarks();
			totalMarks = totalMarks + totalScore.getTotalMarks();
			totalScore.setScoredMarks(scoredMarks);
			totalScore.setTotalMarks(totalMarks);
		}
		return totalScore;
	}

}
