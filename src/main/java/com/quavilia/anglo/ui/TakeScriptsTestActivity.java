/*
 * Runs a pronunciation practice screen that steps through a fixed list of scripts, one at a time,
 * with buttons for playing a sample, recording an answer and playing it back. onCreate wires
 * everything in a set order: views are found first, then the application-wide Utility supplies the
 * current topic and user, then text, fonts and listeners are set. The field questionCount is the
 * shared cursor; Prev/Next move it, and changeView refreshes the shown script, sample text and the
 * record/listen button tags. Button tags carry the per-script recording name that the record and
 * listen listeners use. Leaving the screen, pausing or stopping releases player and recorder.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.model.User;
import com.quavilia.anglo.service.AudioPlayService;
import com.quavilia.anglo.service.AudioRecordingInterface;
import com.quavilia.anglo.service.AudioRecordingService;
import com.quavilia.anglo.utility.PlayKnowMusic;
import com.quavilia.anglo.utility.Utility;

import java.util.ArrayList;

/**
 * Acts as the callback target for the recording service (enable/disable buttons, recording dialog)
 * and for a timer whose updateResult sends the user back to the phonetic screen.
 */
public class TakeScriptsTestActivity extends Activity implements AudioRecordingInterface, View.OnClickListener, TimerInterface{

