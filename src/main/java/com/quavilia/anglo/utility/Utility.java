/*
 * Acts as the Application object and as state shared between screens: the current topic and user
 * live here, and screens reach them by casting getApplication(). On start it runs
 * PreloadDataService.prepare, then loadData, and shows one toast for the outcome: loaded, no data
 * file, or the empty-file message. The user fields are independent of each other; setUser does not
 * touch userId, userName or isSuperUser.
 */
package com.quavilia.anglo.utility;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.PreloadDataService;

/**
 * The application: holds the current topic and user for every screen, and on start prepares the
 * student users and imports RightChoice/rightchoice.txt from device storage.
 */
public class Utility extends Application {

	/**
	 * Set once in onCreate and read through getContext by code that has no Context of its own.
	 */
	private static Utility instance;

	private Topic currentTopic;
	private User user;
	private long userId;
	private String userName;
	private boolean isSuperUser;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: building the database and topics writes logs through getContext.
		instance = this;
		PreloadDataService preloadDataService = new PreloadDataService();
		preloadDataService.prepare(this);
		// Stays null when loadData returns false, so no toast is shown in that case.
		String message = null;
		try {
			if (preloadDataService.loadData(this)) {
				message = AngloConstants.QUESTIONS_LOADED;
			}
		} catch (NoQuestionDataFileException e) {
			message = AngloConstants.QUESTIONS_NOT_LOADED;
		} catch (DataFileEmptyException e) {
			message = e.getMessage();
		}
		if (message != null) {
			// Uses the application itself as the context, because no activity exists yet at this
			// point.
			playKnowToast(message, this, LayoutInflater.from(this));
		}
	}

	/**
	 * The running Utility itself, so callers may cast it back to Utility.
	 */
	public static Context getContext() {
		return instance;
	}

	public Topic getCurrentTopic() {
		return currentTopic;
	}

	public void setCurrentTopic(Topic currentTopic) {
		this.currentTopic = currentTopic;
	}

	/**
	 * Makes the user with this id and name the current one.
	 */
	public void setUser(long id, String name) {
		user = new User();
		user.setId(id);
		user.setName(name);
	}

	/**
	 * Null until setUser has been called.
	 */
	public User getCurrentUser() {
		return user;
	}

	/**
	 * Not getUserId: Context already has a hidden int getUserId() (the device user), which a long
	 * getUserId() here would clash with.
	 */
	public long getCurrentUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setIsSuperUser(boolean isSuperUser) {
		this.isSuperUser = isSuperUser;
	}

	/**
	 * Shows text in the app's own toast layout.
	 */
	public static void playKnowToast(String text, Context context, LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.toast_layout, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		// The text is parsed as HTML, so markup in a message is rendered rather than shown
		// literally.
		textView.setText(Html.fromHtml(text));
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public static boolean validate(String email) {
		// The whole string must match the platform's email pattern, not just part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * 0 when there is no connected network, 1 otherwise.
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return 1;
		}
		return 0;
	}
}
