/*
 * Saves Level records through LevelDBService, using either a Context or an open SQLiteDatabase,
 * and maps level ids to time strings. A LevelAlreadyExistException for a duplicate level is
 * printed and skipped, so bulk adds continue past duplicates.
 */
package com.quavilia.anglo.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavilia.anglo.db.LevelDBService;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.utility.LevelAlreadyExistException;

import java.util.ArrayList;

public class LevelService {
	public static final int LEVEL_ID0 = 0;
	public static final int LEVEL_ID1 = 1;
	public static final int LEVEL_ID2 = 2;
	public static final int LEVEL_ID3 = 3;
	public static final int LEVEL_ID4 = 4;
	
	/**
	 * Time strings for ids 0 to 4, in order.
	 */
	public static final String TIME_LEVEL_ID0="1";
	public static final String TIME_LEVEL_ID1="2";
	public static final String TIME_LEVEL_ID2="3";
	public static final String TIME_LEVEL_ID3="4";
	public static final String TIME_LEVEL_ID4="5";
	
	LevelDBService levelDBService = new LevelDBService();

	public LevelService() {

	}

	public void add(Context cx, Level level) {

		try {
			levelDBService.add(cx, level);
		} catch (LevelAlreadyExistException e) {

			e.printStackTrace();
		}

	}

	public void add(SQLiteDatabase db, Level level) {
		try {
			levelDBService.add(db, level);
		} catch (LevelAlreadyExistException e) {

			e.printStackTrace();
		}
	}

	public void addAll(Context cx, ArrayList<Level> levels) {

		// Duplicates are handled inside add, so this catch stops the loop only on other
		// exceptions, and the remaining levels are then not added.
		try {
			for (Level level : levels) {
				add(cx, level);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addAll(SQLiteDatabase db, ArrayList<Level> levels) {

		try {
			for (Level level : levels) {
				add(db, level);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Ids outside 0 to 4 give "3", the same as id 2. For example, 4 gives "5" and 7 gives "3".
	 */
	public static String getLevelTime(long levelId){
		return levelId==LEVEL_ID0?TIME_LEVEL_ID0:
			   levelId==LEVEL_ID1?TIME_LEVEL_ID1:
				levelId==LEVEL_ID2?TIME_LEVEL_ID2:
				levelId==LEVEL_ID3?TIME_LEVEL_ID3:
				levelId==LEVEL_ID4?TIME_LEVEL_ID4:"3";
	}

}
