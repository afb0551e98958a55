/*
 * Shows the topics returned by TopicService in a grid. When one is chosen through
 * getLessonFromTable, it stores that topic on the shared Utility application object and opens
 * PracticeActivity. onCreate sets the utility, gridView and adapter fields, so it must run before
 * any method that uses them. Subclasses can change the data, the adapter's flag and the next
 * screen by overriding getTopicList, getTestFlag and moveToNextScreen.
 */
package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

/**
* Represents a generic topic list screen.
* 
*/

@SuppressLint("NewApi")
public class TopicListActivity extends Activity {
	
	/**
	 * Last topic passed to getLessonFromTable, kept here as well as on Utility.
	 */
	Topic topic;
	protected GridView gridView;
	protected Utility utility;
	private Typeface typeFace;
	protected TextView labelTopic;
	private TopicGridViewAdapter customGridAdapter;
	private ArrayList<Topic> lessonListForGridView = new ArrayList<Topic>();
	private ArrayList<Topic> lessonList = new ArrayList<Topic>();
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // Turn off the title
		setContentView(R.layout.topic_list);
		// The application object is cast to Utility, so the app's application class must be
		// Utility or a subclass, or this throws ClassCastException.
		utility = ((Utility)TopicListActivity.this.getApplication());
		typeFace = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
		labelTopic = (TextView) findViewById(R.id.labelTopic);
		labelTopic.setTypeface(typeFace);
		labelTopic.setText(this.getResources().getString(R.string.topic));
		
		// If loading or binding fails, including a null list reaching size(), the exception is
		// only logged and the grid is left without an adapter, so no topics appear.
		try {
			lessonListForGridView = getTopicList();
			
			Log.e("Lesson TopicList Size", String.valueOf(lessonListForGridView.size()));
			
			gridView = (GridView) findViewById(R.id.gridView1);
			setTopicGridAdapter();
		}
		
		catch(Exception ex) {
			Log.e("TopicListActivity", "Loading the topics failed", ex);
		}
		
	}

	protected void setTopicGridAdapter() {
		
		// getTestFlag is read each time the adapter is built, so an override of it takes effect
		// here.
		customGridAdapter = new TopicGridViewAdapter(this, TopicListActivity.this, R.layout.topic_row, lessonListForGridView, getTestFlag());
		gridView.setAdapter(customGridAdapter);
	}
	 
	protected boolean getTestFlag() {
		
		return false;
	}
	
	protected void getLessonFromTable(Topic lesson) {
		
		topic = lesson;	
		
		// Stored before the next screen starts, so the chosen topic is in place when
		// PracticeActivity opens.
		utility.setCurrentTopic(topic);
		moveToNextScreen();
	}
	
	protected void moveToNextScreen() {
		
		startActivity(new Intent(TopicListActivity.this, PracticeActivity.class));
	}
	
	protected ArrayList<Topic> getTopicList() {
		
		TopicService topicService = new TopicService();
		
		return topicService.getAllTopicAndLevel(getApplicationContext());
	}
	
	protected void setLevelForTopic(Level level) {
		
	    
   }				
						
}
