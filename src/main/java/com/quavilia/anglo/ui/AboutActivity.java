/*
 * Shows the academy's about text, an address with a map link, and a contact form whose name,
 * e-mail and mobile fields are prefilled from default shared preferences. Submitting checks that a
 * message was typed and that a connection exists. FeedbackAsyncTask then posts the four fields in
 * the background and, on a positive JSON reply, returns to AboutAcademy. Back, whether by key or
 * through onBackPressButton, reopens AboutAcademy explicitly and finishes this screen.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavilia.anglo.R;
import com.quavilia.anglo.utility.AngloConstants;
import com.quavilia.anglo.utility.Utility;
import com.quavilia.playknowlib.service.RegistrationService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity {
	
	private ImageView ivMap;
	/**
	 * Title views get the bold face and content views the regular face; their text comes from the
	 * layout.
	 */
	private TextView tvTestTitle1,tvTestTitle2,tvTestTitle3,tvTestTitle4,tvTestTitle5,tvTestTitle6;
	private TextView tvTestContent1,tvTestContent2,tvTestContent3,tvTestContent4,tvTestContent5,tvTestContent6,
	                 labelAddressTitle, labelAddress,tvSendMessage;

	
	private Typeface typeFaceRegular;
	private Typeface typeFaceBold;
	
	
	
	private EditText etName;
	private EditText etEmail;
	private EditText etMobileNo;
	private EditText etMessage;
	private Button btnSubmit;
	/**
	 * Result of the latest validateForm call, read only inside the Submit listener.
	 */
	private boolean validateFlag;
	
	private TextView labelContent1,labelContent2,labelAbout;
	private SharedPreferences sPrefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// Must come before setContentView, because requesting a window feature after content is
		// set throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// The full-screen flag is ORed in so other window flags already set stay in place.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		setContentView(R.layout.activity_about);

		typeFaceBold = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Bold.ttf");
		typeFaceRegular = Typeface.createFromAsset(getAssets(),
				"RobotoSlab-Regular.ttf");
		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// For finding controls on this page
		ivMap        = (ImageView) findViewById(R.id.ivMap);
		
		//AddressTitle
		tvTestTitle1 = (TextView) findViewById(R.id.tvTestTitle1);
		tvTestTitle2 = (TextView) findViewById(R.id.tvTestTitle2);
		tvTestTitle3 = (TextView) findViewById(R.id.tvTestTitle3);
		tvTestTitle4 = (TextView) findViewById(R.id.tvTestTitle4);
		tvTestTitle5 = (TextView) findViewById(R.id.tvTestTitle5);
		tvTestTitle6 = (TextView) findViewById(R.id.tvTestTitle6);
		
		//setfonting for address title
		tvTestTitle1.setTypeface(typeFaceBold);
		tvTestTitle2.setTypeface(typeFaceBold);
		tvTestTitle3.setTypeface(typeFaceBold);
		tvTestTitle4.setTypeface(typeFaceBold);
		tvTestTitle5.setTypeface(typeFaceBold);
		tvTestTitle6.setTypeface(typeFaceBold);
		
		//AddressContent
		tvTestContent1 = (TextView) findViewById(R.id.tvTestContent1);
		tvTestContent2 = (TextView) findViewById(R.id.tvTestContent2);
		tvTestContent3 = (TextView) findViewById(R.id.tvTestContent3);
		tvTestContent4 = (TextView) findViewById(R.id.tvTestContent4);
		tvTestContent5 = (TextView) findViewById(R.id.tvTestContent5);
		tvTestContent6 = (TextView) findViewById(R.id.tvTestContent6);
		
		//setfonting for addresscontent
		tvTestContent1.setTypeface(typeFaceRegular);
		tvTestContent2.setTypeface(typeFaceRegular);
		tvTestContent3.setTypeface(typeFaceRegular);
		tvTestContent4.setTypeface(typeFaceRegular);
		tvTestContent5.setTypeface(typeFaceRegular);
		tvTestContent6.setTypeface(typeFaceRegular);
		
		labelAddressTitle = (TextView) findViewById(R.id.labelAddressTitle);
		labelAddress= (TextView) findViewById(R.id.labelAddress);
		tvSendMessage= (TextView) findViewById(R.id.tvSendMessage);
		//setFonting for labelAddressTitle and labelAddress
		labelAddress.setTypeface(typeFaceRegular);
		labelAddressTitle.setTypeface(typeFaceBold);
		tvSendMessage.setTypeface(typeFaceBold);
		
		etName=(EditText) findViewById(R.id.etName);
		etEmail=(EditText) findViewById(R.id.etEmail);
		etMobileNo=(EditText) findViewById(R.id.etMobileNo);
		etMessage=(EditText) findViewById(R.id.etMessage);
		
		//fonting for input fields
		etName.setTypeface(typeFaceRegular);
		etEmail.setTypeface(typeFaceRegular);
		etMobileNo.setTypeface(typeFaceRegular);
		etMessage.setTypeface(typeFaceRegular);
		
		// A missing key leaves the field empty, so the form can still be filled by hand.
		etName.setText(sPrefs.getString("registeredUser", ""));
		etEmail.setText(sPrefs.getString("userEMailID", ""));
		etMobileNo.setText(sPrefs.getString("userMobileNo", ""));

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the message is checked; name, e-mail and mobile may be sent empty.
				validateFlag=validateForm();
				
				if(validateFlag){
					// Any non-zero status counts as connected; 0 shows the offline toast and
					// nothing is sent.
					int status=Utility.getConnectivityStatus(AboutActivity.this);
					if(status!=0){
					// A new task is created for each click, because an AsyncTask instance can be
					// executed only once.
					new FeedbackAsyncTask().execute();
						
					}else{
	                    Toast.makeText(AboutActivity.this, "Please Connect to working internet connection", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(AboutActivity.this, "Please fill the form!!!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ivMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// find activity to open the url with the direction i.e. Google Maps
				try {
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr=12 Sample Street, Example Town, Example City 000000"					
					));
					// Pins the intent to the Google Maps activity; if that app is absent,
					// startActivity throws ActivityNotFoundException and the catch shows a toast
					// instead.
					intent.setClassName("com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(AboutActivity.this,
							"Please Install Map Application!!!", Toast.LENGTH_SHORT)
							.show();
				}
	
				
			}
		});

		labelContent1 = (TextView) findViewById(R.id.labelContent1);
		labelContent2 = (TextView) findViewById(R.id.labelContent2);
		labelAbout = (TextView) findViewById(R.id.labelAbout);
		
		//setting content for labelContent
		labelContent1.setText(Html.fromHtml(getResources().getString(R.string.content_about1)));
		labelContent2.setText(Html.fromHtml(getResources().getString(R.string.content_about2)));
	
		
		//setting font type
		labelContent1.setTypeface(typeFaceRegular);
		labelContent2.setTypeface(typeFaceRegular);
		labelAbout.setTypeface(typeFaceBold);
	}
	
	
	protected boolean validateForm() {
		boolean flagMessage=true;
		// Rejects only an empty message or one that is exactly a single space; for example "ok"
		// passes, while "" and " " fail.
		if(etMessage.getText().toString().isEmpty()||etMessage.getText().toString().equals(" ")){
			flagMessage=false;
		}
		return flagMessage;
	}


	private int getQuestionImageSize() {
		Configuration config = getResources().getConfiguration();
		// Masking keeps only the size-class bits of screenLayout, so the switch can compare
		// against the SCREENLAYOUT_SIZE constants.
		int screenSize = config.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		int imageSize = AngloConstants.LARGE_ABOUT_IMAGE_SIZE;

		// Small and normal screens get the normal size; large screens and any other value, such as
		// extra-large or undefined, get the large size.
		switch (screenSize) {
		
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			imageSize = AngloConstants.NORMAL_ABOUT_IMAGE_SIZE;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			imageSize = AngloConstants.NORMAL_ABOUT_IMAGE_SIZE;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			imageSize = AngloConstants.LARGE_ABOUT_IMAGE_SIZE;
			break;
		default:
			imageSize=AngloConstants.LARGE_ABOUT_IMAGE_SIZE;
		}
		return imageSize;
	}
	
	
