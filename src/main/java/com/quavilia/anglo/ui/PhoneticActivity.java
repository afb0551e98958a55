/*
 * Shows the four phonetic menu entries in a grid. On a tap it stores a Topic named after the
 * entry, at "LEVEL 1", on the application-wide Utility, then opens the matching test activity. The
 * order of the onCreate helpers matters: initViews creates the views and the bold typeface that
 * setTypeface and setTopicGridAdapter use, and initData builds the list the adapter needs. Both
 * back paths go through moveBack, which resets the topic to "PHONETIC" and opens
 * PracticeTopicListActivity.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

public class PhoneticActivity extends Activity {

	private ArrayList<String> menuArrayList;

	private TextView txtViewTitle;

	private GridView gridViewMenuList;

	private Typeface typefaceBold;

	private PhoneticGridViewAdapter phoneticGridViewAdapter;

	private Utility mUtility;

	private static final String MENU_SYMBOLS = "SYMBOLS";
	private static final String MENU_WORDS = "WORDS";
	private static final String MENU_SENTENCES = "SENTENCES";
	private static final String MENU_SCRIPTS = "SCRIPTS";

	private static final String CURRENT_LEVEL = "LEVEL 1";

	private String[] menuList = { MENU_SYMBOLS, MENU_WORDS, MENU_SENTENCES, MENU_SCRIPTS };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonetic);

		initViews();
		setTypeface();
		initData();
		setTopicGridAdapter();
		setItemClickListener();

		// mUtility is assigned last, but it is only read in the click handler and in moveBack,
		// which run after onCreate returns.
		initModelsAndServices();
	}

	private void initModelsAndServices() {
		mUtility = (Utility) getApplicationContext();
	}

	private void initData() {
		menuArrayList = getTopicList();
	}

	private void setTypeface() {
		txtViewTitle.setTypeface(typefaceBold);
	}

	private void setItemClickListener() {
		gridViewMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes menuList directly. This works because getTopicList copied
				// menuList into the adapter in the same order, so position 2 is SENTENCES in both.
				if (menuList[position].equals(MENU_SYMBOLS)) {
					setTopicAndLevel(MENU_SYMBOLS, CURRENT_LEVEL);
					startActivity(new Intent(PhoneticActivity.this, TakeSymbolsTestActivity.class));
				} else if (menuList[position].equals(MENU_WORDS)) {
					setTopicAndLevel(MENU_WORDS, CURRENT_LEVEL);
					startActivity(new Intent(PhoneticActivity.this, TakeWordsTestActivity.class));
				} else if (menuList[position].equals(MENU_SENTENCES)) {
					setTopicAndLevel(MENU_SENTENCES, CURRENT_LEVEL);
					startActivity(new Intent(PhoneticActivity.this, TakeSentencesTestActivity.class));
				} else if (menuList[position].equals(MENU_SCRIPTS)) {
					setTopicAndLevel(MENU_SCRIPTS, CURRENT_LEVEL);
					startActivity(new Intent(PhoneticActivity.this, TakeScriptsTestActivity.class));
				}

				// Runs after every branch, so this screen finishes whichever test was started.
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
				finish();
			}
		});
	}

	protected void setTopicAndLevel(String tName, String lName) {

		// A new Topic and Level are built on each call and handed to the application object, so
		// the choice outlives this activity once it finishes.
		Topic currentTopic = new Topic();
		Level currentLevel = new Level();

		currentTopic.setName(tName);
		currentLevel.setName(lName);

		currentTopic.setCurrentLevel(currentLevel);

		mUtility.setCurrentTopic(currentTopic);

	}

	private void setTopicGridAdapter() {
		phoneticGridViewAdapter = new PhoneticGridViewAdapter(this, R.layout.phonetic_menu_row, menuArrayList);
		gridViewMenuList.setAdapter(phoneticGridViewAdapter);
	}

	private void initViews() {
		txtViewTitle = (TextView) findViewById(R.id.txtViewTitle);

		gridViewMenuList = (GridView) findViewById(R.id.gridViewMenuList);

		typefaceBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");

	}

	protected ArrayList<String> getTopicList() {
		ArrayList<String> tempMenuList = new ArrayList<String>();

		for (int i = 0; i < menuList.length; i++) {
			tempMenuList.add(menuList[i]);
		}

		return tempMenuList;
	}

	/*
	 * Option bar "Back" button onClick
	 */
	public void onBackPressButton(View view) {
		moveBack();
	}
	
	@Override
	public void onBackPressed() {
		moveBack();
	}
	
	/**
	 * Called from both the option-bar button and the system back key, and sets the
	 * fromPracticeScreen extra to true for the next screen.
	 */
	public void moveBack() {
		setTopicAndLevel("PHONETIC", "LEVEL 1");

		Intent intent = new Intent(this, PracticeTopicListActivity.class);
		intent.putExtra("fromPracticeScreen", true);
		startActivity(intent);
		
		finish();
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}
}
