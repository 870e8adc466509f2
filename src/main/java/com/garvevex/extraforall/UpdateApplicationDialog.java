/*
 * Compares the installed version code with the one GetWebserviceData saved in "myAppManagerPrefs",
 * and asks the user to update when the saved one is higher. myAlertDialog shows the prompt at most
 * once per calendar day and returns whether it did. Update opens the store page for the saved id.
 * Declining finishes the host activity only when the saved status is 0.
 */
package com.garvevex.extraforall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.norvifen.jeuream.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateApplicationDialog {

	Context con;
	SharedPreferences myPrefs;

    String PlayURl, todayDate;
    /**
     * AppStatus defaults to 1, so without saved data, declining only closes the dialog.
     */
    int AppStatus = 1, versionCode = 0, appVersionCode = 0;

	public UpdateApplicationDialog(Context con){
		this.con = con;
        try {
            PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            // If the lookup fails, appVersionCode stays 0, and any saved versionCode above 0 will
            // trigger the prompt.
            appVersionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        myPrefs = con.getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
        // Defaulting to the installed version means that with nothing saved, appVersionCode <
        // versionCode is false and no prompt appears.
        versionCode = myPrefs.getInt("versionCode", appVersionCode);
        PlayURl = myPrefs.getString("PlayURl","");
        AppStatus = myPrefs.getInt("AppStatus", 1);
        Log.d("versionCode", ""+versionCode);
        Log.d("appVersionCode",""+appVersionCode);
	}

	public boolean myAlertDialog() {
        boolean b = false;
        String savedDate = myPrefs.getString("date", "");
        // Both conditions must hold: installed 5 and saved 7 with an older saved date shows the
        // prompt, while the same numbers with today's date saved return false.
        if (appVersionCode < versionCode && !savedDate.equals(getTodayDate())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);

            // set dialog title and message
            alertDialogBuilder.setTitle(con.getResources().getString(R.string.app_name));
            alertDialogBuilder
                    .setMessage(
                            "A newer version of " + con.getResources().getString(R.string.app_name)
                                    + " is available. Would you like to update?")
                    .setCancelable(false)
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {

                                        con.startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + PlayURl)));
                                    } catch (ActivityNotFoundException anfe) {

                                        con.startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://market.android.com/details?id="
                                                        + PlayURl)));
                                    }
                                    dialog.cancel();
                                }
                            });
            alertDialogBuilder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (AppStatus == 0){
                        // This cast requires con to be an Activity, otherwise it throws
                        // ClassCastException.
                        Activity mActivity = (Activity) con;
                        mActivity.finish();
                    }
                    dialog.cancel();
                }
            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();

            // The date is saved as soon as the dialog is shown, not when it is answered, so it is
            // suppressed for the rest of the day whatever the user does.
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putString("date", getTodayDate());
            prefsEditor.commit();
            b = true;
        }
        return b;
	}

    private String getTodayDate(){
        String currentTimeStr;
        // The day is formatted in the default time zone and compared as a plain string, so only
        // the calendar day matters.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        currentTimeStr = dateFormat.format(date);
        return currentTimeStr;
    }
}
