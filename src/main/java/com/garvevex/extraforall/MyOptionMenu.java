/*
 * Wraps a Context to start four external actions: sharing the store link, opening the store page,
 * writing a feedback email and opening the more-apps URL from resources. Each failure is caught
 * and reported with the same toast instead of crashing.
 */
package com.garvevex.extraforall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.norvifen.jeuream.R;

public class MyOptionMenu {
	Context con;
	
	public MyOptionMenu(Context con){
		this.con=con;
	}
	
	/**
	 * The subject is built from app_name in quotes, and the body is the store URL for this
	 * package.
	 */
	public void shareApplication() {
		try {
			String appPackageName = con.getPackageName();
			Intent shareIntent = new Intent(
					Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id="
					+ appPackageName;
			String shareSub = "Take a look at \""
					+ con.getResources().getString(R.string.app_name)
					+ "\"";
			shareIntent.putExtra(
					android.content.Intent.EXTRA_SUBJECT,
					shareSub);
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					shareBody);
			con.startActivity(shareIntent);
		} catch (Exception e) {
			Toast.makeText(con, "No Activity found to handle this Intent",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only ActivityNotFoundException is caught here, so any other failure to start the intent
	 * still propagates.
	 */
	public void rateToApplication() {
		String appPackageName = con.getPackageName();
		try {
			con.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(con, "No Activity found to handle this Intent",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void feedbackToApplication() {
		try {
			PackageInfo pInfo = con.getPackageManager()
					.getPackageInfo(con.getPackageName(), 0);
			// A NameNotFoundException from getPackageInfo lands in the general catch and shows the
			// same toast. The installed version code is added to the subject, for example "Name -
			// 12".
			int versionCode = pInfo.versionCode;
			Intent emailIntent = new Intent(
					Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { con
							.getString(R.string.emailforfeedback) });
			emailIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					con.getResources().getString(R.string.app_name)
					+" - "+ String.valueOf(versionCode));
			con.startActivity(emailIntent);
		} catch (Exception e) {
			Toast.makeText(con, "No Activity found to handle this Intent",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The target URL comes from the moreapps string resource. NO_HISTORY keeps the opened activity
	 * off the back stack, and CLEAR_WHEN_TASK_RESET removes it when the task is reset.
	 */
	public void moreApplication() {

		Intent goToMarketMoreApp = new Intent(
				Intent.ACTION_VIEW, Uri.parse(con.getString(R.string.moreapps)));
		goToMarketMoreApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			con.startActivity(goToMarketMoreApp);
		} catch (Exception e) {
			Toast.makeText(con, "No Activity found to handle this Intent",
					Toast.LENGTH_SHORT).show();
		}

	}
}
