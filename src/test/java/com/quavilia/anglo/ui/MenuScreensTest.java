/*
 * Drives the menu's screens against a local feedback server that RegistrationService is pointed at
 * through its system property. AsyncTask work waits in a paused executor, so a test chooses when a
 * request runs: tap runs it and idles, while a plain click leaves it queued. Registration details
 * are seeded in shared preferences before each test. Helpers open a screen from a fresh launch,
 * type into fields, go offline, insert notification rows, and read or tap the rows a grid shows.
 */
package com.quavilia.anglo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.AppTest;
import com.quavilia.anglo.R;
import com.quavilia.anglo.db.DatabaseHandler;
import com.quavilia.anglo.db.NotificationDBService;
import com.quavilia.anglo.model.Notification;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.playknowlib.service.RegistrationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubs.UserFeedbackServer;

/** Menu screens: Back/exit dialog, About us, Courses, Inbox and News feed, My profile. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTest {


	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Holds AsyncTask bodies until runAll is called, which runs them on the test's thread.
	 */
	private final PausedExecutorService tasks = new PausedExecutorService();
	private UserFeedbackServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed and the real port is read back from the server.
		server = UserFeedbackServer.start(0);
		// Requests keep their path but go to this server, because RegistrationService replaces
		// only the scheme, host and port.
		System.setProperty(RegistrationService.SERVICE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		// Seeded registration that the screens read to fill their fields.
		prefs.edit().putString("registeredUser", "Alex").putString("userEMailID", "alex@mail.example")
				.putString("userMobileNo", "9876543210").commit();
	}

	@After
	public void stopServer() {
		// Cleared so later tests post to their URLs' own hosts again.
		System.clearProperty(RegistrationService.SERVICE_URL_PROPERTY);
		server.stop();
	}

	@Test
	public void menuBackAsksToExitNoStaysYesFinishes() throws Exception {
		Activity menu = launch();
		back(menu);
		Dialog dialog = latestDialog();
		assertEquals("Do you want to exit?", text(dialog.findViewById(R.id.txt_delete)));
		// No closes the dialog and leaves the menu running; Yes, after a second Back, finishes it.
		click(dialog, R.id.cancel_dialog);
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		back(menu);
		click(latestDialog(), R.id.save_dialog);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aboutUsShowsContentAndPostsFeedbackBackToMenuOnSuccess() throws Exception {
		Activity about = open(R.id.btnAboutUs);
		assertEquals(app.getString(R.string.content_about1), text(about.findViewById(R.id.labelContent1)));
		assertEquals("Alex", text(about.findViewById(R.id.etName)));
		assertEquals("alex@mail.example", text(about.findViewById(R.id.etEmail)));
		assertEquals("9876543210", text(about.findViewById(R.id.etMobileNo)));
		type(about, R.id.etMessage, "More listening please");
		// A bad email is refused before any request is made, so the server stays empty.
		type(about, R.id.etEmail, "alex");
		tap(about, R.id.btnSubmit);
		assertEquals("Invalid email: alex", toast());
		assertFalse(about.isFinishing());
		assertTrue(server.getFeedbacks().isEmpty());

		type(about, R.id.etEmail, "alex@mail.example");
		tap(about, R.id.btnSubmit);
		Map<String, String> feedback = server.getFeedbacks().get(0);
		assertEquals("Alex alex@mail.example 9876543210 More listening please", feedback.get("name") + " "
				+ feedback.get("emailid") + " " + feedback.get("mobile") + " " + feedback.get("message"));
		// The server's count for the feedback appears in the toast, and success closes About us
		// and reopens the menu.
		assertEquals("Thank you, Alex, your feedback is registered (no. 1)", toast());
		assertTrue(about.isFinishing());
		assertTrue(next(about) instanceof AboutAcademy);
	}

	@Test
	public void aboutUsTurnedWhileSendingLeavesTheOldScreenAlone() throws Exception {
		Activity about = open(R.id.btnAboutUs);
		type(about, R.id.etMessage, "More listening please");
		// A plain click queues the request without running it, so the screen can be recreated
		// first.
		click(about, R.id.btnSubmit);
		controller(about).recreate();
		tasks.runAll();
		idle();
		// The request still reaches the server once, but the replaced screen neither starts the
		// menu nor finishes.
		assertEquals(1, server.getFeedbacks().size());
		assertNull(shadowOf(about).getNextStartedActivity());
		assertFalse(about.isFinishing());
	}

	@Test
	public void aboutUsEmptyMessageOrOfflineSendsNothing() throws Exception {
		Activity about = open(R.id.btnAboutUs);
		// Empty and whitespace-only messages are both refused.
		for (String message : new String[] { "", " " }) {
			type(about, R.id.etMessage, message);
			tap(about, R.id.btnSubmit);
			assertEquals("Please fill the form!!!", toast());
		}
		type(about, R.id.etMessage, "Hello");
		offline();
		tap(about, R.id.btnSubmit);
		assertEquals(AngloConstants.INTERNET_WARNING, toast());
		assertTrue(server.getFeedbacks().isEmpty());
		assertFalse(about.isFinishing());
	}

	@Test
	public void aboutUsMapIconOpensMapsOrAsksToInstallOneAndBackGoesToMenu() throws Exception {
		Activity about = open(R.id.btnAboutUs);
		// Starting an activity that nothing resolves now throws, which About us reports with a
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(about, R.id.ivMap);
		assertEquals("Please Install Map Application!!!", toast());
		ComponentName maps = new ComponentName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addCategory(Intent.CATEGORY_DEFAULT);
		view.addDataScheme("http");
		// Registers a maps activity that accepts VIEW on http, so the second tap resolves to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, view);
		tap(about, R.id.ivMap);
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(maps, intent.getComponent());
		assertTrue(intent.getDataString().startsWith("http://maps.google.com/maps?daddr="));
		clickBack(about);
		assertTrue(next(about) instanceof AboutAcademy);
	}

	@Test
	public void coursesShowsContentInItsFontsAndBothBacksGoToMenu() throws Exception {
		Activity courses = open(R.id.btnCourses);
		TextView content = courses.findViewById(R.id.tvCourseContent);
		assertEquals(app.getString(R.string.tv_course_content), text(content));
		// The font family is read through the typeface shadow's font description.
		assertEquals("RobotoSlab-Regular.ttf", shadowOf(content.getTypeface()).getFontDescription().getFamilyName());
		TextView title = courses.findViewById(R.id.labelCourse);
		assertEquals("RobotoSlab-Bold.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
		// The on-screen Back button and the Back key both lead to the menu.
		clickBack(courses);
		assertTrue(next(courses) instanceof AboutAcademy);
		courses = open(R.id.btnCourses);
		back(courses);
		assertTrue(courses.isFinishing());
		assertTrue(next(courses) instanceof AboutAcademy);
	}

	@Test
	public void inboxAndNewsFeedListTheirRowsNewestFirstAndDeleteOnTap() throws Exception {
		prefs.edit().putBoolean("newNotification", true).commit();
		SQLiteDatabase db = new DatabaseHandler(app).getWritableDatabase();
		// Flag 0 rows belong to Inbox and flag 1 rows to News feed; they are inserted directly
		// with the handler's column names.
		insert(db, "Word: apple", "2024-01-01 09:00", 0);
		insert(db, "Note: exam on Monday", "2024-01-02 09:00", 1);
		insert(db, "Word: brave", "2024-01-03 09:00", 0);
		db.close();

		NotificationListActivity news = open(R.id.btnNewsFeed);
		assertEquals("NOTES", text(news.findViewById(R.id.labelNotification)));
		// News feed shows only the flag 1 row.
		assertEquals("[Note: exam on Monday 2024-01-02 09:00]", rows(news).toString());

		NotificationListActivity inbox = open(R.id.btnInbox);
		// Opening Inbox clears the new-notification flag.
		assertFalse(prefs.getBoolean("newNotification", true));
		assertEquals("WORD OF THE DAY", text(inbox.findViewById(R.id.labelNotification)));
		// Rows come newest first by time.
		assertEquals("[Word: brave 2024-01-03 09:00, Word: apple 2024-01-01 09:00]", rows(inbox).toString());
		tapRow(inbox, 0);
		Dialog dialog = latestDialog();
		assertEquals("2024-01-03 09:00", text(dialog.findViewById(R.id.txt_time)));
		assertEquals("Word: brave", text(dialog.findViewById(R.id.txt_delete)));
		click(dialog, R.id.cancel_dialog);
		assertFalse(dialog.isShowing());
		assertEquals(2, rows(inbox).size());

		tapRow(inbox, 0);
		// Delete removes the row from the grid and from storage, leaving one flag 0 row.
		click(latestDialog(), R.id.delete_dialog);
		assertEquals("[Word: apple 2024-01-01 09:00]", rows(inbox).toString());
		ArrayList<Notification> stored = new NotificationDBService().getNotificationByFlag(app, 0);
		assertEquals(1, stored.size());
		assertEquals("Word: apple", stored.get(0).getNotificationMsg());
	}

	@Test
	public void myProfileUpdatesStoresAndReturnsToMenu() throws Exception {
		Activity profile = open(R.id.btnProfile);
		EditText name = profile.findViewById(R.id.editUserName);
		assertEquals("Alex", text(name));
		// The name is shown but cannot be edited.
		assertFalse(name.isEnabled());
		assertEquals("alex@mail.example", text(profile.findViewById(R.id.editEmail)));
		assertEquals("9876543210", text(profile.findViewById(R.id.editPhoneNo)));
		type(profile, R.id.editEmail, "alex@new.example");
		type(profile, R.id.editPhoneNo, "9123456789");
		// Update posts the new email and mobile to the server, stores them in preferences, then
		// returns to the menu.
		tap(profile, R.id.buttonUpdate);
		assertEquals("alex@new.example 9123456789", server.getUser("Alex").get("emailid") + " "
				+ server.getUser("Alex").get("mobile"));
		assertEquals("Alex alex@new.example 9123456789", prefs.getString("registeredUser", "") + " "
				+ prefs.getString("userEMailID", "") + " " + prefs.getString("userMobileNo", ""));
		assertEquals("Profile created for Alex", toast());
		assertTrue(profile.isFinishing());
		assertTrue(next(profile) instanceof AboutAcademy);
	}

	@Test
	public void myProfileBadMobileBadEmailOrOfflinePostsNothing() throws Exception {
		Activity profile = open(R.id.btnProfile);
		// A five-digit number is refused first, then an email with no dot after the at sign.
		type(profile, R.id.editPhoneNo, "98765");
		tap(profile, R.id.buttonUpdate);
		assertEquals("Invalid Mobile No.", toast());
		type(profile, R.id.editPhoneNo, "9876543210");
		type(profile, R.id.editEmail, "alex@mail");
		tap(profile, R.id.buttonUpdate);
		assertEquals("Invalid Email", toast());
		type(profile, R.id.editEmail, "alex@mail.example");
		offline();
		tap(profile, R.id.buttonUpdate);
		assertEquals(AngloConstants.INTERNET_WARNING, toast());
		// None of the three taps reached the server.
		assertNull(server.getUser("Alex"));
		assertFalse(profile.isFinishing());
	}

	/** The screen a menu button opens, from a fresh launch. */
	private <T extends Activity> T open(int menuButton) throws Exception {
		Activity menu = launch();
		click(menu, menuButton);
		return next(menu);
	}

	/** Clicks, and lets any request it started reach the stand-in and its reply come back. */
	private void tap(Activity activity, int id) {
		// Reset so the toast read afterwards comes from this click.
		ShadowToast.reset();
		click(activity, id);
		// runAll runs the queued task bodies here; idle then delivers the results posted back to
		// the main looper.
		tasks.runAll();
		idle();
	}



	private void offline() {
		// No active network, which the screens treat as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Sets the text only; no click or key event is sent.
	 */
	private void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Writes straight to the notification table, bypassing the app's services.
	 */
	private void insert(SQLiteDatabase db, String message, String time, int flag) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHandler.NOTIFICATION_MSG, message);
		values.put(DatabaseHandler.NOTIFICATION_TIME, time);
		values.put(DatabaseHandler.NOTIFI_NEWS_FEED_FLAG, flag);
		db.insert(DatabaseHandler.TABLE_NOTIFICATION, null, values);
	}

	/** Message and time of each row the grid shows, top to bottom. */
	private ArrayList<String> rows(Activity list) {
		GridView grid = list.findViewById(R.id.gridView1);
		ArrayList<String> rows = new ArrayList<String>();
		// Only rows the grid has laid out are counted, top to bottom.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			rows.add(text(row.findViewById(R.id.item_text)) + " " + text(row.findViewById(R.id.txt_time)));
		}
		return rows;
	}

	private void tapRow(Activity list, int position) {
		GridView grid = list.findViewById(R.id.gridView1);
		// The row's inner layout takes the click, then the looper is idled so the dialog it opens
		// is showing.
		grid.getChildAt(position).findViewById(R.id.linear_layout_row).performClick();
		idle();
	}
}
