/*
 * Shows the stored profile (username read-only, email, mobile number) from the default
 * SharedPreferences and lets the user post changes. onClick validates the fields and the
 * connection, updateUser trims them, and update runs an AsyncTask that posts them with the stored
 * regId through RegistrationService. When the request returns, the three values are written back
 * to the preferences and parseContentAndProceed reads the JSON reply, going back to AboutAcademy
 * when its flag is "true". The preferences and their editor are opened in onCreate and shared by
 * the load and the save.
 */
package com.quavilia.anglo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavilia.anglo.R;
import com.quavilia.anglo.utility.Utility;
import com.quavilia.playknowlib.service.RegistrationService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to post updated user details to the server.
 *
 */
public class MyProfile extends Activity implements View.OnClickListener {

	private EditText editTextUsername;
	private EditText editTextEmail;
	private EditText editTextPhoneNo;

	private Button buttonUpdate;

	private SharedPreferences sPrefs;
	private SharedPreferences.Editor sEdit;

	/**
	 * Read once in onCreate under REG_ID, empty when nothing is stored, and sent with every
	 * update.
	 */
	private String regId;

	private Typeface typeFace;

	public static final String REG_ID = "regId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		editTextUsername = (EditText) findViewById(R.id.editUserName);

		editTextEmail = (EditText) findViewById(R.id.editEmail);
		editTextPhoneNo = (EditText) findViewById(R.id.editPhoneNo);
		buttonUpdate = (Button) findViewById(R.id.buttonUpdate);

		typeFace = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");

		sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		sEdit = sPrefs.edit();

		regId = sPrefs.getString(REG_ID, "");
		Log.e("Reg Id", regId);

		editTextUsername.setText(sPrefs.getString("registeredUser", ""));
		editTextEmail.setText(sPrefs.getString("userEMailID", ""));
		editTextPhoneNo.setText(sPrefs.getString("userMobileNo", ""));

		// With no key listener and the field disabled, the username posted is the one loaded from
		// preferences.
		editTextUsername.setKeyListener(null);
		editTextUsername.setEnabled(false);

		editTextUsername.setTypeface(typeFace);
		editTextEmail.setTypeface(typeFace);
		editTextPhoneNo.setTypeface(typeFace);
		buttonUpdate.setTypeface(typeFace);

		buttonUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The checks run in order (mobile length, then email through Utility.validate, then
		// connectivity), and only the first failure is reported. Length is measured before
		// trimming, so "98765 43210" (11 characters) or ten digits with a trailing space is
		// rejected. Any connectivity status other than 0 lets the update go ahead.
		if (editTextPhoneNo.getText().toString().length() == 10) {
			if (Utility.validate(editTextEmail.getText().toString())) {
				if (Utility.getConnectivityStatus(this) != 0) {
					updateUser();
				} else {
					Toast.makeText(this, "Please Connect to working internet connection", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Invalid Email", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
		}
	}

	private void updateUser() {
		// The trimmed values are both posted and saved locally.
		String username = editTextUsername.getText().toString().trim();
		String email = editTextEmail.getText().toString().trim();
		String phoneNo = editTextPhoneNo.getText().toString().trim();

		update(username, email, phoneNo);
	}

	private void update(String username, String email, String phoneNo) {
		/*
		 * Using AsyncTask to call the web service and post the user details.
		 */
		class RegisterUser extends AsyncTask<String, Void, String> {
			ProgressDialog loading;

			RegistrationService registrationService = new RegistrationService();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// setCancelable(false) overrides the cancelable flag just passed, so the dialog
				// stays up until onPostExecute dismisses it.
				loading = ProgressDialog.show(MyProfile.this, "Please Wait", null, true, true);
				loading.setCancelable(false);
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				loading.dismiss();
				// The edited values are saved before the reply is parsed, so the local profile is
				// updated whatever flag the server returns.
				sEdit.putString("registeredUser", username);
				sEdit.putString("userEMailID", email);
				sEdit.putString("userMobileNo", phoneNo);

				sEdit.commit();

				parseContentAndProceed(s);
			}

			@Override
			protected String doInBackground(String... params) {
				HashMap<String, String> data = new HashMap<String, String>();

				// Parameters arrive in the order given to execute: username, email, mobile.
				data.put("username", params[0]);
				data.put("emailid", params[1]);
				data.put("mobile", params[2]);
				data.put("regID", regId);

				String result = registrationService.sendPostRequest("https://service.example/Users/Update", data);

				Log.e("result", result);
				return result;
			}
		}

		RegisterUser ru = new RegisterUser();
		ru.execute(username, email, phoneNo);
	}

	private void parseContentAndProceed(String response) {
		Log.e("Update Response", response);
		JSONObject rootObj;
		try {
			rootObj = new JSONObject(response);
			// If either key is missing, getString throws. The catch below then skips the
			// navigation and tells the user.
			String errorStatus = rootObj.getString("flag");
			String errorMsg = rootObj.getString("msg");

			// The comparison ignores case, so "True" also navigates, and any other flag value
			// leaves the user on this screen. The server's msg is shown in both cases.
			if (errorStatus.equalsIgnoreCase("true")) {
				startActivity(new Intent(this, AboutAcademy.class));
				finish();
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
			Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG)
					.show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Profile update not confirmed by the server",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Back goes to AboutAcademy and finishes this screen. Returning true consumes the key so the
	 * default back handling does not also run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(MyProfile.this, AboutAcademy.class));
			finish();
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
