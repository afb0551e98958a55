/*
 * Shows a static course page. After the layout is inflated, onCreate loads two Roboto Slab faces
 * from the assets folder. The bold face goes on the headings, and the regular face goes on the
 * section rows, the course titles, the fees and two HTML-formatted content blocks. The on-screen
 * back button and the hardware back key both replace this screen with AboutAcademy instead of
 * returning through the back stack.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavilia.anglo.R;

public class CoursesActivity extends Activity {
	
	/**
	 * Each field is bound in one of the two init methods below. If an id is missing from
	 * activity_courses, findViewById returns null and the following setTypeface call throws.
	 */
	private TextView labelCourse,tvSection,tvNoOfQuestions,tvTime,tvReading,tvListening,tvSpeaking,tvWriting,tvCourseTitleFees;
	private TextView tvNoOfQuestionsReading,tvTimeReading,tvCourseTitle,tvFeesTitle;
	private TextView tvNoOfQuestionsListening,tvTimeListening,tvNoOfQuestionsSpeaking,tvTimeSpeaking,tvNotes,tvCourseTitle2,tvCourseTitle1;
	private TextView tvCourseTitle3,tvCourseTitle4,tvCourseTitle5,tvCourseTitle6,tvFees1,tvFees2,tvFees3,tvFees4,tvFees5,tvFees6;
	private TextView tvNoOfQuestionsWriting,tvTimeWriting,tvCourseContent,tvCourseContent1;
	/**
	 * Each init method loads one of these faces from the assets folder and uses only that one.
	 */
	private Typeface typefaceRegular,typefaceBold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first, because both init methods look up their views in this layout.
		setContentView(R.layout.activity_courses);
		
		// The two calls touch different views and each loads its own typeface, so their order does
		// not matter.
		initAndSetTypefaceForBold();
		initAndSetTypefaceForRegular();
	}
	
	private void initAndSetTypefaceForRegular(){
		// Typeface.createFromAsset throws if this file is not in the app's assets folder.
		typefaceRegular=Typeface.createFromAsset(getAssets(),"RobotoSlab-Regular.ttf");
		tvReading=(TextView)findViewById(R.id.tvReading);
		tvNoOfQuestionsReading=(TextView)findViewById(R.id.tvNoOfQuestionsReading);
		tvTimeReading=(TextView)findViewById(R.id.tvTimeReading);
		tvListening=(TextView)findViewById(R.id.tvListening);
		tvNoOfQuestionsListening=(TextView)findViewById(R.id.tvNoOfQuestionsListening);
		tvTimeListening=(TextView)findViewById(R.id.tvTimeListening);
		tvSpeaking=(TextView)findViewById(R.id.tvSpeaking);
		tvNoOfQuestionsSpeaking=(TextView)findViewById(R.id.tvNoOfQuestionsSpeaking);
		tvTimeSpeaking=(TextView)findViewById(R.id.tvTimeSpeaking);
		tvWriting=(TextView)findViewById(R.id.tvWriting);
		tvNoOfQuestionsWriting=(TextView)findViewById(R.id.tvNoOfQuestionsWriting);
		tvTimeWriting=(TextView)findViewById(R.id.tvTimeWriting);
		
		tvReading.setTypeface(typefaceRegular);
		tvNoOfQuestionsReading.setTypeface(typefaceRegular);
		tvTimeReading.setTypeface(typefaceRegular);
		tvListening.setTypeface(typefaceRegular);
		tvNoOfQuestionsListening.setTypeface(typefaceRegular);
		tvTimeListening.setTypeface(typefaceRegular);
		tvSpeaking.setTypeface(typefaceRegular);
		tvNoOfQuestionsSpeaking.setTypeface(typefaceRegular);
		tvTimeSpeaking.setTypeface(typefaceRegular);
		tvWriting.setTypeface(typefaceRegular);
		tvNoOfQuestionsWriting.setTypeface(typefaceRegular);
		tvTimeWriting.setTypeface(typefaceRegular);
		
		tvCourseTitle1=(TextView)findViewById(R.id.tvCourseTitle1);
		tvCourseTitle2=(TextView)findViewById(R.id.tvCourseTitle2);
		tvCourseTitle3=(TextView)findViewById(R.id.tvCourseTitle3);
		tvCourseTitle4=(TextView)findViewById(R.id.tvCourseTitle4);
		tvCourseTitle5=(TextView)findViewById(R.id.tvCourseTitle5);
		tvCourseTitle6=(TextView)findViewById(R.id.tvCourseTitle6);
		
		tvCourseTitle1.setTypeface(typefaceRegular);
		tvCourseTitle2.setTypeface(typefaceRegular);
		tvCourseTitle3.setTypeface(typefaceRegular);
		tvCourseTitle4.setTypeface(typefaceRegular);
		tvCourseTitle5.setTypeface(typefaceRegular);
		tvCourseTitle6.setTypeface(typefaceRegular);
		
		tvFees1=(TextView)findViewById(R.id.tvFees1);
		tvFees2=(TextView)findViewById(R.id.tvFees2);
		tvFees3=(TextView)findViewById(R.id.tvFees3);
		tvFees4=(TextView)findViewById(R.id.tvFees4);
		tvFees5=(TextView)findViewById(R.id.tvFees5);
		tvFees6=(TextView)findViewById(R.id.tvFees6);
		
		tvFees1.setTypeface(typefaceRegular);
		tvFees2.setTypeface(typefaceRegular);
		tvFees3.setTypeface(typefaceRegular);
		tvFees4.setTypeface(typefaceRegular);
		tvFees5.setTypeface(typefaceRegular);
		tvFees6.setTypeface(typefaceRegular);
		
		tvCourseContent=(TextView)findViewById(R.id.tvCourseContent);
		// Html.fromHtml turns the markup in the string resource into styled text, so tags in
		// tv_course_content show as formatting instead of literal characters.
		tvCourseContent.setText(Html.fromHtml(getResources().getString(R.string.tv_course_content)));
		tvCourseContent.setTypeface(typefaceRegular);
		
		tvCourseContent1=(TextView)findViewById(R.id.tvCourseContent1);
		// The second content block gets the same HTML parsing and regular face.
		tvCourseContent1.setText(Html.fromHtml(getResources().getString(R.string.tv_course_content1)));
		tvCourseContent1.setTypeface(typefaceRegular);
		
	}
	
	private void initAndSetTypefaceForBold(){
		typefaceBold=Typeface.createFromAsset(getAssets(),"RobotoSlab-Bold.ttf");
		labelCourse=(TextView)findViewById(R.id.labelCourse);
		tvSection=(TextView)findViewById(R.id.tvSection);
		tvNoOfQuestions=(TextView)findViewById(R.id.tvNoOfQuestions);
		tvTime=(TextView)findViewById(R.id.tvTime);
		tvNotes=(TextView)findViewById(R.id.tvNotes);
		tvCourseTitleFees=(TextView)findViewById(R.id.tvCourseTitleFees);
		// The fees heading gets the bold face along with the other column headings.
		tvCourseTitleFees.setTypeface(typefaceBold);
		
		labelCourse.setTypeface(typefaceBold);
		tvSection.setTypeface(typefaceBold);
		tvNoOfQuestions.setTypeface(typefaceBold);
		tvTime.setTypeface(typefaceBold);
		tvNotes.setTypeface(typefaceBold);
		
		tvCourseTitle=(TextView)findViewById(R.id.tvCourseTitle);
		tvCourseTitle.setTypeface(typefaceBold);
		
		tvFeesTitle=(TextView)findViewById(R.id.tvFeesTitle);
		tvFeesTitle.setTypeface(typefaceBold);
	}
	
	/**
	 * The method is public and takes a single View, which is the form Android needs for a click
	 * handler named in a layout's onClick attribute. It does the same as the back-key branch in
	 * onKeyDown.
	 */
	public void onBackPressButton(View view) {
    	startActivity(new Intent(CoursesActivity.this,AboutAcademy.class));
		// finish removes this screen, so pressing back from AboutAcademy cannot return to it.
		finish(); 
		// This call comes right after startActivity and finish, so the custom enter and exit
		// animations replace the default transition.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);  
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling, which would also
		// finish the activity, does not run as well. Every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(CoursesActivity.this,AboutAcademy.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
