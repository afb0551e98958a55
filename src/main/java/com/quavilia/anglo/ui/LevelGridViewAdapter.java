/*
 * Binds a list of Level objects to rows that show each level's name in the regular Roboto Slab
 * face. The adapter itself is the click listener for every row. Each row layout carries its Level
 * as a tag, and a click plays the button sound and passes that Level to the TopicListActivity
 * given in the constructor.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.utility.PlayKnowMusic;

import java.util.List;

public class LevelGridViewAdapter extends ArrayAdapter<Level> implements OnClickListener{

	private int layoutResourceId;
	private Context context;
	private RecordHolder holder = null;
	
	private TopicListActivity activity;
	private List<Level> levelList;

	int alternateRow = 2;
	Level level;
	
	Typeface  typeFace;
	
	
	public LevelGridViewAdapter(Context context,TopicListActivity activity,int layoutResourceId, List<Level> levelList ) {
		super(context, layoutResourceId,levelList);
		this.layoutResourceId=layoutResourceId;
		this.context = context;
		this.activity=activity;
		this.levelList=levelList;
		// The face is loaded once here and shared by every row.
		typeFace = Typeface.createFromAsset(context.getAssets(), "RobotoSlab-Regular.ttf");
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// This cast requires the context passed to the constructor to be an Activity.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		// A fresh row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(layoutResourceId, parent, false);
		level = levelList.get(position);
		holder = new RecordHolder();
		holder.rowLayout = (LinearLayout) row.findViewById(R.id.linear_layout_row);
		holder.labelLevel = (TextView) row.findViewById(R.id.item_text);
		holder.labelLevel.setTypeface(typeFace);
		holder.labelLevel.setText(level.getName());
		// One listener serves all rows, so onClick uses this tag to learn which Level was tapped.
		holder.rowLayout.setTag(level);
		holder.rowLayout.setOnClickListener(this);
		// The holder is stored on the row, while the Level tag sits on the inner row layout.
		row.setTag(holder);
		
		holder.rowLayout.setBackgroundResource(R.drawable.optionbar_selector);
		
		return row;
	}

	static class RecordHolder {
		TextView labelLevel;
		LinearLayout rowLayout;
	}
	
	/**
	 * Sending data for Topic creation
	 * @param selectedLevel
	 */

	private void createTopicAndSetLevel(Level selectedLevel) {

		// The activity decides what to do with the chosen level.
		activity.setLevelForTopic(selectedLevel);

	}

	@Override
	public void onClick(View view) {
		PlayKnowMusic.getInstance().playButtonSound();
		// The view here is the row layout, which holds the Level tag set in getView, not the whole
		// row.
		Level selectedLevel = (Level) view.getTag();
		createTopicAndSetLevel(selectedLevel);
		
	}

}
