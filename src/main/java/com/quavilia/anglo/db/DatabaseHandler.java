/*
 * Defines the SQLite schema of the app's local database and fills its reference data when the
 * database is first created. SQLiteOpenHelper calls onCreate when no database file exists, which
 * runs each CREATE statement in a fixed order and then prepareData, while onUpgrade runs only
 * prepareData. prepareData inserts four levels, then parses the question data through
 * DataLoadService and stores the resulting topics through TopicService, writing a missing data
 * file to the anglolog table instead of failing. The public table and column constants are what
 * LevelDBService and LogDBService build their inserts and queries from.
 */
package com.quavilia.anglo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.RightChoiceLog;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.DataLoadService;
import com.quavilia.anglo.service.LevelService;
import com.quavilia.anglo.service.TopicService;
import com.quavilia.anglo.service.UserService;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.ExceptionList;
import com.quavilia.anglo.utility.NoQuestionDataFileException;
import com.quavilia.anglo.utility.TableCreationException;

import java.util.ArrayList;

/**
 * Every instance opens the same file named by DATABASE_NAME; LevelDBService and LogDBService
 * create a fresh handler for each call rather than sharing one.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "angloDB";
	// Table Names
	public static final String TABLE_USER = "user";
	/**
	 * Topic rows get an autoincremented topicId, and their Name column is UNIQUE, so inserting the
	 * same topic name a second time fails.
	 */
	public static final String TABLE_TOPIC = "topic";
	/**
	 * Level ids are supplied by the caller rather than generated, because levelId is a plain
	 * INTEGER PRIMARY KEY; preLoadLevel supplies 1 to 4.
	 */
	public static final String TABLE_LEVEL = "level";
	/**
	 * Join table keyed by the pair (topicId, levelId) that also keeps a copy of both names; the
	 * questions table references this pair through a composite foreign key.
	 */
	public static final String TABLE_TOPIC_LEVEL = "topiclevel";
	/**
	 * Questions are keyed by topicId, levelId and questionId together, so a questionId only has to
	 * be unique within one topic and level.
	 */
	public static final String TABLE_QUESTIONS = "questions";
	/**
	 * Holds at most one stored answer per user, topic, level and question, since those four
	 * columns together form the primary key.
	 */
	public static final String TABLE_TEST_RESULTS = "testresults";
	/**
	 * One row per user, topic and level, carrying the score, the maximum score and the number of
	 * attempts.
	 */
	public static final String TABLE_SCORE = "score";
	/**
	 * One row per user and topic, recording how many levels that user has completed.
	 */
	public static final String TABLE_USER_TOPIC_PROGRESS = "UserProgress";

	/**
	 * Same columns and key as testresults, but topicId comes before userId in the column order, so
	 * reading the two tables by cursor position gives different columns at index 0 and 1.
	 */
	public static final String TABLE_TEMP_TEST_RESULTS = "temptestresults";
	/**
	 * Columns are created in the order logId, logType, logTag, message; LogDBService reads rows
	 * back by exactly these positions.
	 */
	public static final String TABLE_LOG = "anglolog";
	/**
	 * Notification time is stored as varchar(25) text and the news feed flag as an integer.
	 */
	public static final String TABLE_NOTIFICATION = "notification";

	// USER Table - column names

	public static final String USER_ID = "userId";
	/**
	 * TOPIC_NAME uses the same column string; the two never clash because they are used in
	 * different tables.
	 */
	public static final String USER_NAME = "Name";
	public static final String SUPER_USER = "SuperUser";
	public static final String USER_ICON = "UserIcon";

	// NOTIFICATION Table

	public static final String NOTIFICATION_ID = "notificationID";
	public static final String NOTIFICATION_MSG = "notificationMSG";
	public static final String NOTIFICATION_TIME = "notificationTime";
	public static final String NOTIFI_NEWS_FEED_FLAG = "notificationFlag";

	// TOPIC Table - column names

	public static final String TOPIC_ID = "topicId";

	public static final String TOPIC_NAME = "Name";
	public static final String TOPIC_TYPE = "topicType";

	// LEVEL TABLE
	public static final String LEVEL_NAME = "levelname";

	public static final String LEVEL_ID = "levelId";

	// QUESTIONS Table - column names
	public static final String QUESTION_ID = "questionId";
	public static final String QUESTION = "question";
	public static final String QUESTION_IMAGE_NAME = "questionImageName";
	/**
	 * The correct answer is kept as text next to the four option columns, and both test results
	 * tables store it again beside the user's answer.
	 */
	public static final String ANSWER = "answer";
	public static final String OPTION_1 = "option1";
	public static final String OPTION_2 = "option2";
	public static final String OPTION_3 = "option3";
	public static final String OPTION_4 = "option4";

	// Test results Table - column names
	public static final String USER_ANSWER = "useranswer";
	// Score and progress Tables - column names
	public static final String USER_SCORE = "userscore";
	public static final String MAX_SCORE = "maxscore";
	public static final String NUM_ATTEMPTS = "attempts";
	public static final String LEVELS_COMPLETED = "LevelsCompleted";
	// anglolog Table - column names

	public static final String LOG_ID = "logId";
	public static final String LOG_TYPE = "logType";
	public static final String LOG_TAG = "logTag";
	public static final String LOG_MESSAGE = "message";
	
	// USER Table - column names
	public static final String USER_GENDER = "Gender";

	// Table Create Statements
	// User table create statement
	String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + "(" + USER_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_NAME + " TEXT UNIQUE,"
			+ SUPER_USER + " INTEGER," + USER_ICON + " INTEGER )";

	// TOPIC table create statement
	String CREATE_TABLE_TOPIC = "CREATE TABLE " + TABLE_TOPIC + "("
			+ TOPIC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + TOPIC_NAME
			+ " TEXT UNIQUE, " + TOPIC_TYPE + " TEXT "

			+ ")";

	// LEVEL table create statement
	String CREATE_TABLE_LEVEL = "CREATE TABLE " + TABLE_LEVEL + "("
			+ LEVEL_ID + " INTEGER PRIMARY KEY ," + LEVEL_NAME + " TEXT "

			+ ")";

	// TOPIC LEVEL table create statement
	String CREATE_TABLE_TOPIC_LEVEL = "CREATE TABLE " + TABLE_TOPIC_LEVEL + "("
			+ TOPIC_ID + " INTEGER," + LEVEL_ID + " INTEGER," + TOPIC_NAME
			+ " TEXT, " + LEVEL_NAME + " TEXT, " + " PRIMARY KEY(" + TOPIC_ID
			+ "," + LEVEL_ID + ")" + " " + ")";

	// Question table create statement
	String CREATE_TABLE_QUESTIONS = "CREATE TABLE " + TABLE_QUESTIONS + "("
			+ TOPIC_ID + " INTEGER," + LEVEL_ID + " INTEGER," + QUESTION_ID
			+ " INTEGER ," + QUESTION + "  TEXT," + ANSWER + "  TEXT,"
			+ OPTION_1 + "  TEXT," + OPTION_2 + "  TEXT," + OPTION_3
			+ "  TEXT," + OPTION_4 + "  TEXT," + QUESTION_IMAGE_NAME
			+ " TEXT," + " PRIMARY KEY(" + TOPIC_ID + "," + LEVEL_ID + ","
			+ QUESTION_ID + ")" + " FOREIGN KEY(" + TOPIC_ID + "," + LEVEL_ID
			+ ")" + " REFERENCES " + TABLE_TOPIC_LEVEL + "(" + TOPIC_ID + ","
			+ LEVEL_ID + ")" + " )";
	// User Answer for Test table create statement
	String CREATE_TABLE_TEST_RESULTS = "CREATE TABLE " + TABLE_TEST_RESULTS
			+ "(" + USER_ID + " INTEGER," + TOPIC_ID + " INTEGER," + LEVEL_ID
			+ " INTEGER," + QUESTION_ID + " INTEGER," + ANSWER + "  TEXT,"
			+ USER_ANSWER + "  TEXT," + " PRIMARY KEY(" + TOPIC_ID + ","
			+ USER_ID + "," + LEVEL_ID + "," + QUESTION_ID + ")" + ") ";

	// User score table create statement
	String CREATE_TABLE_SCORE = "CREATE TABLE " + TABLE_SCORE + "(" + USER_ID
			+ " INTEGER," + TOPIC_ID + " INTEGER," + LEVEL_ID + " INTEGER,"
			+ USER_SCORE + " INTEGER," + MAX_SCORE + " INTEGER," + NUM_ATTEMPTS
			+ "  INTEGER," + " PRIMARY KEY(" + TOPIC_ID + "," + USER_ID + ","
			+ LEVEL_ID + ")" + ") ";

	// User Topic Progress table create statement
	String CREATE_TABLE_USER_TOPIC_PROGRESS = "CREATE TABLE "
			+ TABLE_USER_TOPIC_PROGRESS + "(" + USER_ID + " INTEGER,"
			+ TOPIC_ID+" INTEGER,"+ LEVELS_COMPLETED
			+ " INTEGER,"  + " PRIMARY KEY(" + TOPIC_ID + ","
			+ USER_ID + ")" + ") ";

	// User answer for Test table create temp statement
	String CREATE_TABLE_TEMP_TEST_RESULTS = "CREATE TABLE "
			+ TABLE_TEMP_TEST_RESULTS + "(" + TOPIC_ID + " INTEGER,"
			+ USER_ID + " INTEGER," + LEVEL_ID + " INTEGER," + QUESTION_ID
			+ " INTEGER," + ANSWER + "  TEXT," + USER_ANSWER + "  TEXT,"
			+ " PRIMARY KEY(" + TOPIC_ID + "," + USER_ID + "," + LEVEL_ID
			+ "," + QUESTION_ID + ")" + ") ";

	// Rightchoice Log table create statement
	String CREATE_TABLE_LOG = "CREATE TABLE " + TABLE_LOG + "(" + LOG_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + LOG_TYPE + " TEXT,  "
			+ LOG_TAG + " TEXT,  " + LOG_MESSAGE + " TEXT  " + ")";

	// Notification Table Create Statement
	String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NOTIFICATION
			+ "(" + NOTIFICATION_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + NOTIFICATION_MSG
			+ " TEXT," + NOTIFICATION_TIME + " varchar(25),"
			+ NOTIFI_NEWS_FEED_FLAG + " INTEGER " + ")";

	DataLoadService dataLoadService;
	TopicService topicService;

	/**
	 * Kept from the constructor because onCreate and onUpgrade only receive the database, while
	 * loading the asset data and adding topics need a Context.
	 */
	Context cx;

	public DatabaseHandler(Context context) {
		// The helper opens lazily: the first getWritableDatabase call runs onCreate if the file is
		// missing, or onUpgrade if its stored version is lower than DATABASE_VERSION.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		cx = context;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(" IN CREATE", "CREATING TABLES");
		// Tables are created one by one, topiclevel before questions which references it; the
		// first statement that fails jumps to the catch, so later tables are not created and
		// prepareData is not run.
		try {
			// Creating User Table
			this.createTable(db, CREATE_TABLE_USER);
			Log.e(" IN CREATE", "USER CREATED");

			// Creating Topic Table
			this.createTable(db, CREATE_TABLE_TOPIC);
			Log.e(" IN CREATE", "TOPIC CREATED");

			// Creating Level Table
			this.createTable(db, CREATE_TABLE_LEVEL);
			Log.e(" IN CREATE", "LEVEL CREATED");

			// Creating Topic Level Table
			this.createTable(db, CREATE_TABLE_TOPIC_LEVEL);
			Log.e(" IN CREATE", "TOPIC LEVEL CREATED");

			// Creating Question Table
			this.createTable(db, CREATE_TABLE_QUESTIONS);
			Log.e(" IN CREATE", "QUES CREATED");

			// User answers for the quiz
			this.createTable(db, CREATE_TABLE_TEST_RESULTS);
			Log.e(" IN CREATE", "RESULT CREATED");

			// User answers temp table
			this.createTable(db, CREATE_TABLE_TEMP_TEST_RESULTS);
			Log.e(" IN CREATE", "TEMP RESULT CREATED");

			// User score table
			this.createTable(db, CREATE_TABLE_SCORE);
			Log.e(" IN CREATE", "SCORE  RESULT CREATED");
			
			this.createTable(db, CREATE_TABLE_USER_TOPIC_PROGRESS);
			Log.e(" IN CREATE", "Table user progress CREATED");
			// ERROR LOG TABLE
			this.createTable(db, CREATE_TABLE_LOG);
			Log.e(" IN CREATE", "Table Error Log CREATED");

			// Creating NOTIFICATION Table
			this.createTable(db, CREATE_TABLE_NOTIFICATION);
			Log.e(" IN CREATE", "Table NOTIFICATION CREATED");

			// Reference data is written on the same handle the helper passed in; nothing on this
			// path closes it, since the helper still owns it.
			prepareData(db);
		} catch (TableCreationException e1) {
			// The failure is only printed, so onCreate returns normally and the helper records the
			// database as created at the current version.
			e1.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only reference data is reloaded; no table is created, altered or dropped here. For
		// example, a database stored at version 1 opened with DATABASE_VERSION 2 runs prepareData
		// once against its existing tables.
		if (newVersion > oldVersion) {
			prepareData(db);
		}
	}

	/**
	 * Runs one DDL statement; any exception from execSQL is rethrown as a TableCreationException
	 * carrying the user table id and message, whichever statement was being run.
	 */
	public void createTable(SQLiteDatabase db, String tableCreationStatement)
			throws TableCreationException {
		try {
			Log.e("CREATE STATEMENT", tableCreationStatement);
			db.execSQL(tableCreationStatement);
		} catch (Exception e) {
			TableCreationException tce = new TableCreationException(
					ExceptionList.ID_USER_TABLE_CREATION_EXCEPTION,
					"User Table Creation exception");
			throw tce;
		}
	}

	public void deleteAllTableData() {
	}

	// Preparing Reference Data

	public void prepareData(SQLiteDatabase db) {

		Log.e(" DB handler PrepareDat DB Open:", db.isOpen() + "");
		// Levels are inserted first, so they are in place even when the topic load below fails.
		preLoadLevel(db);
		Log.e(" DB handler is DB Open:", db.isOpen() + "");
		// A missing question data file stops only the topic load; the failure is stored in
		// anglolog instead of leaving onCreate or onUpgrade as an exception.
		try {
			ArrayList<Topic> topics = loadTopics(cx,  db);
			insertTopicToDB(cx, db, topics);
		} catch (NoQuestionDataFileException e2) {

			insertLog(db, e2);
		}
	}

	/**
	 * Builds levels with ids 1 to 4, each named by Level.getLevel for its id, and inserts them
	 * through LevelService on the given open handle. For example, i = 0 gives id 1 and name
	 * Level.getLevel(1), and i = 3 gives id 4.
	 */
	private void preLoadLevel(SQLiteDatabase db) {
		Log.e(" DB handler Preoad level=is DB Open:", db.isOpen() + "");
		ArrayList<Level> levels = new ArrayList<Level>();
		for (int i = 0; i < 4; i++) {
			Level level = new Level();
			level.setId(i + 1);
			level.setName(Level.getLevel(i + 1));
			levels.add(level);
		}
		LevelService levelService = new LevelService();
		levelService.addAll(db, levels);

	}

	/**
	 * Reads the asset text through DataLoadService and converts it into Topic models; a
	 * NoQuestionDataFileException passes straight up to prepareData, where it is logged.
	 */
	private ArrayList<Topic> loadTopics(Context cx, SQLiteDatabase db)
			throws NoQuestionDataFileException {
		Log.e(" IN LOAD TOPICS ", "START..........");
		DataLoadService dataLoadService = new DataLoadService();
		try {
			String importedData = dataLoadService.loadDataFromAssetFile(cx);
			return dataLoadService.createModelAndSetValues(importedData);
		} catch (NoQuestionDataFileException e1) {
			throw e1;
		}

	}

	private void insertTopicToDB(Context context, SQLiteDatabase db,
			ArrayList<Topic> topics) {
		// The count is logged before inserting, so an empty parse shows as 0 here.
		Log.e("INSERTING >>>>>>>>>>>> topics", "" + topics.size());
		TopicService topicService = new TopicService();
		topicService.addAll(context, db, topics);

	}

	// TEST USER
	private void loadTestUsers(Context cx) {
		// Builds three named test users, with only TestUserB marked SUPER_USER, and stores them
		// through UserService using the Context rather than an open handle.
		User user1 = new User();
		user1.setName("TestUserA");
		user1.setSuperUser(AngloConstants.USER);
		User user2 = new User();
		user2.setName("TestUserB");
		user2.setSuperUser(AngloConstants.SUPER_USER);
		User user3 = new User();
		user3.setName("TestUserC");
		user3.setSuperUser(AngloConstants.USER);
		ArrayList<User> users = new ArrayList<User>();
		users.add(user1);
		users.add(user2);
		users.add(user3);
		UserService userService = new UserService();
		userService.addAll(cx, users);

	}

	// Insert No Question File Error Log
	private void insertLog(SQLiteDatabase db, NoQuestionDataFileException nqdfe) {
		// The exception's id becomes the log tag and its message the log text; the insert goes
		// through the handle-taking LogDBService.add, which leaves the helper's db open.
		RightChoiceLog rightChoiceLog = new RightChoiceLog();
		rightChoiceLog.setTag(nqdfe.getId());
		rightChoiceLog.setMessage(nqdfe.getMessage());
		LogDBService logDBService = new LogDBService();
		logDBService.add(db, rightChoiceLog);
	}
}