    public static final String UNDERSCORE = "_";
    private AudioRecordingService audioRecordingService;
    private AudioPlayService audioPlayService;
    public static final String PRE_ANSWER_NAME="answer";
    private ArrayList<Button> buttonRecordList;
    private ArrayList<Button> buttonPlayList;
    private Button btnRecordAnswer1;
    private Button btnListenAnswer1;
    private Button btnSamplePlay;
    private Button btnPrev,btnNext;
    private TextView tvCount;
    private TextView tvYours;
    private TextView txtQuestionTitle,txtTopicTitle,txtCurrentUser,txtSample;
    private UserRecordButtonListener userRecordButtonListener;
    private UserListenButtonListener userListenButtonListener;
    private String fileName;
    private int numOfQuestion;
    private Typeface typefaceBold,typefaceRegular,typefaceArialBold;
    private int questionCount =0;
    /**
     * Each entry is one script shown in txtQuestionTitle; its index is also the index into ANSWER,
     * sampleWord and the sample music.
     */
    private String[] scriptsList = {"| s\u0259ve\u026az \u0283\u0259\u028a \u00f0\u0259t m\u0254: pi:pl\u0329 \u0254: \u0259\u2019fre\u026ad \u0259v spi:k\u026a\u014b \u026an  p\u028cbl\u026ak \u00f0\u0259n \u0259v da\u026a\u026a\u014b | \u00f0\u026as \u026az n\u0252t \u0259\u028anli \u0259\u2019me\u026az\u026a\u014b  | \u026at z \u0254:ls\u0259\u028a kw\u026at \u0259 pr\u0252bl\u0259m b\u026ak\u0252z bi:\u026a\u014b e\u026abl\u0329 t\u0259 spi:k wel \u026an p\u028cbl\u026ak s \u0259n \u026amp\u0254:tnt sk\u026al \u026an meni k\u0259r\u026a\u0259z | | bi:\u026a\u014b e\u026abl\u0329 t\u0259 spi:k wel z \u0254:ls\u0259\u028a v\u00e6lj\u028a\u0259bl\u0329 \u026an \u0261et\u026a\u014b \u0259 \u0261\u028ad d\u0292\u0252b \u026an \u00f0\u0259 f\u025c:st ple\u026as | l\u025c:n p\u028cbl\u026ak spik\u026a\u014b sk\u026al fr\u0259m \u00f0i:z \u0251:t\u026akl\u0329z \u0259nd ju wl\u0329  h\u0259v m\u0254: s\u0259k\u2019ses \u0252n \u00f0\u0259 d\u0292\u0252b | bi:\u026a\u014b e\u026abl\u0329 t\u0259 \u0261et \u028cp \u026an fr\u028cnt \u0259v \u0259n \u0254:di\u0259ns \u0259nd \u0261\u026av \u0259 spi:t\u0283 wl\u0329 \u0261re\u026atli \u026ankri:s j\u0259 k\u0252nf\u026ad\u0259ns |",
            "| \u00f0\u0259 \u02c8b\u026a\u0261\u026ast \u02c8pr\u0252bl\u0259m w\u026a\u00f0 \u02c8p\u028cbl\u026ak \u02c8spi\u02d0k\u026a\u014b |\n\u02c8meni \u02c8pi\u02d0pl\u0329 \u02c8se\u026a \u02c8\u00f0e\u026a \u0259r \u0259\u02c8fre\u026ad \u0259v \u02c8p\u028cbl\u026ak \u02c8spi\u02d0k\u026a\u014b b\u026a\u02c8k\u0252z \u02c8\u00f0e\u026a k\u0251\u02d0nt r\u026a\u02c8memb\u0259 \u02c8w\u0252t t\u0259 \u02c8se\u026a | wen \u02c8\u00f0e\u026a h\u0259v t\u0259  \u0261\u026av spi\u02d0t\u0283 | \u02c8\u00f0e\u026a \u02c8ra\u026at \u026at da\u028an \u0252n tu\u02d0 \u0254\u02d0 \u03b8ri\u02d0 \u02c8pe\u026ad\u0292\u026az | \u00f0en \u0259v k\u0254\u02d0s \u02c8\u00f0e\u026a h\u0259v \u02c8tr\u028cbl\u0329 r\u026a\u02c8memb\u0259r\u026a\u014b | \u02c8ra\u026at\u026a\u014b j\u0259 spi\u02d0t\u0283 da\u028an \u02c8w\u025c\u02d0d f\u0259 \u02c8w\u025c\u02d0d \u0259 \u02c8veri \u02c8de\u026and\u0292\u0259r\u0259s \u02c8we\u026a t\u0259 pr\u026a\u02c8pe\u0259 | s\u0259m \u02c8fe\u026am\u0259s \u02c8pi\u02d0pl\u0329 | s\u028ct\u0283 \u0259z \u02ccp\u0252l\u026a\u02c8t\u026a\u0283n\u0329z | d\u0259 h\u0259v k\u0259m\u02c8pli\u02d0tli \u02c8r\u026atn\u0329 \u02c8spi\u02d0t\u0283\u026az | b\u0259t \u02c8\u00f0e\u026a h\u0259v tu\u02d0 \u026am\u02c8p\u0254\u02d0tnt \u0259d\u02c8v\u0251\u02d0nt\u026ad\u0292\u026az | \u02c8f\u025c\u02d0st | \u02c8\u00f0e\u026a h\u0259v pr\u0259\u02c8fe\u0283n\u0259l spi\u02d0t\u0283 \u02c8ra\u026at\u0259z hu\u02d0 wl\u0329 \u02c8me\u026ak \u0283\u028a\u0259 \u00f0\u0259 \u02c8w\u025c\u02d0dz \u0259 \u02c8p\u025c\u02d0f\u026aktli kl\u026a\u0259r \u0259nd \u02c8p\u025c\u02d0f\u026aktli \u02c8\u0254\u02d0\u0261\u0259na\u026azd |  \u02c8sek\u0259nd | \u02ccp\u0252l\u026a\u02c8t\u026a\u0283n\u0329z wl\u0329 \u02c8ju\u02d0\u0292\u0259li h\u0259v \u0259 \u02c8tel\u026apr\u0252mpt\u0259 | \u02c8s\u028cm\u03b8\u026a\u014b \u02c8la\u026ak \u0259 \u02ccti\u02d0\u02c8vi\u02d0 skri\u02d0n | fr\u0259m w\u026at\u0283 \u02c8\u00f0e\u026a k\u0259n ri\u02d0d \u00f0e\u0259 spi\u02d0t\u0283 | \u02c8\u00f0e\u026a \u02c8re\u0259li | \u026af \u02c8ev\u0259 | \u02c8mem\u0259ra\u026az \u00f0e\u0259 \u02c8spi\u02d0t\u0283\u026az |"};
    /**
     * Sized from scriptsList, which works because field initializers run in textual order and
     * scriptsList is assigned just above; moving this line above it would throw a
     * NullPointerException.
     */
    public String[] ANSWER = new String[scriptsList.length];
    private Utility utility;
    private User user;
    private TextView labelLevel;

    private String[] sampleWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below depend on their order: initViews must run before initModelsAndServices,
        // because the button lists are filled with the view references, and initModelsAndServices
        // must run before setInitialValues, which reads utility, user and fileName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_scripts_test);

