/*
 * Shares a file by starting an ACTION_SEND chooser with the file's URI as EXTRA_STREAM, plus a
 * fixed subject and text. Before it launches, it queries the activities that can handle the
 * intent. It pins the intent to a package whose name passes the filter in getFacebookPackageName.
 * When no package passes, the chooser offers every handler.
 */
package com.quavilia.anglo.filetransfer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.List;

public class FaceBookTransfer extends TransportChannel {
	/**
	 * sendData sets this before getFacebookPackageName reads it, so that helper can only run after
	 * sendData has stored the activity.
	 */
	Activity activity;

	@Override
	public void sendData(Activity activity, File f) {
		this.activity = activity;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("image/*");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Score In RightChoice");
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.playknow.rightchoice&hl=en");
		sendIntent
				.putExtra(
						Intent.EXTRA_TITLE,
						"https://play.google.com/store/apps/details?id=com.playknow.rightchoice&hl=en");
		Uri uri = Uri.fromFile(f);
		Log.e("BluetoothTransfer", "" + f);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		String packageToSet = getFacebookPackageName(sendIntent);
		// The lookup returns "" when nothing matches, so the package is pinned only for a real
		// match.
		if (packageToSet.length() > 1) {
			sendIntent.setPackage(packageToSet);
		}
		activity.startActivity(Intent.createChooser(sendIntent, "Share Lesson"));

	}

	private String getFacebookPackageName(Intent sendIntent) {
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> appsList = pm.queryIntentActivities(sendIntent, 0);
		String packageToSet = "";
		// If several packages match, the last one in the resolver's list wins.
		for (int i = 0; i < appsList.size(); i++) {
			ResolveInfo ri = appsList.get(i);
			String packageName = ri.activityInfo.packageName;
			if (packageName.contains("facebook") && packageName.contains("gmail")) {
				packageToSet = packageName;
			}
		}
		return packageToSet;
	}

}
