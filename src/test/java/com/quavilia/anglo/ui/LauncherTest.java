/*
 * Launches the app's menu screen. One test prints the menu's visible texts and saves a picture of
 * it. The other clicks each of the six menu buttons from a fresh launch, checking which screen
 * opens and that the menu finishes.
 */
package com.quavilia.anglo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavilia.anglo.AppTest;
import com.quavilia.anglo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The app starts on the menu, and each of its six buttons opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTest {

	/** README's start command: prints the first screen's texts and saves a picture of it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		Activity menu = launch();
		assertTrue(menu instanceof AboutAcademy);
		View screen = menu.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(screen, texts);
		System.out.println("First screen, " + menu.getClass().getSimpleName() + ":" + texts);
		// Native graphics mode makes drawing produce real pixels, and the bitmap takes the decor
		// view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	@Test
	public void eachMenuButtonOpensItsScreen() throws Exception {
		int[] buttons = { R.id.btnAboutUs, R.id.btnCourses, R.id.btnNewsFeed, R.id.btnInbox,
				R.id.btnProfile, R.id.btnContinue };
		// Kept parallel to buttons; News feed and Inbox both open NotificationListActivity.
		List<Class<?>> screens = Arrays.<Class<?>>asList(AboutActivity.class, CoursesActivity.class,
				NotificationListActivity.class, NotificationListActivity.class, MyProfile.class,
				StudentHomeActivity.class);
		for (int i = 0; i < buttons.length; i++) {
			// A fresh menu each time, since each click finishes the one before.
			Activity menu = launch();
			click(menu, buttons[i]);
			assertTrue(menu.isFinishing());
			assertEquals(screens.get(i), next(menu).getClass());
		}
	}

	private void collectTexts(View view, StringBuilder texts) {
		// Visible TextViews, buttons included, are collected depth first; the check is on each
		// view's own flag, so text inside a hidden parent is still printed.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
