/*
 * Holds app-wide constants: preference keys, asset font file names, timer limits, service
 * endpoints, user-facing message texts and starting counts for symbol and sound groups. Most
 * fields are static final. TIME_OUT_MINUTES, TIME_OUT_SECONDS, VIA_TEACHER_SCREEN, ISSUPERUSER and
 * ISPAUSE are plain statics, so any code can change them and every reader in the process sees the
 * change.
 */
package com.quavilia.anglo.utility;

public class AngloConstants {

	public static final int SUPER_USER = 1;
	public static final int USER = 0;
	public static final int MAX_SUPER_USER = 3;
	public static final String TIMER_SETTING_MINUTES = "time";
	/**
	 * DEFAULT_TIME_IN_MINUTES below equals MAX_TIMER_IN_MINUTES, 10 minutes, so the default sits
	 * at the top of this range.
	 */
	public static final int MIN_TIMER_IN_MINUTES = 2;
	public static final int MAX_TIMER_IN_MINUTES = 10;
	/**
	 * Kept as text; Float.parseFloat accepts the trailing f, so parsing this string yields 10.0.
	 */
	public static final String DEFAULT_TIME_IN_MINUTES = "10.0f";
	/**
	 * Font file names must match asset paths exactly and case matters, so the clock and Arial
	 * names stay upper case.
	 */
	public static final String TYPEFACE_ROBOTOSLAB_BOLD = "RobotoSlab-Bold.ttf";
	public static final String TYPEFACE_ROBOTOSLAB_REGULAR = "RobotoSlab-Regular.ttf";
	public static final String TYPEFACE_CLOCK = "DS-DIGIT_0.TTF";
	public static final String TYPEFACE_ARIALBD = "ARIALBD.TTF";
	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
	public static final String SYMBOL_DIPHTHONGS = "Diphthongs";
	public static final String SYMBOL_TRIPHTHONGS = "Triphthongs";
	public static final String SYMBOL_CONSONANTS = "Consonants";
	public static final String SYMBOL_SPECIAL_SYMBOLS = "Special Symbols";
	public static final String SYMBOL_VOWEL = "Vowels";
	/**
	 * String.equals on these names is case-sensitive, so lower-case text such as speaking would
	 * not match TOPIC_SPEAKING.
	 */
	public static final String TOPIC_PRACTICE_TYPE = "practice";
	public static final String TOPIC_MOCK_TYPE = "mock";
	public static final String TOPIC_LISTENING = "LISTENING";
	public static final String TOPIC_SPEAKING = "SPEAKING";
	public static final String TOPIC_READING = "READING";
	public static final String TOPIC_SKIMMING = "SKIMMING";
	public static final String TOPIC_GRAMMAR = "GRAMMAR";
	public static final String TOPIC_PHONETIC = "PHONETIC";
	public static final String INTERNET_WARNING = "Please Connect to working internet connection";
	public static final int SPLASH_SCREEN_TIME = 4000;
	/**
	 * Not final, so these timeout values can be reassigned at runtime, and the new value is shared
	 * across the process.
	 */
	public static long TIME_OUT_MINUTES = 2;
	public static long TIME_OUT_SECONDS = 1;
	public static final String NOTIFICATION_TITLE = "AngLo";
	public static final String MESSAGE_KEY = "announcement";
	/**
	 * MUTEKEY and MUTE_KEY hold the same string, so a value stored under one name is found under
	 * the other.
	 */
	public static final String MUTEKEY = "mutekey";
	public static final String MUTE = "mute";
	public static final int MESSAGE_VALUE = 0;
	public static final String NEW_NOTIFICATION = "newNotification";
	public static final int LARGE_QUESTION_IMAGE_SIZE = 80;
	public static final int ZOOM_LARGE_QUESTION_IMAGE_SIZE = 500;
	public static final int NORMAL_QUESTION_IMAGE_SIZE = 60;
	public static final int ZOOM_NORMAL_QUESTION_IMAGE_SIZE = 300;
	public static final String MUTE_KEY = "mutekey";
	public static final int NEWS_FEED_VALUE = 1;
	public static final String NEWS_FEED_KEY = "resource";
	public static final String IS_REGISTER = "isRegister";
	public static final String IS_TEMP_REGISTER = "isTempRegister";
	public static final String REGISTERED_USER = "registeredUser";
	public static final String USER_EMAIL_ID = "userEMailID";
	public static final String USER_MOBILE_NO = "userMobileNo";
	public static final String ABOUT_SHARED_PREFERENCE = "about_SP_key";
	public static final String CONTACT_SHARED_PREFERENCE = "contact_SP_key";
	/**
	 * Mutable flags kept in static fields last only as long as the process, so they read false
	 * again after a restart.
	 */
	public static boolean VIA_TEACHER_SCREEN = false;
	public static boolean ISSUPERUSER = false;
	public static boolean ISPAUSE = false;
	public static final String LEVEL_NOT_CLEARED = "Level Not Cleared";
	public static final String LEVEL_CLEARED = "Level Cleared";
	public static final String NO_MORE_SYMBOL = "No More Symbol";
	public static final String ALREADY_IN_FIRST_SYMBOL = "In First Symbol";
	public static final String NO_MORE_WORD = "No More Word";
	public static final String ALREADY_IN_FIRST_WORD = "In First Word";
	public static final String NO_MORE_SENTENCE = "No More Sentence";
	public static final String ALREADY_IN_FIRST_SENTENCE = "In First Sentence";
	public static final String NO_MORE_QUESTIONS = "No More Questions";
	public static final String ALREADY_IN_FIRST_QUESTION = "In First Question";
	public static final String NO_MORE_TOPICS = "No More Topics";
	public static final String ALREADY_IN_FIRST_TOPICS = "In First Topic";
	public static final int PRELOADED_LESSON = 0;
	public static final String TOTAL_DURATION_FOR_LISTENING_AUDIO = "03:03";
	public static final String NO_MORE_SCRIPT = "No More Script";
	public static final String ALREADY_IN_FIRST_SCRIPT = "In First Script";
	/**
	 * The &apos; entities are literal characters in the string; they become apostrophes only where
	 * the text is decoded as HTML or XML.
	 */
	public static final String I_SOUND_WORD = "&apos;I&apos; Sound Word";
	public static final String A_SOUND_WORD = "&apos;A&apos; Sound Word";
	public static final String O_SOUND_WORD = "&apos;O&apos; Sound Word";
	public static final String FEEDBACK_URL = "https://app-service.example/Feedbacks/Register";
	public static final String REGISTER_URL = "https://app-service.example/Users/Register";
	public static final String UPDATE_URL = "https://app-service.example/Users/Update";
	public static final String QUESTIONS_LOADED = "Questions Loaded from SD Card Successfully";
	/**
	 * Names the file rightchoice.txt and the RightChoice folder, as does
	 * MESSAGE_NO_QUESTION_DATA_FILE_IN_FOLDER_EXIST_EXCEPTION in ExceptionList, so a rename must
	 * change both texts.
	 */
	public static final String QUESTIONS_NOT_LOADED = "File 'rightchoice.txt' does not exist in RightChoice folder, please check.";
	public static final int LARGE_ABOUT_IMAGE_SIZE = 450;
	public static final int NORMAL_ABOUT_IMAGE_SIZE = 250;
	public static final String ERROR_MISSING_TOPIC_LEVEL = "Some topics are ignored because of missing topic name or level id";
	/**
	 * Fixed starting offsets for each symbol or sound group. They are plain numbers, so a change
	 * in the order of the underlying lists must be mirrored here by hand.
	 */
	public static final int TRIPHTHONGS_STARTING_COUNT = 38;
	public static final int DIPHTHONGS_STARTING_COUNT = 30;
	public static final int CONSONANTS_STARTING_COUNT = 13;
	public static final int SPECIAL_SYMBOLS_STARTING_COUNT = 40;
	public static final int O_SOUND_STARTING_COUNT = 43;
	public static final int I_SOUND_STARTING_COUNT = 21; 
	
}
