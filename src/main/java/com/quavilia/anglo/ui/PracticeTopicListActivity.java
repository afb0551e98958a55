/*
 * Shows the practice topics and their levels. getTopicList keeps only topics with a practice type,
 * groups each topic's levels by name into topicMap, and returns practice topics for the grid.
 * Choosing a topic fills the grid from topicMap and sets the header to "LEVELS"; choosing a level
 * sets it on the current topic and opens a screen chosen by topic name. The header text doubles as
 * state for both back handlers. When started with fromPracticeScreen, it reopens the current
 * topic's levels at once.
 */
package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.utility.PlayKnowMusic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PracticeTopicListActivity extends TopicListActivity {

	private LevelGridViewAdapter levelGridViewAdapter;
	/**
	 * Maps a topic name to its levels in insertion order; filled by groupTopicAndLevels and read
	 * by getLessonFromTable.
	 */
	private Map<String, List<Level>> topicMap = new LinkedHashMap<String, List<Level>>();
	private boolean practiceFlag= false;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			practiceFlag = extras.getBoolean("fromPracticeScreen", false);
			if(practiceFlag){
				getLessonFromTable(utility.getCurrentTopic());
			}
		}
	}
	
	private void playButtonSound(){
		PlayKnowMusic.getInstance().playButtonSound();
	}
	
	@Override
	protected boolean getTestFlag() {
		return false;
	}
	
	@Override
	protected void moveToNextScreen() {
		// Names are matched exactly and case-sensitively; any other topic opens PracticeActivity,
		// and finish drops this screen from the back stack.
		if(utility.getCurrentTopic().getName().equals("SPEAKING")){
			startActivity(new Intent(this, TakeSpeakingTestActivity.class));
		}else if(utility.getCurrentTopic().getName().equals("PHONETIC")){
			startActivity(new Intent(this, PhoneticActivity.class));
		}else{
			startActivity(new Intent(this, PracticeActivity.class));
		}
		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
		finish();
	}
	
	@Override
	protected ArrayList<Topic> getTopicList() {
		Log.e("PracticeTopicList", "Getting Topic list");
		ArrayList<Topic> topicArray = new ArrayList<Topic>();
		TopicService topicService = new TopicService();
		ArrayList<Topic> topicList = topicService.getAllTopicAndLevel(getApplicationContext());
		// Removal goes through the iterator so that dropping non-practice topics while looping
		// does not throw ConcurrentModificationException.
		Iterator<Topic> iteratedTopicList = topicList.iterator();		
		while(iteratedTopicList.hasNext()){
			Topic topic = iteratedTopicList.next();
			boolean isPracticeTopic = topicService.isTopicTypeExists(getApplicationContext(), topic.getName(), "practice");
			if(!isPracticeTopic){
				iteratedTopicList.remove();
			}
		}
		// Levels come from the filtered list, while the returned topics come from a separate query
		// by topic type.
		groupTopicAndLevels(topicList);
		topicArray = topicService.getAllTopicByTopicType(getApplicationContext(), "practice");
		return topicArray;
	}
	
	@Override
	protected void getLessonFromTable(Topic topic) {
		// The slide transition is skipped when this screen is reopened from a practice quiz.
		if(!practiceFlag){
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
		this.topic = topic;
		utility.setCurrentTopic(topic);
		// Back handlers compare against this exact text to decide whether to return to topics or
		// leave.
		labelTopic.setText("LEVELS");
		gridView = (GridView) findViewById(R.id.gridView1);
		List<Level> levels = topicMap.get(topic.getName());		
		// A topic stored without any level (its import failed) shows an empty level grid.
		if(levels == null){
			levels = new ArrayList<Level>();
		}
		logTopicLevels(topic.getName(), levels);		
		levelGridViewAdapter = new LevelGridViewAdapter(this,this,R.layout.level_row, levels);
		gridView.setAdapter(levelGridViewAdapter);
	}
	
	private void logTopicLevels(String topic,List<Level> levels){
		Log.e("PracticeTopicList", " Checing topic map:"+topic+" levels"+levels.size());
		for(Level level : levels){
			Log.e("PracticeTopicList", " level:"+level.getName());
		}
	}
	
	@Override 
	protected void setLevelForTopic(Level selectedLevel) {
		utility.getCurrentTopic().setCurrentLevel(selectedLevel);
		moveToNextScreen();
	}
	
	/**
	 * Each topic row adds its current level under its name; e.g. rows Grammar L1, Grammar L2 and
	 * Vocab L1 give Grammar to L1 and L2, and Vocab to L1.
	 */
	private void groupTopicAndLevels(ArrayList<Topic> topicList) {
		for (Topic topic : topicList) {
			List<Level> levelList =  topicMap.get(topic.getName());
			if(levelList==null){
				levelList = new ArrayList<Level>();
			}
			levelList.add(topic.getCurrentLevel());
			topicMap.put(topic.getName(), levelList);
		}		
	}
	
	public void onBackPressButton(View v) {
		playButtonSound();
		// From the level grid, back restores the topic grid and its header; from topics it goes to
		// the student home screen.
		if(labelTopic.getText().toString().equals("LEVELS")){
			setTopicGridAdapter();
			labelTopic.setText(getResources().getString(R.string.topic));
		}else {			
			startActivity(new Intent(PracticeTopicListActivity.this,StudentHomeActivity.class));
			finish();
		}
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOverrided = false;
		// Same two-step back as onBackPressButton but without the button sound; other keys go to
		// the parent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(labelTopic.getText().toString().equals("LEVELS")){
				setTopicGridAdapter();
				labelTopic.setText(getResources().getString(R.string.topic));
			}else {			
				startActivity(new Intent(PracticeTopicListActivity.this, StudentHomeActivity.class));
				finish();
			}
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			isOverrided = true;
		} else {
			isOverrided = super.onKeyDown(keyCode, event);
		}
		return isOverrided;
	}

}
