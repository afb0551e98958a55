/*
 * Turns a list of Notification objects into grid rows that show the message and time, and passes a
 * tap on a row to NotificationListActivity.showNotification. getView tags each row's layout with
 * its Notification and registers the adapter itself as the click listener, so onClick gets the
 * item back from the tapped view's tag.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Notification;

import java.util.List;

@SuppressWarnings("unused")
public class NotificationGridViewAdapter extends ArrayAdapter<Notification> implements View.OnClickListener{
    private Context context;
    private int layoutResourceId;
    private List<Notification> notificationList;
    private NotificationListActivity activity;
    private RecordHolder holder = null;
    Notification notification;
    int alternateRow = 2;
    
    Typeface typeFace ;
    
    static class RecordHolder {
        LinearLayout rowLayout;
    	TextView labelNotification;
    	TextView labelTime;
    }

    public NotificationGridViewAdapter(Context context, NotificationListActivity activity, int layoutResourceId, List<Notification> notificationList) {
        super(context, layoutResourceId, notificationList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.activity = activity;
        this.notificationList = notificationList;
        
        typeFace = Typeface.createFromAsset(activity.getAssets(), "RobotoSlab-Regular.ttf");
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so the holder and
        // notification fields only reflect the row built most recently.
        View row = inflater.inflate(layoutResourceId, parent, false);
        
        notification = notificationList.get(position);
 
        holder = new RecordHolder();
        
        holder.rowLayout = (LinearLayout) row.findViewById(R.id.linear_layout_row);
 
        holder.labelNotification = (TextView) row.findViewById(R.id.item_text);
        holder.labelNotification.setTypeface(typeFace);
        holder.labelTime = (TextView) row.findViewById(R.id.txt_time);
        holder.labelTime.setTypeface(typeFace);

		holder.labelNotification.setText(notification.getNotificationMsg());
		Log.e("flag", String.valueOf(notification.getNewsFeedFlag()));
		holder.labelTime.setText(notification.getNotificationTime());
        
        // onClick reads this tag back, so it must be set on the same view that receives the
        // listener.
        holder.rowLayout.setTag(notification); 
        holder.rowLayout.setOnClickListener(this);        
        
        
        row.setTag(holder);
        
        holder.rowLayout.setBackgroundResource(R.drawable.optionbar_selector);
        
        return row;
    }
    
	private void showNotification(Notification notification) {
    	activity.showNotification(notification);		
	}
	
	public void onClick(View v){
        // The tag holds the Notification set in getView for this row, so a tap opens the item at
        // that row rather than the last one built.
        Notification notification = (Notification) v.getTag();
        showNotification(notification);
    }
    
}