/**
 * Public and taking a View so a layout can bind it as an onClick handler; it does the same as the
 * Back key below.
 */
public void onBackPressButton(View view)
{
	startActivity(new Intent(AboutActivity.this, AboutAcademy.class));
	finish();
	overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and replaced by an explicit start of AboutAcademy, because that screen
		// finished itself when it opened this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, AboutAcademy.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	 /**
	  * An inner, non-static class, so it can read the form fields and use the activity for toasts
	  * and navigation.
	  */
	 class FeedbackAsyncTask extends AsyncTask<String, Void, String> {
		 /**
		  * Created in onPreExecute and dismissed in onPostExecute, unless the activity has been
		  * destroyed by then.
		  */
		 ProgressDialog loading;
	        /**
	         * One service instance per task; since each click makes a new task, each request also
	         * gets a new service.
	         */
	        RegistrationService registrationService = new RegistrationService();

	        @Override
			protected void onPreExecute() {
				super.onPreExecute();

				loading = ProgressDialog.show(AboutActivity.this, "Please Wait",null, true,true);
				// setCancelable(false) overrides the cancelable argument passed just above, so
				// Back cannot dismiss the dialog while the request runs.
				loading.setCancelable(false);
			}
	        
	        @Override
	        protected void onPostExecute(String s) {
	            super.onPostExecute(s);
	            // A screen destroyed meanwhile (e.g. turned) has lost its window: leave it alone.
	            if (isDestroyed()) {
	            	return;
	            }
	            loading.dismiss();
	            Log.e("result", s);
	            JSONObject jsonObject;
				try {
					// The reply must be a JSON object with a boolean "flag" and a string "msg". If
					// parsing fails or a key is missing, the user is told and stays on the form.
					jsonObject = new JSONObject(s);

	            boolean flag=jsonObject.getBoolean("flag");
	            
	            if(flag){
	            	
	            	 // On success the server's message is shown, and the user goes back to
	            	 // AboutAcademy while this form is finished.
	            	 Toast.makeText(AboutActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
	            	Intent intent=new Intent(AboutActivity.this,AboutAcademy.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	               
	            }else{
	                // On a false flag the form stays filled, so the user can correct it and send
	                // again.
	                Toast.makeText(AboutActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
	            }
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AboutActivity.this, "Feedback not confirmed by the server", Toast.LENGTH_SHORT).show();
				}
	        }

	        @Override
	        protected String doInBackground(String... params) {
	            // The keys name, emailid, mobile and message make up the POST body; the reply
	            // string goes unchanged to onPostExecute.
	            HashMap<String, String> data = new HashMap<String, String>();

	            data.put("name",etName.getText().toString());
	            data.put("emailid", etEmail.getText().toString());
	            data.put("mobile", etMobileNo.getText().toString());
	            data.put("message", etMessage.getText().toString());
	           
	            String result = registrationService.sendPostRequest("https://feedback.example/Feedbacks/Register",
	                    data);

	            return result;

	        }

	       
	    }
}
