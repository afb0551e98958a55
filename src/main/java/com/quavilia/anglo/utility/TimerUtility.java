package com.quavilia.anglo.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.Level;
import com.quavilia.anglo.model.Topic;
import com.quavilia.anglo.service.LevelService;
import com.quavilia.anglo.ui.TimerInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is used to handle timer functionality
 */
public class TimerUtility {
	/**
	 * Added to the level time in every millisecond total; stays 0 unless set from outside.
	 */
	public long TIME_OUT_SECONDS = 0;
	private double TIME_OUT_MINUTES;
	private double TIME_OUT_IN_MILLISECONDS;
	private long COUNT_DOWN_IN_MILLISECONDS;
	/**
	 * Also serves as the tick interval, so onTick runs about once per second.
	 */
	private static final long CONVERSION_SECONDS_TO_MILLISECONDS = 1000;
	private static final long CONVERSION_MINUTE_TO_SECONDS = 60;
	private static final long COUNT_DOWN_MILLISECONDS = 0;
	private static final long COUNT_DOWN_SECONDS = 1;
	private static final long COUNT_DOWN_MINUTES = 0;
	/**
	 * Percentages of the level time after which each music stage starts.
	 */
	private static final long START_MILE = 50;
	private static final long FEW_MILE = 70;
	private static final long LAST_MILE = 90;
	
	private double startingTempoReached;
	private double fewMileToGoReached;
	private double lastMileReached;
	private MediaPlayer startingTempoMusic;
	private MediaPlayer fewMileToGoMusic;
	private MediaPlayer lastMileMusic;
	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;
	
	/**
	 * Working values for splitting the remaining seconds into minutes and seconds on each tick.
	 */
	long timeInMinutesAsSeconds;
	long timeToShowInSeconds;
	long timeToShowInMinutes;
	long totalTimeInSeconds;
	long availableTime;
	
	boolean initialMusicNotPlayed = true;
	boolean fewMileMusicNotPlayed = true;
	boolean lastMileMusicNotPlayed = true;
	
	private CountDownTimer countDownTimer;
	private TextView timerTxtSeconds;
	private TextView timerTxtMinutes;
	private Typeface typeFaceDigit;
	private Animation initialAnimation;
	private Animation middleAnimation;
	private Animation endAnimation;
	private Animation finalAnimation;
	private float minInFloat;
	
	private TimerInterface timerActivity;
	private Activity activity;


	/**
	 * The activity's layout must already hold the timer views, or setTypeface fails on a null
	 * view. The ranges depend on the stored level time, so they are calculated once here.
	 */
	public TimerUtility(Activity activity, TimerInterface timerActivity) {
		this.activity = activity;
		this.timerActivity = timerActivity;
		typeFaceDigit = Typeface.createFromAsset(activity.getAssets(),
				"DS-DIGIT_0.TTF");

		timerTxtMinutes = (TextView)activity.findViewById(R.id.timerTextMinutes);
		timerTxtSeconds = (TextView)activity.findViewById(R.id.timerTextSeconds);
		timerTxtMinutes.setTypeface(typeFaceDigit);
		timerTxtSeconds.setTypeface(typeFaceDigit);
		sPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
		sEdit = sPrefs.edit();
		initialAnimation();
		initTimerMusic();
		calculateTimeRanges();
		setAvailableTime();

	}

	/**
	 * get Available Time
	 * @return
	 */
	public long getAvailableTime(){
		return availableTime;
	}

	public void setBalanceAvailableTime(long balanceTime){

	}

	/**
	 * Looks up the level time from the service when no time is stored; until the first tick the
	 * available time is the count down's full length in milliseconds
	 */
	private void setAvailableTime() {
		Utility utility = ((Utility)activity.getApplication());
		Topic currentLesson = utility.getCurrentTopic();
		Level currentLevel = currentLesson.getCurrentLevel();
		// "10.0f" is parsed by Float.parseFloat, which accepts the trailing f, giving a 10 minute
		// default.
		String timeForCurrentLevel = sPrefs.getString("time","10.0f");
		if((timeForCurrentLevel.isEmpty() || timeForCurrentLevel == null) && currentLesson.getPreloadLesson() == 0 ){
			LevelService.getLevelTime(currentLevel.getId());
		}
		availableTime = (long) getTimeOutInMilliSeconds();
	}

	/**
	 * get Time For Current Level
	 * @return
	 */
	private String getTimeForCurrentLevel() {
		Utility utility = ((Utility)activity.getApplication());
		Topic currentLesson = utility.getCurrentTopic();
		Level currentLevel = currentLesson.getCurrentLevel();
		String timeForCurrentLevel = sPrefs.getString("time","10.0f");
		// The service is consulted only when the stored time is empty and the lesson is not
		// preloaded.
		if((timeForCurrentLevel.isEmpty() || timeForCurrentLevel == null) && currentLesson.getPreloadLesson() == 0 ){
			timeForCurrentLevel = LevelService.getLevelTime(currentLevel.getId());
		}
		return timeForCurrentLevel;
	}

