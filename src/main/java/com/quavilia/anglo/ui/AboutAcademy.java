/*
 * Hub screen with six buttons, where each click starts another screen, finishes this one and
 * applies the same slide animation. The Continue button first picks the session user and stores it
 * in the application object, then opens the student home. Pressing Back does not leave directly
 * but asks for confirmation in a dialog.
 */
package com.quavilia.anglo.ui;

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
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.UserService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class AboutAcademy extends Activity implements View.OnClickListener {

	private Button btnAboutUs, btnCourses, btnNewsFeed, btnInbox, btnMyProfile,btnContinue;

	private static final String COMMON_URL = "http://portal.example/app/academy";
	private static final String ABOUT_US = "/about_us.php";
	private static final String CONTACT_US = "/contact_us.php";
	private SharedPreferences sPrefs;
	private Typeface typefaceBold;
	/**
	 * The regular face is used for the exit dialog's text, and the bold face for the six buttons.
	 */
	private Typeface typeFace;
	private Utility utility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_academy);
		// Sets up the shared sound player with this activity; the exit dialog's buttons play their
		// sounds through the same instance.
		PlayKnowMusic.getInstance().init(this);

		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		btnAboutUs = (Button) findViewById(R.id.btnAboutUs);
		btnCourses = (Button) findViewById(R.id.btnCourses);
		btnNewsFeed = (Button) findViewById(R.id.btnNewsFeed);
		btnInbox = (Button) findViewById(R.id.btnInbox);
		btnMyProfile = (Button) findViewById(R.id.btnProfile);
		btnContinue = (Button) findViewById(R.id.btnContinue);

		typeFace = Typeface.createFromAsset(getAssets(),"RobotoSlab-Regular.ttf");
		typefaceBold = Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");
		// The cast needs the app's application class to be Utility, otherwise it throws
		// ClassCastException during onCreate.
		utility = (Utility) getApplication();

		btnAboutUs.setTypeface(typefaceBold);
		btnCourses.setTypeface(typefaceBold);
		btnNewsFeed.setTypeface(typefaceBold);
		btnInbox.setTypeface(typefaceBold);
		btnMyProfile.setTypeface(typefaceBold);
		btnContinue.setTypeface(typefaceBold);
		btnAboutUs.setOnClickListener(this);
		btnCourses.setOnClickListener(this);
		btnNewsFeed.setOnClickListener(this);
		btnInbox.setOnClickListener(this);
		btnMyProfile.setOnClickListener(this);
		btnContinue.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All six buttons share this listener, so the view id alone selects the target screen.
		switch (v.getId()) {
		case R.id.btnAboutUs:

			startActivity(new Intent(this, AboutActivity.class));
			finish();
			// Called right after startActivity and finish so the custom animation replaces the
			// default one for this switch.
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;

		case R.id.btnCourses:

			startActivity(new Intent(this, CoursesActivity.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;

		case R.id.btnNewsFeed:
			Intent intentNewsFeed = new Intent(this,
					NotificationListActivity.class);
			// News feed and inbox open the same list screen; only the notiTypeExtra value tells it
			// which kind of notification to show.
			intentNewsFeed.putExtra("notiTypeExtra", AngloConstants.NEWS_FEED_VALUE);
			startActivity(intentNewsFeed);
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		case R.id.btnInbox:
			Intent intentInbox = new Intent(this,
					NotificationListActivity.class);
			intentInbox.putExtra("notiTypeExtra", AngloConstants.MESSAGE_VALUE);
			startActivity(intentInbox);
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;

		case R.id.btnProfile:
			Intent intentMyProfile = new Intent(this,
					MyProfile.class);
			startActivity(intentMyProfile);
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
			
		case R.id.btnContinue:
			// Runs before the home screen starts, so that screen finds the chosen user already set
			// in the application object.
			prepareUser();
			Intent intentStudentHomeActivity = new Intent(this,
					StudentHomeActivity.class);
			startActivity(intentStudentHomeActivity);
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			break;
		}
	}

	/**
	 * Sets the first regular user as the current user
	 */
	private void prepareUser()
	{
		ArrayList<User> userList = new ArrayList<User>();
		UserService userService = new UserService();

		// Every Throwable from the lookup or the setters is swallowed, including
		// NoUserExistException, so Continue always goes on to the home screen.
		try
		{
			userList = userService.getAllRegularUser(AboutAcademy.this);
			
			// With no regular users, the session user keeps whatever values it already had.
			if(userList.size() > 0)
			{
				User user = userList.get(0);
				
				// The first regular user in the returned list becomes the current user, and the
				// super-user flag is cleared.
				utility.setUserName(user.getName());
				utility.setUserId(user.getId());
				utility.setUser(user.getId(),user.getName());
				utility.setUser(utility.getCurrentUserId(), utility.getUserName());
				utility.setIsSuperUser(false);
			}
		}
		catch(Throwable e)
		{
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back is consumed by returning true, so the system does not finish the activity; the
		// dialog decides instead.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitApplication();
			flag=true;
		}else{
			
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void playButtonSound() {
        PlayKnowMusic.getInstance().playButtonSound();
    }
	
	/**
	 * Show alertDialog for exit
	 */
	private void exitApplication() {
		// Built fresh on each Back press; it is final so the two click listeners below can dismiss
		// it.
		final Dialog dialogClose = new Dialog(this);
		dialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogClose.setContentView(R.layout.exit_dialog);
		dialogClose.getWindow().setWindowAnimations(
				R.style.dialog_animation_fade);
		// Removes the default window background so only the dialog layout itself is drawn.
		dialogClose.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView txtDelete = (TextView) dialogClose
				.findViewById(R.id.txt_delete);
		txtDelete.setText(getResources().getString(R.string.do_you_want_to_exit));
		txtDelete.setTypeface(typeFace);
		Button btnSave = (Button) dialogClose.findViewById(R.id.save_dialog);
		Button btnCancel = (Button) dialogClose
				.findViewById(R.id.cancel_dialog);
		btnSave.setTypeface(typeFace);
		btnCancel.setTypeface(typeFace);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                playButtonSound();
				dialogClose.dismiss();
				// Confirming dismisses the dialog and then finishes this activity; Cancel below
				// only dismisses it.
				finish();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                playButtonSound();
				dialogClose.dismiss();
			}
		});
		dialogClose.getWindow().setGravity(Gravity.CENTER);
		dialogClose.show();
	}
}
