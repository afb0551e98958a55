/*
 * Helpers for Robolectric screen tests. launch starts the manifest's launcher activity and next
 * follows the intent a screen sent; both go through start, which builds and records an
 * ActivityController. Clicks and key presses run and then idle the main looper, so posted work and
 * started screens are visible right after. The recorded controllers let controller() look a screen
 * up, and they let destroyScreens tear down every still-live screen after each test.
 */
package com.quavilia.anglo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a person would: starts it from the manifest's launcher and follows the screens
 * each click starts. Every screen built here is destroyed after the test.
 */
public abstract class AppTest {

	/**
	 * Every controller that start built, in build order; read by controller() and destroyScreens.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void tellHostAboutMedia() {
		// Every data source is reported with a 100 ms duration and no preparation delay, so
		// screens that play sound get media info for any file.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void destroyScreens() {
		for (ActivityController<?> controller : controllers) {
			// Screens already destroyed are skipped so their lifecycle is not driven a second
			// time.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	/** The activity the manifest names as launcher, started with the launcher's intent. */
	protected Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** The screen that the given one started last, built from the intent it sent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) throws Exception {
		// Idle first so a startActivity posted to the main looper has happened before the intent
		// is read.
		idle();
		// getNextStartedActivity removes the intent it returns, so each started screen is followed
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		return (T) start(intent);
	}

	private Activity start(Intent intent) throws Exception {
		// Requires an explicit component; the class is loaded by name and must be an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		return controller.setup().get();
	}

	/** What runs the given screen, to send it to the background or turn it as the system would. */
	protected ActivityController<?> controller(Activity activity) {
		// Matched by identity, so only the exact instance that start produced is found.
		for (ActivityController<?> controller : controllers) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new AssertionError("no controller for " + activity);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The student home, through the menu's Continue. */
	protected Activity home() throws Exception {
		Activity menu = launch();
		click(menu, R.id.btnContinue);
		return next(menu);
	}

	/** The device's Back key. */
	protected void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The screen's Back button (wired to onBackPressButton in its layout). */
	protected void clickBack(Activity activity) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches any view whose text contains Back, ignoring case, and the
		// first match is clicked; with no match, get(0) throws IndexOutOfBoundsException.
		activity.getWindow().getDecorView().findViewsWithText(found, "Back", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	protected Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Text of the latest toast, made by Utility.playKnowToast or Toast.makeText. */
	protected static String toast() {
		// A toast with no custom view came from makeText; otherwise the text sits in the custom
		// layout's toast_text view.
		if (ShadowToast.getLatestToast().getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
				.getText().toString();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
