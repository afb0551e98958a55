/*
 * Lists stored notifications of one type in a grid, read through NotificationDBService and shown
 * in the reverse of the order the service returns. The type comes from an intent extra. Tapping a
 * row (through NotificationGridViewAdapter) opens a dialog with the time and message, and Delete
 * removes it from the database and reloads the grid. Creating the screen resets the
 * "newNotification" preference, and back returns to AboutAcademy.
 */
package com.quavilia.anglo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.db.NotificationDBService;
import com.quavilia.anglo.model.Notification;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class NotificationListActivity extends Activity {

	protected GridView gridView;
	protected Utility utility;

	protected TextView labelNotification;
	private Typeface typeFaceBold,typefaceRegular;

	private ArrayList<Notification> notificationListForGridView = new ArrayList<Notification>();
	private NotificationGridViewAdapter customGridAdapter;

	public static final String NOTIFICATION_TYPE_EXTRA = "notiTypeExtra";
	private int messageType;

	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;

	Notification notification;



	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_list);

		utility = (Utility) getApplication();
		typeFaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		typefaceRegular = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Regular.ttf");

		labelNotification = (TextView) findViewById(R.id.labelNotification);
		labelNotification.setTypeface(typeFaceBold);

		// The launching intent must carry extras. When NOTIFICATION_TYPE_EXTRA is absent the type
		// defaults to MESSAGE_VALUE, and the same type filters the database query in
		// listAllNotification.
		messageType = getIntent().getExtras().getInt(NOTIFICATION_TYPE_EXTRA, AngloConstants.MESSAGE_VALUE);

		// Only the two known types set a title; any other value leaves the label unchanged.
		if(messageType==AngloConstants.MESSAGE_VALUE)
			labelNotification.setText(getResources().getString(R.string.word_of_the_day));
		else if(messageType==AngloConstants.NEWS_FEED_VALUE)
			labelNotification.setText(getResources().getString(R.string.notes));



		// Failures while loading are caught, so the screen still opens and the newNotification
		// preference below is still reset.
		try {
			gridView = (GridView) findViewById(R.id.gridView1);
			listAllNotification();
		} catch (Exception e) {

		}


		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sEdit = sPrefs.edit();

		// Reset to false each time this screen is created, whether or not the list loaded.
		sEdit.putBoolean("newNotification", false);
		sEdit.commit();

	}


	private void listAllNotification(){
		try {
			// Each call fetches from the database again, so after a delete the grid shows the
			// current rows.
			notificationListForGridView = getNotificationList(messageType);
			setNotificationGridAdapter();
		} catch (Exception e) {
		}
		
	}
	protected void setNotificationGridAdapter() {
		// Reverses the list in place before binding, so service order A, B, C is shown as C, B, A.
		// listAllNotification fetches a fresh list before each call, so each load is reversed
		// exactly once; calling this again on the same list would flip it back.
		Collections.reverse(notificationListForGridView);
		customGridAdapter = new NotificationGridViewAdapter(this, this,
				R.layout.notification_row, notificationListForGridView);
		gridView.setAdapter(customGridAdapter);

	}

	protected boolean getTestFlag(){
		return false;
	}

	public void onBackPressButton(View view){

		startActivity(new Intent(this, AboutAcademy.class));
		this.finish();
		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
	}

	protected ArrayList<Notification> getNotificationList(int messageType){
		ArrayList<Notification> exerciseList = new ArrayList<Notification>();
		NotificationDBService notificationService = new NotificationDBService();
		exerciseList = notificationService.getNotificationByFlag(getApplicationContext(), messageType);


		return exerciseList;
	}


	/**
	 * Called by the grid adapter when a row is tapped.
	 */
	protected void showNotification(Notification notification) {

		showDescription(notification);
	}

	private void showDescription(final Notification notification){

		final Dialog dialogClose = new Dialog(this);
		dialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogClose.setContentView(R.layout.notification_dialog);

		dialogClose.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
		dialogClose.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final TextView txtTime = (TextView)dialogClose.findViewById(R.id.txt_time);
		TextView txtDelete = (TextView)dialogClose.findViewById(R.id.txt_delete);
		txtTime.setText(notification.getNotificationTime());
		txtTime.setTypeface(typeFaceBold);
		txtDelete.setText(notification.getNotificationMsg());
		txtDelete.setTypeface(typefaceRegular);

		Button btnDelete = (Button)dialogClose.findViewById(R.id.delete_dialog);
		Button btnCancel = (Button)dialogClose.findViewById(R.id.cancel_dialog);

		btnDelete.setTypeface(typeFaceBold);
		btnCancel.setTypeface(typeFaceBold);

		btnDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NotificationDBService notificationService = new NotificationDBService();
				// Deletes by the notification's ID, then rebuilds the grid from the database
				// before closing the dialog, so the removed row disappears at once.
				notificationService.delete(NotificationListActivity.this, notification.getNotificationID());
				listAllNotification();
				dialogClose.dismiss();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogClose.dismiss();
			}
		});
		dialogClose.getWindow().setGravity(Gravity.CENTER);//for open dialog in device at center
		dialogClose.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(NotificationListActivity.this, AboutAcademy.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
