/*
 * Checks two remote endpoints on a background task and caches their replies in the
 * "myAppManagerPrefs" preferences, which MoreApps and UpdateApplicationDialog read. For each
 * endpoint, the server's Cache-Control header is compared with the flag saved from the last
 * download. The body is read and stored, along with the new flag, only when the two differ. The
 * update reply is split into a version code, a store id and a status. The more-apps reply is
 * stored raw. The shared connection field ties each check to getValuefromUrl, which reads from
 * whatever connection the caller has just opened.
 */
package com.garvevex.extraforall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetWebserviceData {
	private Context con;
	HttpURLConnection connection;
	SharedPreferences myPrefs;
	private String serverUpdateAppFlag;
	private String localUpdateAppFlag;
	private String localMoreAppFlag;
	private String serverMoreAppFlag;

	public GetWebserviceData(Context con) {
		this.con = con;
		myPrefs = con.getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
		DownloadData dd = new DownloadData();
		// Both checks run one after the other on the task's background thread, update first and
		// then more-apps, so no network work happens on the calling thread.
		dd.execute();
	}

    public void checkCacheUpdateApp() {
        // With nothing saved yet, the empty default differs from any non-empty header, so the
        // first run downloads.
        localUpdateAppFlag = myPrefs.getString("updateAppFlag", "");
        String updateappsURL = "https://webservice.example/AppsManager/updateapps/"+con.getPackageName()+".php";
        try {
            URL obj = new URL(updateappsURL);
            connection = (HttpURLConnection) obj.openConnection();
            connection.connect();
            // The header serves as a version tag; if it is absent, getHeaderField gives null,
            // equals(null) is false, and the body is downloaded on every run.
            serverUpdateAppFlag = connection.getHeaderField("Cache-Control");
            if (!localUpdateAppFlag.equals(serverUpdateAppFlag)) {
                // The connection is left open here because getValuefromUrl reads its body and then
                // disconnects it.
                getValuefromUrl(updateappsURL,"update");
            } else {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

	public void checkCacheMoreApp() {
		localMoreAppFlag = myPrefs.getString("moreAppFlag", "");
		String moreappsURL = "https://webservice.example/AppsManager/moreapps/ws_moreapps_kids.php?market_url="+con.getPackageName();
		try {
			URL obj = new URL(moreappsURL);
			connection = (HttpURLConnection) obj.openConnection();

			connection.connect();
			serverMoreAppFlag = connection.getHeaderField("Cache-Control");
			if (!localMoreAppFlag.equals(serverMoreAppFlag)){
				getValuefromUrl(moreappsURL,"moreapp");
			} else {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Reads the whole body of the open connection line by line, adding "\n" after each line, and
	 * then passes it to the parser chosen by type; with any other type the body is read and
	 * dropped. The finally block disconnects and closes the reader whether or not parsing
	 * succeeded.
	 */
	public void getValuefromUrl(String url, String type) {

		BufferedReader reader = null;

		try {
			// Read the body of the already opened connection
			InputStream in = connection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
			// StringBuffer collects the lines read from the BufferedReader
			StringBuffer sb = new StringBuffer();
			String line = " ";
			while ((line = reader.readLine()) != null) {
				// Add each line to the buffer
				sb.append(line + "\n");
			}

			// Here we get the whole response text.
			String resultJson = sb.toString();
			if (type.equals("update")) {
				responseParsingUpdateApp(resultJson);
			} else if (type.equals("moreapp")) {
				responseParsingMoreapps(resultJson);
			}


		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    private void responseParsingUpdateApp(String response) {
        // Drops the first character and the last two, which are the closing bracket and the "\n"
        // added by the reader; for example, "[12,com.x,1]\n" becomes "12,com.x,1", which splits
        // into three values.
        String s = response.substring(1,response.length()-2);
        String[] values = s.split(",");

        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        // A non-numeric value or fewer than three fields throws an exception that is not caught
        // here or in getValuefromUrl, and reaches the catch in checkCacheUpdateApp. Because commit
        // is never reached, nothing is saved, and the next run retries.
        prefsEditor.putInt("versionCode", Integer.parseInt(values[0]));
        prefsEditor.putString("PlayURl", values[1]);
        prefsEditor.putInt("AppStatus", Integer.parseInt(values[2]));
        // The header is saved together with the values, so later checks skip the download while
        // the header stays the same.
        prefsEditor.putString("updateAppFlag", serverUpdateAppFlag);
        prefsEditor.commit();

    }

	private void responseParsingMoreapps(String response) {
		try{
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			// The body is stored unparsed, trailing newline included; MoreApps later parses it as
			// a JSON array.
			prefsEditor.putString("moreapps",response);
			prefsEditor.putString("moreAppFlag", serverMoreAppFlag);
			prefsEditor.commit();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private class DownloadData extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
            checkCacheUpdateApp();
			checkCacheMoreApp();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}
}
