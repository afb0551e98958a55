/*
 * Fills a grid with one numbered button per quiz result, red when the answer was skipped and green
 * otherwise. A tap plays a sound and passes the result's position to
 * ReviewScreen.loadQuestionForResult.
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

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Result;
import com.quavilia.anglo.utility.PlayKnowMusic;

import java.util.ArrayList;

public class ReviewResultAdapter extends ArrayAdapter<Result> implements View.OnClickListener {
	private Context context;
	private int layoutResourceId;
	private ArrayList<Result> resultsList;
	Result result;
	ReviewScreen activity;
	private Typeface typeFace;

	public ReviewResultAdapter(Context context, ReviewScreen reviewActivity, int layoutResourceId,
			ArrayList<Result> resultsList) {
		super(context, layoutResourceId, resultsList);
		this.resultsList = resultsList;
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		activity = reviewActivity;
		typeFace = Typeface.createFromAsset(context.getAssets(),"RobotoSlab-Regular.ttf");
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ResultReviewHolder holder = null;

		// The context is cast to Activity, so it must be one. A new row is inflated on every call,
		// and convertView is not reused.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		row = inflater.inflate(layoutResourceId, parent, false);
		holder = new ResultReviewHolder();
		holder.btnReviewResult = (Button) row.findViewById(R.id.btn_grid_review);

		// Labels are 1-based, so position 0 reads "1". The tag keeps the 0-based position, which
		// onClick passes on.
		int positionId = position+1;
		String pos = Integer.toString(positionId); 
		
		holder.btnReviewResult.setText(pos);
		result = resultsList.get(position);
		holder.btnReviewResult.setTypeface(typeFace);
		holder.btnReviewResult.setTag(position);
		holder.btnReviewResult.setOnClickListener(this);
		// "Skipped" is matched ignoring case, and any other answer shows as answered.
		if(result.getUserAnswer().equalsIgnoreCase("Skipped")){
			holder.btnReviewResult.setBackgroundResource(R.drawable.btn_red_ans_selector);
		} 
		else {
			holder.btnReviewResult.setBackgroundResource(R.drawable.btn_green_ans_selector);
		}
		row.setTag(holder);

		return row;
	}

	static class ResultReviewHolder {
		Button btnReviewResult;
	}

	@Override
	public void onClick(View v) {
		playButtonSound();
		int position = (Integer) v.getTag();
		activity.loadQuestionForResult(position);
	}
	
	private void playButtonSound()
	{
		PlayKnowMusic.getInstance().playButtonSound();
	}
}