        initViews();
        initModelsAndServices();
        setInitialValues();
        setTypeface();
        setListeners();
        // Listeners are attached only after the button lists exist, since both methods iterate
        // those lists.
        setRecordButtonListeners();
        setPlayButtonListeners();
    }

    private void setListeners() {
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnSamplePlay.setOnClickListener(this);
    }

    private void setInitialValues() {
        typefaceBold = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        typefaceRegular = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        typefaceArialBold=Typeface.createFromAsset(getAssets(), "ARIALBD.TTF");
        PlayKnowMusic.getInstance().createMusicForScript();

        // Builds the recording base names: with two scripts, ANSWER becomes {"answer1",
        // "answer2"}.
        for(int i=0;i<scriptsList.length;i++){
            ANSWER[i]=PRE_ANSWER_NAME+(i+1);
        }

        // The resource array is read with the same index as scriptsList, so it needs at least as
        // many entries as there are scripts or a later index throws
        // ArrayIndexOutOfBoundsException.
        sampleWord=getResources().getStringArray(R.array.phonetic_sample_scripts);

        txtTopicTitle.setText(fileName);
        utility.setCurrentTopic(utility.getCurrentTopic());
        txtCurrentUser.setText(user.getName());
        labelLevel.setText(utility.getCurrentTopic().getCurrentLevel().getName());
        txtQuestionTitle.setText(scriptsList[questionCount]);
        // Sample text is parsed as HTML, so the resource strings may carry markup such as bold
        // tags.
        txtSample.setText(Html.fromHtml(sampleWord[questionCount]));
        // Both buttons get the same tag, so recording and playback refer to the same file name for
        // the current script.
        btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount],true));
        btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount],true));

        // Shows the counter for the starting script, which questionCount's initial 0 makes "1/2"
        // with two scripts.
        setQuestionCount(questionCount);
    }

    private void initModelsAndServices() {
        numOfQuestion=scriptsList.length;

        // The application object is cast to Utility, so the manifest must declare Utility as the
        // application class or this throws ClassCastException.
        utility = (Utility)getApplicationContext();
        fileName=utility.getCurrentTopic().getName();
        user =utility.getCurrentUser();

        buttonRecordList=new ArrayList<Button>();
        buttonPlayList =new ArrayList<Button>();

        // Both services receive this activity, which implements AudioRecordingInterface and
        // receives their button and dialog callbacks.
        audioRecordingService = new AudioRecordingService(this);
        audioPlayService=new AudioPlayService(this);

        createRecordButtonList();
        createListenButtonList();
    }

    private void initViews() {
        txtCurrentUser=(TextView) findViewById(R.id.txtcurrentuser);
        txtTopicTitle=(TextView) findViewById(R.id.title);
        txtQuestionTitle=(TextView) findViewById(R.id.txtQuestionTitle);
        labelLevel=(TextView) findViewById(R.id.label_level);
        tvYours=(TextView) findViewById(R.id.tvYours);

        btnSamplePlay=(Button) findViewById(R.id.btnSamplePlay);
        tvCount=(TextView) findViewById(R.id.tvCount);

        txtSample=(TextView) findViewById(R.id.txtSample);
        btnRecordAnswer1=(Button) findViewById(R.id.btnRecordAns1);
        btnListenAnswer1=(Button) findViewById(R.id.btnListenAns1);
        btnPrev=(Button)findViewById(R.id.btnPrev);
        btnNext=(Button)findViewById(R.id.btnNext);
    }

    /**
     * The parameter shadows the field, so the pre-increment only changes the local copy to give a
     * 1-based display; index 1 with two scripts shows "2/2".
     */
    private void setQuestionCount(int questionCount) {
        tvCount.setText(new StringBuilder(String.valueOf(++questionCount)).append("/").append(numOfQuestion).toString());
    }

    private void setTypeface() {
        txtCurrentUser.setTypeface(typefaceRegular);
        txtTopicTitle.setTypeface(typefaceRegular);
        txtQuestionTitle.setTypeface(typefaceArialBold);
        labelLevel.setTypeface(typefaceRegular);
        tvCount.setTypeface(typefaceRegular);
        txtSample.setTypeface(typefaceRegular);
        btnSamplePlay.setTypeface(typefaceBold);
        btnListenAnswer1.setTypeface(typefaceBold);
        btnRecordAnswer1.setTypeface(typefaceBold);
        tvYours.setTypeface(typefaceBold);
    }

    /**
     * Only buttons added here are enabled or disabled by enableAllListening and
     * disableAllListening.
     */
    private void createListenButtonList() {
        buttonPlayList.add(btnListenAnswer1);
    }

    private void setPlayButtonListeners() {
        // One listener instance is shared by all play buttons; it reads which file to play from
        // the clicked button's tag.
        userListenButtonListener=new UserListenButtonListener(audioPlayService,false,fileName);
        for(final Button buttonPlay:buttonPlayList){
            buttonPlay.setOnClickListener(userListenButtonListener);
        }
    }

    /**
     * Only buttons added here are touched by disableAllOtherRecording and enableAllRecording.
     */
    private void createRecordButtonList() {
        buttonRecordList.add(btnRecordAnswer1);
    }

    private void setRecordButtonListeners() {
        userRecordButtonListener=new UserRecordButtonListener(audioRecordingService,audioPlayService,fileName);
        for(final Button btnRecordAnswer:buttonRecordList){
            btnRecordAnswer.setOnClickListener(userRecordButtonListener);
        }
    }

    /**
     * Builds fileName + userName + "_" + qaText when addUserName is true, e.g. topic "Topic", user
     * "Ann", "answer1" gives "TopicAnn_answer1"; when false the user part and underscore are
     * dropped, giving "Topicanswer1". String.valueOf turns a null name into the text "null".
     */
    private String addFileNamePrefix(String qaText,boolean addUserName) {
        String fileNameWithoutSuffix=new StringBuilder(String.valueOf(user.getName())).append(UNDERSCORE).toString();

        if(addUserName){
            fileNameWithoutSuffix=new StringBuilder(String.valueOf(fileName)).append(fileNameWithoutSuffix).append(qaText).toString();
        }
        else{
            fileNameWithoutSuffix=new StringBuilder(String.valueOf(fileName)).append(qaText).toString();
        }
        return fileNameWithoutSuffix;
    }

    @Override
    public void stopAndReleasePlayer() {
        audioPlayService.stopAndReleaseMPlayer();
    }

    @Override
    public void setStopRecordingButtonImage(Button selectedButton) {
        // Called when recording starts; shows a dialog bound to the pressed button with the
        // recording label.
        RecordingDialog dialog=new RecordingDialog(this,selectedButton);
        dialog.showRecording(getResources().getString(R.string.recording));
    }

    /**
     * Matches buttons by tag rather than identity, so every button in the list must have a
     * non-null tag set before recording starts, or equals throws NullPointerException.
     */
    @Override
    public void disableAllOtherRecording(Button selectedButton) {
        for(Button button:buttonRecordList){
            if(!button.getTag().equals(selectedButton.getTag())){
                button.setEnabled(false);
            }
        }
    }

    @Override
    public void setStartRecordingButtonImage(Button tag) {

    }

    @Override
    public void enableAllRecording() {
        for(Button button:buttonRecordList){
            button.setEnabled(true);
        }
    }

    @Override
    public void disableAllListening() {
        for(Button button:buttonPlayList){
            button.setEnabled(false);
        }
    }

    @Override
    public void enableAllListening() {
        for(Button button:buttonPlayList){
            button.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {

        // Prev and Next first stop the sample music for the script being left, then move the
        // cursor, refresh the view and release the player and recorder so no audio carries over to
        // the new script.
        switch (v.getId()) {
            case R.id.btnPrev:
                PlayKnowMusic.getInstance().stopScriptMusic(questionCount);
                // At the first script the cursor stays at 0 and a toast is shown instead;
                // changeView still runs and simply redraws the same script.
                if(questionCount<=0){
                    questionCount=0;
                    Utility.playKnowToast("In First Script", this, getLayoutInflater());
                }
                else{
                    --questionCount;
                }
                changeView();
                releaseAllResource();
                break;

            case R.id.btnNext:
                PlayKnowMusic.getInstance().stopScriptMusic(questionCount);
                // Clamps at the last index, numOfQuestion - 1, so with two scripts pressing Next
                // on the second one keeps questionCount at 1 and shows a toast.
                if(questionCount>=numOfQuestion-1){
                    questionCount=numOfQuestion-1;
                    Utility.playKnowToast("No More Script",getApplicationContext(),getLayoutInflater());
                }
                else{
                    ++questionCount;
                }
                changeView();
                releaseAllResource();
                break;

            case R.id.btnSamplePlay:
                // Plays the sample prepared earlier by createMusicForScript for the current index.
                PlayKnowMusic.getInstance().playScriptMusic(questionCount);
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the counter and then the script-dependent text and tags for the current
     * questionCount.
     */
    private void changeView() {
        setQuestionCount(questionCount);
        setTag(questionCount);
    }

    /**
     * Repeats the per-script setup from setInitialValues; the parameter shadows the field and is
     * used as the array index.
     */
    private void setTag(int questionCount) {
        txtQuestionTitle.setText(scriptsList[questionCount]);
        txtSample.setText(Html.fromHtml(sampleWord[questionCount]));
        btnRecordAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount],true));
        btnListenAnswer1.setTag(addFileNamePrefix(ANSWER[questionCount],true));
    }



    @Override
    public void updateResult() {
        moveBack();
    }

    /**
     * Releases audio before starting PhoneticActivity and finishing, so the player and recorder
     * are not left running after this activity goes away; the transition override follows finish
     * to animate the switch.
     */
    public  void moveBack(){
        releaseAllResource();
        startActivity(new Intent(this,PhoneticActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Stops the player before the recorder; both are called on every navigation, pause and stop,
     * so the service methods are expected to tolerate being called when nothing is active.
     */
    private void releaseAllResource() {
        stopAndReleasePlayer();
        stopAndReleaseRecorder();
    }

    public void stopAndReleaseRecorder() {
        audioRecordingService.stopRecording();
    }

    @Override
    public void onBackPressed() {
        moveBack();
    }

    /**
     * Releases again on stop, after onPause has already done so, covering any audio started
     * between the two callbacks.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releaseAllResource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayKnowMusic.getInstance().stopScriptMusic(questionCount);
        releaseAllResource();
    }
}
