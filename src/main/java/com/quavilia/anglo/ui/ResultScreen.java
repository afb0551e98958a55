/*
 * Shows the results of the user passed in the launching intent. It loads every topic-level entry,
 * keeps the topics that have a "mock" type, groups them by name and hands the unique topics and
 * their level lists to ResultExpListViewAdapter. Group taps toggle expansion directly, and sounds
 * play on child clicks, expand and collapse. Both the back key and the back button return to
 * StudentHomeActivity.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResultScreen extends Activity {

	private ResultExpListViewAdapter customGridAdapter;
	private ExpandableListView expListView;
	private Utility utility;
	private Map<String, List<Level>> topicLevelMap = new LinkedHashMap<String, List<Level>>();
	private Map<String, Topic> topicMap = new LinkedHashMap<String, Topic>();
	private ArrayList<Topic> topicUniqueList = new ArrayList<Topic>();
	private Typeface typeFaceBold;
	User user;
	Topic topic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.result_screen);
		utility = (Utility) getApplication();
		
		typeFaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		
		// The intent must carry a User under "USER", because its name is used right away as the
		// heading.
		user = (User) getIntent().getSerializableExtra("USER");
		
		TextView labelTopic = (TextView) findViewById(R.id.labelTopic);
		labelTopic.setTypeface(typeFaceBold);
		labelTopic.setText((user.getName()));
		
		// Exceptions thrown while loading topics or building the adapter are caught here and
		// discarded.
		try {
			prepareTopicList();

			
			// get the listview
			expListView = (ExpandableListView) findViewById(R.id.expListView);
			expListView.setDivider(null);
			expListView.setDividerHeight(0);			  
			
			customGridAdapter = new ResultExpListViewAdapter(this,
								this,user,topicUniqueList, topicLevelMap);
			expListView.setAdapter(customGridAdapter);

		} catch (Exception e) {
		}

		
		// Listview on group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Expands or collapses the group itself and returns true, so the list's default toggle
			// does not run as well. The expand and collapse listeners below still fire and play
			// their sound.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition);
				}
				return true;
			}
		});
		
		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// Returns false so the click stays unconsumed after the sound plays.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				PlayKnowMusic.getInstance().playButtonSound();
				return false;
			}
		});
		
		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
 
            @Override
            public void onGroupExpand(int groupPosition) {
            	PlayKnowMusic.getInstance().buttonClickSound();
            }
        });
		 
        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
 
            @Override
            public void onGroupCollapse(int groupPosition) {
            	PlayKnowMusic.getInstance().buttonClickSound();
            }
        });


	}

	/**
	 * Back opens StudentHomeActivity, finishes this screen and returns true to consume the key.
	 * Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnvalue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(ResultScreen.this, StudentHomeActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		} else {
			returnvalue = super.onKeyDown(keyCode, event);
		}
		return returnvalue;
	}

	

	
	/**
	 * Removing through the iterator avoids a ConcurrentModificationException while the list is
	 * being filtered.
	 */
	protected void prepareTopicList() {

		ArrayList<Topic> topicList = new ArrayList<Topic>();
		TopicService topicService = new TopicService();
		topicList = topicService.getAllTopicAndLevel(this.getApplicationContext());
		Iterator<Topic> iteratedTopicList = topicList.iterator();
		while (iteratedTopicList.hasNext()) {
			Topic topic = iteratedTopicList.next();
			if (!topicService.isTopicTypeExists(this.getApplicationContext(),topic.getName(),"mock")) {
				iteratedTopicList.remove();
			} 
		}
		groupTopicAndLevels(topicList);
	}

	
	/**
	 * The first entry for each name becomes that group's Topic, and every entry's level is
	 * appended to the list for its name. For example, A/L1, A/L2, B/L1 give groups A and B, with A
	 * holding L1 and L2. Linked maps keep the input order. The fields are never cleared, so a
	 * second call would add to them.
	 */
	private void groupTopicAndLevels(ArrayList<Topic> topicList) {
		
		for (Topic topic : topicList)
		{
			Topic uniqueTopic = topicMap.get(topic.getName());
			if(uniqueTopic == null)
			{
				topicMap.put(topic.getName(),topic);
				topicUniqueList.add(topic);
			}
			List<Level> levelList = topicLevelMap.get(topic.getName());
			if(levelList == null)
			{
				levelList = new ArrayList<Level>();
			}
			levelList.add(topic.getCurrentLevel());
			topicLevelMap.put(topic.getName(), levelList);
		}
	}
	
	/**
	 * Does the same as the back key and also plays a sound. The View parameter matches the
	 * signature of a layout onClick handler.
	 */
	public void onBackPressButton(View view) {
		playButtonSound();
		startActivity(new Intent(ResultScreen.this, StudentHomeActivity.class));
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
	
	private void playButtonSound()
	{
		PlayKnowMusic.getInstance().playButtonSound();
	}
}