	/**
	 * Initialize animation for analog clock
	 */
	private void initialAnimation(){
		final ImageView playKnowImage = (ImageView)activity.findViewById(R.id.imgClock);
		initialAnimation = AnimationUtils.loadAnimation(activity, R.anim.timer_init_anim);
		playKnowImage.setAnimation(initialAnimation);
	}

	/**
	 * Initialize music for timer
	 */
	private void initTimerMusic(){
		startingTempoMusic = MediaPlayer.create(activity.getApplicationContext(),
				R.raw.startingtempo);
		fewMileToGoMusic = MediaPlayer.create(activity.getApplicationContext(),
				R.raw.fewmiletempo);
		lastMileMusic = MediaPlayer.create(activity.getApplicationContext(),
				R.raw.lastmiletempo);
		startingTempoMusic.setLooping(true);
		fewMileToGoMusic.setLooping(true);
		lastMileMusic.setLooping(true);
	}

	/**
	 * check for time elapsed between start of timer to current position and also play music 
	 * according to current time 
	 * @param timeRemaining
	 */
	private void checkElapsedTimeAndPlayMusic(long timeRemaining){
		double totalDuration = getTimeOutInMilliSecondsPlayMusic();
		// Measured against the full level time, not a paused remainder, so after a resume the
		// stages still line up with the whole level.
		double elapsedTime = totalDuration - timeRemaining;
		// Remaining milliseconds from the latest tick.
		availableTime = timeRemaining;
		// Checked from the last stage down, so at most one stage starts per tick. Each flag lets
		// its stage fire once. A stage passed over in a single jump never plays.
		if (elapsedTime > lastMileReached) {
			if(lastMileMusicNotPlayed){
				playLastMileMusic();
				showLastMileAnimation();
				lastMileMusicNotPlayed = false;
			} 
		} else if (elapsedTime > fewMileToGoReached) {
			if(fewMileMusicNotPlayed){
				playFewMileMusic();
				showFewMileAnimation();
				fewMileMusicNotPlayed = false;
			} 
		} else if (elapsedTime > startingTempoReached) {
			if(initialMusicNotPlayed){
				playInitialMileMusic();
				showInitialMileAnimation();
				initialMusicNotPlayed = false;
			} 
		}
	}

	/**
	 * Display initial mile animation
	 */
	private void showInitialMileAnimation() {
		final ImageView playKnowImage = (ImageView)activity.findViewById(R.id.imgClock);
		playKnowImage.clearAnimation();
		middleAnimation = AnimationUtils.loadAnimation(activity, R.anim.timer_middle_anim);
		playKnowImage.setAnimation(middleAnimation);
	}

	/**
	 * Display few mile animation
	 */
	private void showFewMileAnimation() {
		// Earlier animations are applied first so the clock always ends on the latest stage's
		// animation.
		showInitialMileAnimation();
		final ImageView playKnowImage = (ImageView)activity.findViewById(R.id.imgClock);
		playKnowImage.clearAnimation();
		endAnimation = AnimationUtils.loadAnimation(activity, R.anim.timer_end_anim);
		playKnowImage.setAnimation(endAnimation);
	}

	/**
	 * Display last mile animation
	 */
	private void showLastMileAnimation(){
		showFewMileAnimation();
		final ImageView playKnowImage = (ImageView)activity.findViewById(R.id.imgClock);
		playKnowImage.clearAnimation();
		finalAnimation = AnimationUtils.loadAnimation(activity, R.anim.timer_final_anim);
		playKnowImage.setAnimation(finalAnimation);
	}

	/**
	 * Play Initial Music
	 */
	private void playInitialMileMusic(){
		startingTempoMusic.start();
	}

	/**
	 * Play few mile music
	 */
	private void playFewMileMusic(){
		startingTempoMusic.stop();
		fewMileToGoMusic.start();
	}

	/**
	 * Play last mile music
	 */
	private void playLastMileMusic(){
		fewMileToGoMusic.stop();
		lastMileMusic.start();
	}

	//Calculate the elapsed time at which each music stage starts
	private void calculateTimeRanges(){
		// With 10 minutes (600,000 ms), the stages start at 300,000, 420,000 and 540,000 ms
		// elapsed.
		double totalDuration = getTimeOutInMilliSecondsPlayMusic();
		lastMileReached = (totalDuration/100)*LAST_MILE;
		fewMileToGoReached = (totalDuration/100)*FEW_MILE;
		startingTempoReached = (totalDuration/100)*START_MILE;
	}

	/**
	 * Convert time in milli second
	 * @return
	 */
	private double getTimeOutInMilliSecondsPlayMusic() {
			String minute = getTimeForCurrentLevel();
			// An empty time falls back to 2 minutes. Fractional minutes are allowed: "1.5" gives
			// 90,000 ms. Non-numeric text throws NumberFormatException.
			if(minute.length() > 0){
				minInFloat = Float.parseFloat(minute);
				TIME_OUT_MINUTES = minInFloat;
			}else{
				TIME_OUT_MINUTES = 2;
			}
			TIME_OUT_IN_MILLISECONDS = (TIME_OUT_MINUTES * CONVERSION_MINUTE_TO_SECONDS * CONVERSION_SECONDS_TO_MILLISECONDS)
					+ TIME_OUT_SECONDS * CONVERSION_SECONDS_TO_MILLISECONDS;
			return TIME_OUT_IN_MILLISECONDS;
	}

