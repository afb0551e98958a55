/*
 * Plays the app's sound clips through Android MediaPlayer objects kept in static fields behind one
 * shared instance. init stores the activity, reads the default shared preferences and builds the
 * key-click, button-click and listening players. Each createMusicFor method then builds one player
 * per resource id in its table. The clip play methods check a mute flag and start a player only if
 * it is not already playing, and the pause methods pause it. The stop methods replace a playing
 * player with a fresh one from the same resource. Calls must follow that order, because the
 * preferences and players are null until their setup runs.
 */
package com.quavilia.anglo.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quavilia.anglo.R;

public class PlayKnowMusic {

    /**
     * Used only as log tags, when a play method finds its player already playing.
     */
    private static final String TAG_IS_PLAYING_MUSIC_FOR_LISTENING = "isPlaying Listening Music";
    private static final String TAG_IS_PLAYING_MUSIC_FOR_SYMBOL = "isPlaying Symbol Music";
    private static final String TAG_IS_PLAYING_MUSIC_FOR_WORD = "isPlaying Word Music";
    private static final String TAG_IS_PLAYING_MUSIC_FOR_SENTENCE = "isPlaying Sentence Music";
    private static final String TAG_IS_PLAYING_MUSIC_FOR_SCRIPT = "isPlaying Script Music";

    /**
     * Built by init. Until then these are null, and any button or listening call throws
     * NullPointerException.
     */
    private static MediaPlayer buttonClicksMusic;
    private static MediaPlayer keyButtonClick;
    private static MediaPlayer listeningMusic;
    /**
     * Element i is created from index i of the matching resource table, so the level argument of
     * the play, pause and stop methods is that table index. Each array stays null until its create
     * method runs.
     */
    private static MediaPlayer[] mediaPlayersForSymbol;
    private static MediaPlayer[] mediaPlayersForWord;
    private static MediaPlayer[] mediaPlayersForSentence;
    private static MediaPlayer[] mediaPlayersForScript;

    /**
     * Kept for MediaPlayer.create, both in the create methods and in the stop methods, which build
     * replacement players long after init.
     */
    private Activity activity;
    /**
     * Read on each play call rather than cached, so a change to the mute or mutekey flag applies
     * from the next call.
     */
    private SharedPreferences sPrefs;
    /**
     * Created when the class loads. getInstance hands out this same object, so the activity and
     * preferences set by init are shared by all callers.
     */
    private static final PlayKnowMusic instance = new PlayKnowMusic();

    public static PlayKnowMusic getInstance() {
        return instance;
    }

    /**
     * Holds 48 ids, so symbol levels run from 0 to 47. Level 0 plays v_1_pit and level 47 plays
     * ss_48_chin, while level 48 throws ArrayIndexOutOfBoundsException.
     */
    private static int[] symbolMusic ={R.raw.v_1_pit,R.raw.v_2_wet,R.raw.v_3_cat,R.raw.v_4_run,R.raw.v_5_hot,R.raw.v_6_put,R.raw.v_7_ago,R.raw.v_8_cozy,
        R.raw.v_9_influence,R.raw.v_10_see,R.raw.v_11_arm,R.raw.v_12_saw,R.raw.v_13_too,R.raw.v_14_her, R.raw.c_15_bee, R.raw.c_16_do, R.raw.c_17_fat,
        R.raw.c_18_go, R.raw.c_19_hat, R.raw.c_20_yet, R.raw.c_21_key, R.raw.c_22_led, R.raw.c_23_map, R.raw.c_24_name, R.raw.c_25_pen, R.raw.c_26_red,
        R.raw.c_27_sun, R.raw.c_28_ten, R.raw.c_29_van, R.raw.c_30_wet, R.raw.c_31_zip, R.raw.d_32_day, R.raw.d_33_my, R.raw.d_34_boy, R.raw.d_35_low,
        R.raw.d_36_how, R.raw.d_37_near, R.raw.d_38_hair, R.raw.d_39_poor, R.raw.t_40_fire, R.raw.t_41_sour, R.raw.ss_42_general, R.raw.ss_43_hang,
        R.raw.ss_44_that, R.raw.ss_45_thin, R.raw.ss_46_ship, R.raw.ss_47_measure, R.raw.ss_48_chin,};

