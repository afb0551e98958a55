/*
 * Shows the rules for the test section chosen earlier, then opens that section. The application
 * object, cast to Utility, supplies the current topic. The topic's name picks the title, the list
 * of instruction lines and, when Skip is pressed, which test activity to start. The order in
 * onCreate matters: views are found before initData writes to them, and initData loads the fonts
 * that setInstruction and setTypeface then apply. Back leads to the topic list instead of the
 * previous screen.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilia.anglo.R;
import com.quavilia.anglo.utility.Utility;

public class InstructionActivity extends Activity implements OnClickListener{

    /**
     * initData adds underlining to tvInstruction's paint flags.
     */
    private TextView tvInstructionTitle,tvInstruction;
    /**
     * This container receives one inflated row per instruction line.
     */
    private LinearLayout parentLayout;
    private Button btnSkip;
    private Typeface typefaceBold,typefaceRegular;
    
    /**
     * Application-wide object that holds the current topic. initModelAndServices sets it before
     * any other use.
     */
    private Utility utility;
    
    /**
     * There is one array per topic, and each element becomes one row on screen. Literals joined
     * with + inside one element, as in the listening and phonetics arrays, form a single row, not
     * several.
     */
    private String[] grammarInstruction={"This section helps you test your language skill and grammar.",
                                "This section carries 10 questions and each question carries 1 mark.",
                                 "For each question, choose the right answer  among the given 4 options ",
                                 "You have 5 minutes to complete the test ",
                                 "The test and timer will start once this instruction page is closed."};
    private String[] readingInstruction={"This section helps you test your reading comprehension skills.",
                               "This section carries 10 questions and each question carries 1 mark.",
                               "Under each question, there is an icon provided. Click on the icon to open and read the passage.",
                               "For each question, choose the right answer  among the 4 given options.",
                               "The time limit to complete the test is 7.5 minutes.",
                               "The test and timer will start once this instruction page is closed."};
    private String[] listeningInstruction={"This section helps you test your listening and understanding skills.",
    					        	"This section carries 5 questions and each question carries 1 mark.",
    					        	"Under each question, there is a PLAY button. Click on the icon to open and listen to the audio.",
    					        	"The audio  is around 3 minutes long and will restart when you visit each question. " +
    					        	"You can start or stop the audio, by clicking the PLAY button.",
    					        	"For each question, choose the right answer among the 4 given options.",
    					        	"The time limit to complete the test is 12.5 minutes.",
    					        	"The test and timer will start once this instruction page is closed."};
   private String[] skimmingInstruction={"This section helps you test your reading speed.",
			        	"This section carries 10 questions and each question carries 1 mark.",
			        	"Under each question, there is an icon provided. Click on the icon to open and view  the passage.",
			        	"The passage has 7 paragraphs. First Paragraph is PARA A, Second Paragraph is PARA B and so on.",
			        	"In each question, a word is given. You need to locate the paragraph in which that particular word appears.",
			        	"The time limit to complete the test is 10 minutes.",
			        	"The test and timer will start once this instruction page is closed."};

   private String[] speakingInstruction={"This section helps you test your language speaking skills.",
			        	"This section carries 5 topics.",
			        	"Under each topic, a set of hints are given.",
			        	"By preparing the answers based on the hints given, the student can prepare to speak cohesively on the specified topic.",
			        	"The student can record his/her speech by pressing the record button.",
			        	"The student can hear his/her recording and keep re-recording the speech several times to perfection."};
   private String[] phoneticsInstruction={"This section helps the students learn the phonetics using a combination of the images, " +
   		"the word as well as a sample audio file on how it is actually " +
   		"pronounced.",
			        	"There is an option for the user to record his/her voice by pronouncing the word " +
			        	"and comparing it with the sample.",
			        	"The section contains sub-topics of Symbols, Words, " +
			        	"Sentences and longer Scripts."};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        // This must run first, because initData and onClick read the current topic from utility.
        initModelAndServices();
        // Binds the views that setClickListener, initData and setTypeface use, so it must run
        // before them.
        initViews();
        setClickListener();
        initData();
        // Typefaces are loaded in initData, so apply them afterwards
        setTypeface();
    }



	private void setClickListener() {
        btnSkip.setOnClickListener(this);
    }

    private void setTypeface() {
        tvInstructionTitle.setTypeface(typefaceBold);
        // Both header views get the bold face. The rows get the regular face in setInstruction.
        tvInstruction.setTypeface(typefaceBold);
    }

    private void initModelAndServices() {
        // The cast succeeds only if the app's Application class is Utility; otherwise it throws
        // ClassCastException.
        utility = (Utility)getApplicationContext();
    }

    private void initData() {
        typefaceBold = Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");
        typefaceRegular= Typeface.createFromAsset(getAssets(),"RobotoSlab-Regular.ttf");
        // OR-ing keeps the existing paint flags and adds the underline.
        tvInstruction.setPaintFlags(tvInstruction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A current topic must be set on utility before this screen opens; a null topic throws
        // here.
        tvInstructionTitle.setText(utility.getCurrentTopic().getName());
        // Names are matched exactly and with case. A name outside these six adds no rows, which
        // leaves only the title.
        if(utility.getCurrentTopic().getName().equals("GRAMMAR")) {
            setInstruction(grammarInstruction);
        }else if(utility.getCurrentTopic().getName().equals("READING")) {
        	setInstruction(readingInstruction);
        }else if(utility.getCurrentTopic().getName().equals("LISTENING")) {
        	setInstruction(listeningInstruction);
        }else if(utility.getCurrentTopic().getName().equals("SKIMMING")) {
        	setInstruction(skimmingInstruction);
        }else if(utility.getCurrentTopic().getName().equals("SPEAKING")) {
        	setInstruction(speakingInstruction);
        }else if(utility.getCurrentTopic().getName().equals("PHONETIC")) {
        	setInstruction(phoneticsInstruction);
        }
        
    }

    private void initViews() {
        tvInstructionTitle = (TextView)findViewById(R.id.tvInstructionTitle);
        tvInstruction= (TextView)findViewById(R.id.tvInstruction);
        parentLayout = (LinearLayout)findViewById(R.id.parentLayout);
        btnSkip = (Button)findViewById(R.id.btnSkip);
    }

    private void  setInstruction(String[] instructionArray) {
		for(int i=0;i<instructionArray.length;i++) {
			// Inflating with a null root means the row root's layout_ attributes are not applied,
			// and addView gives the row parentLayout's default layout parameters. Rows appear in
			// array order. For example, readingInstruction gives six rows, and the fifth states
			// the 7.5 minute limit.
			View childView = getLayoutInflater().inflate(R.layout.child_instruction,null);
			TextView tv_child_instruction = (TextView)childView.findViewById(R.id.tv_child_instruction);
			tv_child_instruction.setText(instructionArray[i]);
			tv_child_instruction.setTypeface(typefaceRegular);
	        parentLayout.addView(childView);
		}
	}

	@Override
	public void onClick(View v) {
		// btnSkip is the only view registered with this listener, so it is the only case.
		switch(v.getId()) {
		case R.id.btnSkip:
			 // The same six names used in initData each map to the activity that runs that
			 // section, and PHONETIC opens PhoneticActivity. For any other name no activity
			 // starts, but the lines below still finish this screen.
			 if(utility.getCurrentTopic().getName().equals("GRAMMAR"))
				 startActivity(new Intent(InstructionActivity.this,TakeTestActivity.class));
			 else if(utility.getCurrentTopic().getName().equals("READING"))
				 startActivity(new Intent(InstructionActivity.this,TakeReadingTestActivity.class));
			 else if(utility.getCurrentTopic().getName().equals("LISTENING"))
				 startActivity(new Intent(InstructionActivity.this,TakeListeningTestActivity.class));
			 else if(utility.getCurrentTopic().getName().equals("SKIMMING"))
				 startActivity(new Intent(InstructionActivity.this,TakeSkimmingTestActivity.class));
			 else if(utility.getCurrentTopic().getName().equals("SPEAKING"))
				 startActivity(new Intent(InstructionActivity.this,TakeSpeakingTestActivity.class));
			 else if(utility.getCurrentTopic().getName().equals("PHONETIC"))
				 startActivity(new Intent(InstructionActivity.this,PhoneticActivity.class));
			 
			 // The transition is set before finish, so the custom animations cover the switch to
			 // the test screen.
			 overridePendingTransition(R.anim.activity_in, R.anim.activity_out); 
			 // finish takes the instructions off the back stack, so pressing back from the test
			 // does not come here.
			 finish();
			 break;
		}
		
	}
	 @Override
	    public void onBackPressed() {
		 // Back opens the topic list and finishes this screen instead of just closing it.
		 startActivity(new Intent(InstructionActivity.this,TakeTestTopicListActivity.class));
		 overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		 finish();     	
	    }
}