	/** 
	 * Convert time in milli second
	 * @return
	 */
	private double getTimeOutInMilliSeconds() {
		// When resuming from a pause, the time saved by onTick is used, e.g. 3 min 25 s gives
		// 205,000 ms.
		if(AngloConstants.ISPAUSE){
			TIME_OUT_IN_MILLISECONDS = (AngloConstants.TIME_OUT_MINUTES * CONVERSION_MINUTE_TO_SECONDS
					* CONVERSION_SECONDS_TO_MILLISECONDS)
					+ AngloConstants.TIME_OUT_SECONDS
					* CONVERSION_SECONDS_TO_MILLISECONDS;
			return TIME_OUT_IN_MILLISECONDS;
		}else{
			String minute = getTimeForCurrentLevel();
			if(minute.length() > 0){
				minInFloat = Float.parseFloat(minute);
				TIME_OUT_MINUTES = minInFloat;
			}else{
				TIME_OUT_MINUTES = 2;
			}
			TIME_OUT_IN_MILLISECONDS = (TIME_OUT_MINUTES * CONVERSION_MINUTE_TO_SECONDS * CONVERSION_SECONDS_TO_MILLISECONDS)
					+ TIME_OUT_SECONDS * CONVERSION_SECONDS_TO_MILLISECONDS;
			return TIME_OUT_IN_MILLISECONDS;
			
		}
		
	}

	private long getCountDownInMilliSeconds() {
		COUNT_DOWN_IN_MILLISECONDS = (CONVERSION_SECONDS_TO_MILLISECONDS);
		return COUNT_DOWN_IN_MILLISECONDS;
	}

	/**
	 * start count down timer; onTick displays the count down,
	 * onFinish reports the result to the timer activity
	 */
	public void startCountDownTimer() {
		countDownTimer = new CountDownTimer(
				(long) getTimeOutInMilliSeconds(), getCountDownInMilliSeconds()) {
			public void onTick(long millisUntilFinished) {
				// Whole seconds, rounded down. 125,400 ms gives 125 s, shown as 02:05.
				totalTimeInSeconds = (millisUntilFinished / CONVERSION_SECONDS_TO_MILLISECONDS);
				timerTxtMinutes.setText(" "
						+ String.format("%02d", totalTimeInSeconds));
				timeToShowInMinutes = totalTimeInSeconds/CONVERSION_MINUTE_TO_SECONDS;
				timeInMinutesAsSeconds = timeToShowInMinutes*
						CONVERSION_MINUTE_TO_SECONDS;
				timeToShowInSeconds = totalTimeInSeconds - 
						timeInMinutesAsSeconds;
				// Saved so that a paused timer can later resume from this point.
				AngloConstants.TIME_OUT_MINUTES = timeToShowInMinutes;
				AngloConstants.TIME_OUT_SECONDS = timeToShowInSeconds;
				timerTxtMinutes.setText(" "
						+ String.format("%02d", timeToShowInMinutes));
				timerTxtSeconds.setText(" "
						+ String.format("%02d", timeToShowInSeconds));
				checkElapsedTimeAndPlayMusic(millisUntilFinished);
				
			}

			public void onFinish() {
				timerActivity.updateResult();
			}
		}.start();
	}

	/**
	 * restart count down timer
	 */
	public void restart(){
		// CountDownTimer.start() counts again from the timer's original duration. This does
		// nothing if the timer was never created or stop() cleared it.
		if(countDownTimer!=null)
			countDownTimer.start();
	}
	/**
	 * pause count down timer
	 */
	public void pause(){
		// Keeps the timer object so restart() can still use it. Only a playing stage is stopped:
		// a stopped player cannot start again without prepare, so a later stage could not play.
		if(countDownTimer!=null)
			countDownTimer.cancel();
		if(startingTempoMusic.isPlaying())
			startingTempoMusic.stop();
		if(fewMileToGoMusic.isPlaying())
			fewMileToGoMusic.stop();
		if(lastMileMusic.isPlaying())
			lastMileMusic.stop();
	}

	/**
	 * stop count down timer and release its music, so this timer plays no more music. release()
	 * is allowed in every state, so a second call (time over, then onDestroy) is safe.
	 */
	public void stop(){
		if(countDownTimer!=null){
			countDownTimer.cancel();
			// Cleared so that restart() does nothing until startCountDownTimer() creates a new
			// timer.
			countDownTimer = null;
		}
		startingTempoMusic.release();
		fewMileToGoMusic.release();
		lastMileMusic.release();
	}

	private String formatTime() {
		String string = "mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(string, Locale.US);
		@SuppressWarnings("deprecation")
		Date date = new Date(0, 0, 0, 2, 3);
		return sdf.format(date);
	}


}