    /**
     * Holds 66 ids grouped by prefix, 22 each. Levels 0 to 21 are as_ clips, 22 to 43 are is_
     * clips and 44 to 65 are os_ clips, so level 22 plays is_bite.
     */
    private static int[] wordMusic={R.raw.as_age,R.raw.as_bake,R.raw.as_cake,R.raw.as_case,R.raw.as_chase,R.raw.as_day,R.raw.as_face,R.raw.as_fate,R.raw.as_favourite,
        R.raw.as_gate,R.raw.as_gaze,R.raw.as_lay,R.raw.as_make,R.raw.as_name,R.raw.as_nation,R.raw.as_patient,R.raw.as_pay,R.raw.as_sale,R.raw.as_table,R.raw.as_tray,
        R.raw.as_waste,R.raw.as_wave,R.raw.is_bite,R.raw.is_fight,R.raw.is_fire,R.raw.is_glide,R.raw.is_guys,R.raw.is_height,R.raw.is_hype,R.raw.is_idea,R.raw.is_iron,
        R.raw.is_island,R.raw.is_kite,R.raw.is_mind,R.raw.is_pine,R.raw.is_rice,R.raw.is_shine,R.raw.is_slide,R.raw.is_tide,R.raw.is_type,R.raw.is_tyre,R.raw.is_viper,
        R.raw.is_why,R.raw.is_wire,R.raw.os_boat,R.raw.os_bold,R.raw.os_close,R.raw.os_comb,R.raw.os_donation,R.raw.os_dosage,R.raw.os_float,R.raw.os_focal,R.raw.os_grow,
        R.raw.os_hope,R.raw.os_know,R.raw.os_local,R.raw.os_locate,R.raw.os_lotus,R.raw.os_mobile,R.raw.os_most,R.raw.os_notice,R.raw.os_obey,R.raw.os_ocean,R.raw.os_open,
        R.raw.os_phone,R.raw.os_photograph};

    /**
     * Holds 35 ids, where index i is sent_ numbered i+1. Sentence level 0 plays sent_1 and level
     * 34 plays sent_35.
     */
    private static int[] sentenceMusic = {R.raw.sent_1,R.raw.sent_2,R.raw.sent_3,R.raw.sent_4,R.raw.sent_5,R.raw.sent_6,R.raw.sent_7,R.raw.sent_8,R.raw.sent_9,R.raw.sent_10,
        R.raw.sent_11,R.raw.sent_12,R.raw.sent_13,R.raw.sent_14,R.raw.sent_15,R.raw.sent_16,R.raw.sent_17,R.raw.sent_18,R.raw.sent_19,R.raw.sent_20,R.raw.sent_21,R.raw.sent_22,
        R.raw.sent_23,R.raw.sent_24,R.raw.sent_25,R.raw.sent_26,R.raw.sent_27,R.raw.sent_28,R.raw.sent_29,R.raw.sent_30,R.raw.sent_31,R.raw.sent_32,R.raw.sent_33,R.raw.sent_34,
        R.raw.sent_35};

    /**
     * Holds five ids, so script levels run from 0 to 4.
     */
    private static int[] scriptMusic = {R.raw.script_1,R.raw.script_2,R.raw.script_3,R.raw.script_4,R.raw.script_5};



    /**
     * Must run before any other method, because the prefs and the three fixed players are null
     * until then. The activity is kept for every later create call. Running it again releases the
     * three players made before.
     */
    public  void init(Activity activity){
        this.activity = activity;
        // The default preferences supply the mute and mutekey flags that the play methods read.
        sPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // On the first call all three fields are still null, and release skips them.
        release(keyButtonClick, buttonClicksMusic, listeningMusic);
        keyButtonClick = MediaPlayer.create(activity, R.raw.keypad);
        buttonClicksMusic = MediaPlayer.create(activity, R.raw.credits);
        listeningMusic=MediaPlayer.create(activity, R.raw.listening);

    }


