/*
 * Binds the phonetic menu strings to grid rows, each a text label over a selector background.
 * getView reuses recycled row views and keeps their child views in a ViewHolder stored in the
 * view's tag.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;

import java.util.ArrayList;

public class PhoneticGridViewAdapter extends ArrayAdapter<String> {

	private Context context;
	private int layoutResourceId;
	private ArrayList<String> menuArrayList;
	private Typeface typefaceRegular;
	private ViewHolder viewHolder = null;

	static class ViewHolder {
		LinearLayout rowLayout;
		TextView txtViewPhoneticItem;
	}

	public PhoneticGridViewAdapter(Context context, int layoutResourceId, ArrayList<String> menuArrayList) {

		super(context, layoutResourceId, menuArrayList);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.menuArrayList = menuArrayList;

		typefaceRegular = Typeface.createFromAsset(context.getAssets(), "RobotoSlab-Regular.ttf");
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a new row is inflated and given the typeface. A recycled row gets its holder back
		// from the tag, so the tag must be set here for the else branch to work.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutPhoneticItem);
			viewHolder.txtViewPhoneticItem = (TextView) convertView.findViewById(R.id.txtViewPhoneticItem);

			viewHolder.txtViewPhoneticItem.setTypeface(typefaceRegular);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Text and background are set on every call because a recycled row still shows the
		// previous item's label.
		viewHolder.txtViewPhoneticItem.setText(menuArrayList.get(position));
		viewHolder.rowLayout.setBackgroundResource(R.drawable.optionbar_selector);

		return convertView;
	}
}
