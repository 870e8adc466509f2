/*
 * Shows the apps listed in the saved "moreapps" JSON in a grid, and opens the store page for an
 * app's package when it is tapped. onCreate loads preferences, may clear the image cache, parses
 * and sorts the entries into moreappsArray, and then builds an adapter whose rows read
 * moreappsArray by position. The exit button also finishes the activity held in MainActivity.con1.
 */
package com.garvevex.extraforall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvifen.jeuream.MainActivity;
import com.norvifen.jeuream.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity {

	GridView lv;
	/**
	 * moreappsArray holds the real entries; objectArray only gives the adapter its count, so both
	 * must keep the same length and the same position order.
	 */
	ArrayList<SetGet> moreappsArray = new ArrayList<SetGet>();
	ArrayList<Object> objectArray = new ArrayList<Object>();
	ListItemsAdapter adapter;
	Lazy_ImageLoader imageLoader;
	SharedPreferences myPrefs;
	ImageView btnExitNow, tvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);

		lv = (GridView) findViewById(R.id.GridView1);
		btnExitNow = (ImageView) findViewById(R.id.tvExit);
		tvBack = (ImageView) findViewById(R.id.tvBack);
		myPrefs = getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
		String localMoreAppFlag = myPrefs.getString("moreAppFlag", "");

		imageLoader = new Lazy_ImageLoader(MoreApps.this);
		if (isNetworkAvailable(MoreApps.this)) {
			// The cache is cleared only when a network is available and the saved flag, the last
			// Cache-Control header, equals "500".
			if (localMoreAppFlag.equals("500")) {
				imageLoader.clearCache();
			}
		}

		// This must run before RefreshListView, which sizes the grid from moreappsArray.
		fillArrayList();

		RefreshListView();

		btnExitNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((Activity) MainActivity.con1).finish();
				finish();
			}
		});

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				String appPackageName = moreappsArray.get(position)
						.getPackageName();

				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});
	}

	private class ListItemsAdapter extends ArrayAdapter<Object> {
		public ListItemsAdapter(List<Object> items, int x) {
			super(MoreApps.this, android.R.layout.simple_list_item_1, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new row is inflated on every call without reusing convertView, and the shared
			// holder1 field is overwritten each time.
			view = getLayoutInflater().inflate(R.layout.moreapps_list_new,
					null);
			holder1 = new ViewHolder();
			holder1.tvAppName = (TextView) view.findViewById(R.id.tvTitle);
			holder1.iv = (ImageView) view.findViewById(R.id.ivIcon);
			holder1.iv.setVisibility(View.GONE);
			view.setTag(holder1);

			holder1.tvAppName.setText(moreappsArray.get(position)
					.getAppName());

			imageLoader.DisplayImage(moreappsArray.get(position).getIconUrl(),
					holder1.iv);
			return view;
		}
	}

	private ViewHolder holder1;

	private class ViewHolder {
		TextView tvAppName;
		ImageView iv;
	}

	@Override
	public void onBackPressed() {
		// Back key is intentionally ignored on this screen
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports itself connected.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	public void RefreshListView() {
		// Adds one placeholder per entry so the adapter's count matches moreappsArray; the
		// placeholders themselves are never read.
		objectArray.clear();
		for (int i = 0; i < moreappsArray.size(); i++) {
			Object obj = new Object();
			objectArray.add(obj);
		}
		Log.d("object array", "" + objectArray.size());
		adapter = new ListItemsAdapter(objectArray, 1);
		lv.setAdapter(adapter);
	}

	private void fillArrayList() {
		// The empty default makes the JSONArray constructor throw, so the list stays empty. A
		// missing key in any item stops the loop, keeps the items added so far and skips the sort.
		String moreapps = myPrefs.getString("moreapps", "");
		try {
			JSONArray mjsonarray = new JSONArray(moreapps);
			for (int i = 0; i < mjsonarray.length(); i++) {
				JSONObject mjObject = mjsonarray.getJSONObject(i);
				SetGet sg = new SetGet();
				sg.setIndex(mjObject.getInt("id"));
				sg.setMyIndex(mjObject.getInt("myID"));
				sg.setAppName(mjObject.getString("app_name"));
				sg.setAppDescription(mjObject.getString("app_desc"));
				sg.setIconUrl(mjObject.getString("app_icon_url"));
				sg.setPackageName(mjObject.getString("market_url"));
				moreappsArray.add(sg);
			}
			// SetGet must be Comparable; the order it defines decides grid positions and therefore
			// which package a tap opens.
			Collections.sort(moreappsArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