    /**
     * Releases each player given that is not null; a null array does nothing.
     */
    private static void release(MediaPlayer... players){
        // A create method passes its array field as the whole varargs array, so on first use the
        // field is null here, and this check keeps the loop from throwing.
        if (players == null) {
            return;
        }
        for (MediaPlayer player : players) {
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Must run before any play, pause or stop of symbol audio, since those index into this array.
     * Calling it again releases the old players and builds a new array of new players.
     */
    public  void createMusicForSymbol(){

        release(mediaPlayersForSymbol);
        // Sized from the resource table, so every table index has a matching slot.
        mediaPlayersForSymbol = new MediaPlayer[symbolMusic.length];
        for (int i = 0; i < symbolMusic.length; i++) {

            // MediaPlayer.create returns null if the clip cannot be prepared. A null slot makes
            // any later call with that level throw NullPointerException.
            mediaPlayersForSymbol[i] = MediaPlayer.create(activity, symbolMusic[i]);

        }

    }

    /**
     * Builds the word players the same way createMusicForSymbol builds the symbol ones, holding
     * all 66 at once. It must run before any word play, pause or stop.
     */
    public  void createMusicForWord(){

        release(mediaPlayersForWord);
        mediaPlayersForWord = new MediaPlayer[wordMusic.length];
        for (int i = 0; i < wordMusic.length; i++) {

            mediaPlayersForWord[i] = MediaPlayer.create(activity, wordMusic[i]);

        }

    }
    /**
     * Same release-and-build steps for the 35 sentence clips. It is required before the sentence
     * methods.
     */
    public  void createMusicForSentence(){

        release(mediaPlayersForSentence);
        mediaPlayersForSentence = new MediaPlayer[sentenceMusic.length];
        for (int i = 0; i < sentenceMusic.length; i++) {

            mediaPlayersForSentence[i] = MediaPlayer.create(activity, sentenceMusic[i]);

        }

    }

    /**
     * Same steps for the five script clips. It is required before the script methods.
     */
    public  void createMusicForScript(){

        release(mediaPlayersForScript);
        mediaPlayersForScript = new MediaPlayer[scriptMusic.length];
        for (int i = 0; i < scriptMusic.length; i++) {

            mediaPlayersForScript[i] = MediaPlayer.create(activity, scriptMusic[i]);

        }

    }



    /**
     * Plays the keypad clip unless the mutekey flag is set. The flag defaults to false, so sound
     * is on until it is saved. Unlike the clip methods, this one starts without an isPlaying
     * check.
     */
    public  void playButtonSound()
    {
        boolean mute_key = sPrefs.getBoolean("mutekey", false);
        if(!mute_key){
            keyButtonClick.start();
        }
    }

    /**
     * Plays the credits clip under the same mutekey rule as playButtonSound.
     */
    public  void buttonClickSound()
    {
        boolean mute_key = sPrefs.getBoolean("mutekey", false);
        if(!mute_key){
            buttonClicksMusic.start();
        }
    }


    /**
     * Gated by the mute flag, not by mutekey, so muting music leaves key clicks on.
     */
    public   void playListeningMusic()
    {

        boolean mute_stat = sPrefs.getBoolean("mute", false);
        if(!mute_stat){

            // A second call while the track runs only logs and does not restart it. After a pause,
            // start resumes from the paused point.
            if (listeningMusic.isPlaying()) {
                Log.e(TAG_IS_PLAYING_MUSIC_FOR_LISTENING, String.valueOf(listeningMusic.isPlaying()));
            } else {
                listeningMusic.start();
            }

        }

    }

    /**
     * Not gated by mute, so it pauses even when muted. It needs init to have run.
     */
    public   void pauseListeningMusic()
    {
        listeningMusic.pause();


    }

    public  void stopListeningMusic(){

        // Only a playing track is replaced. A stopped MediaPlayer cannot start again without being
        // prepared, so it is released and swapped for a newly created, prepared one that starts
        // from the beginning. A paused track is left as it is and resumes on the next play.
        if (listeningMusic.isPlaying()) {
            listeningMusic.stop();
            listeningMusic.release();
            listeningMusic = null;
            listeningMusic = MediaPlayer.create(activity, R.raw.listening);
        }

    }



    /**
     * level indexes mediaPlayersForSymbol, so level 3 plays v_4_run. The mute flag and the
     * already-playing check work as in playListeningMusic.
     */
    public   void playSymbolMusic(int level)
    {
        boolean mute_stat = sPrefs.getBoolean("mute", false);
        if(!mute_stat){
            if (mediaPlayersForSymbol[level].isPlaying()) {
                Log.e(TAG_IS_PLAYING_MUSIC_FOR_SYMBOL, String.valueOf(mediaPlayersForSymbol[level].isPlaying()));
            } else {

                mediaPlayersForSymbol[level].start();
            }


        }


    }

    /**
     * Pauses the symbol clip at level, so a later playSymbolMusic resumes it. It does not check
     * mute.
     */
    public  void pauseSymbolMusic(int level)
    {

        mediaPlayersForSymbol[level].pause();

    }

    /**
     * Same stop-and-replace rule as stopListeningMusic. The replacement is built from the same
     * symbolMusic index.
     */
    public  void stopSymbolMusic(int level){

        // A paused clip is not playing, so it keeps its position and is not replaced.
        if (mediaPlayersForSymbol[level].isPlaying()) {

            mediaPlayersForSymbol[level].stop();
            mediaPlayersForSymbol[level].release();
            mediaPlayersForSymbol[level] = null;
            mediaPlayersForSymbol[level] = MediaPlayer.create(activity, symbolMusic[level]);
        }

    }


    /**
     * Plays the word clip at that table index, as playSymbolMusic does. For example, level 44
     * plays os_boat.
     */
    public   void playWordMusic(int level)
    {

        boolean mute_stat = sPrefs.getBoolean("mute", false);

        if(!mute_stat){
            if (mediaPlayersForWord[level].isPlaying()) {
                Log.e(TAG_IS_PLAYING_MUSIC_FOR_WORD, String.valueOf(mediaPlayersForWord[level].isPlaying()));
            } else {

                mediaPlayersForWord[level].start();
            }

        }


    }

    /**
     * Pauses the word clip at level without checking the mute flag.
     */
    public  void pauseWordMusic(int level)
    {
        mediaPlayersForWord[level].pause();

    }

    /**
     * Same stop-and-replace rule as stopListeningMusic, for word audio.
     */
    public  void stopWordMusic(int level){
        if (mediaPlayersForWord[level].isPlaying()) {
            mediaPlayersForWord[level].stop();
            mediaPlayersForWord[level].release();
            mediaPlayersForWord[level] = null;
            mediaPlayersForWord[level] = MediaPlayer.create(activity, wordMusic[level]);
        }

    }

    /**
     * Plays the sentence clip at that table index, so level 9 plays sent_10.
     */
    public   void playSentenceMusic(int level)
    {
        boolean mute_stat = sPrefs.getBoolean("mute", false);
        if(!mute_stat){

            if (mediaPlayersForSentence[level].isPlaying()) {
                Log.e(TAG_IS_PLAYING_MUSIC_FOR_SENTENCE, String.valueOf(mediaPlayersForSentence[level].isPlaying()));
            } else {
                mediaPlayersForSentence[level].start();
            }

        }


    }

    /**
     * Pauses the sentence clip at level without checking mute.
     */
    public  void pauseSentenceMusic(int level)
    {
        mediaPlayersForSentence[level].pause();


    }

    /**
     * Same stop-and-replace rule as stopListeningMusic, for sentence audio.
     */
    public  void stopSentenceMusic(int level){

        if (mediaPlayersForSentence[level].isPlaying()) {
            mediaPlayersForSentence[level].stop();
            mediaPlayersForSentence[level].release();
            mediaPlayersForSentence[level] = null;
            mediaPlayersForSentence[level] = MediaPlayer.create(activity, sentenceMusic[level]);
        }

    }

    /**
     * Plays the script clip at that table index. Level 4 plays script_5, and level 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    public   void playScriptMusic(int level)
    {
        boolean mute_stat = sPrefs.getBoolean("mute", false);
        if(!mute_stat){

            if (mediaPlayersForScript[level].isPlaying()) {
                Log.e(TAG_IS_PLAYING_MUSIC_FOR_SCRIPT, String.valueOf(mediaPlayersForScript[level].isPlaying()));
            } else {
                mediaPlayersForScript[level].start();
            }

        }


    }

    /**
     * Pauses the script clip at level without checking mute.
     */
    public  void pauseScriptMusic(int level)
    {
        mediaPlayersForScript[level].pause();


    }

    /**
     * Same stop-and-replace rule as stopListeningMusic, for script audio.
     */
    public  void stopScriptMusic(int level){

        if (mediaPlayersForScript[level].isPlaying()) {
            mediaPlayersForScript[level].stop();
            mediaPlayersForScript[level].release();
            mediaPlayersForScript[level] = null;
            mediaPlayersForScript[level] = MediaPlayer.create(activity, scriptMusic[level]);
        }

    }

}
