/*
 * Shows a fixed list of four entries, each with a title and subtitle, and hands a tapped entry to
 * MyOptionMenu. fillArrayList fills two parallel lists, and RefreshListView builds an adapter
 * whose item count follows the title list. The adapter reads each row's text from those lists by
 * position. A banner is then placed in the rl_addvertise layout.
 */
package com.norvifen.jeuream;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevex.extraforall.MyAdvertisement;
import com.garvevex.extraforall.MyOptionMenu;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Activity {

	ListView lv;
	ArrayList<String> titleArray = new ArrayList<String>();
	ArrayList<String> subTitleArray = new ArrayList<String>();
	ArrayList<Object> objectArray = new ArrayList<Object>();
	private ListItemsAdapter adapter;
	MyAdvertisement mad;
	MyOptionMenu mm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
						
		lv = (ListView) findViewById(R.id.lvSettings);

		mm = new MyOptionMenu(this);
		
		// Must run before RefreshListView, since the adapter's item count comes from titleArray.
		fillArrayList();
		RefreshListView();
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				// Positions follow the order of titles in fillArrayList, so reordering those
				// entries changes which action a row triggers. Positions past 3 do nothing.
				if(position==0){
					mm.moreApplication();
				}else if(position==1){
					mm.shareApplication();
				}else if(position==2){
					mm.rateToApplication();
				}else if(position==3){
					mm.feedbackToApplication();
				}
			}
		});

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_addvertise);
		mad = new MyAdvertisement(this, rl);
		mad.displayBanner();
	}
	
	
	/**
	 * Fills objectArray with one plain Object per title. These objects carry only the count, and
	 * getView never reads them, then sets a new adapter on the list.
	 */
	public void RefreshListView()
	{
		objectArray.clear();
		for(int i=0;i<titleArray.size();i++)
		{
			Object obj = new Object();
			objectArray.add(obj);
		}
		adapter = new ListItemsAdapter(objectArray, 1);
		lv.setAdapter(adapter);
		
	}

	/**
	 * Titles and subtitles are matched by index, so both lists must keep the same length and
	 * order. Otherwise getView pairs the wrong texts or reads past the end.
	 */
	private void fillArrayList() {
	
		titleArray.clear();
		subTitleArray.clear();
		
		titleArray.add("More Applications");
		titleArray.add("Share Application");
		titleArray.add("Rate It");
		titleArray.add("Feedback");
		
		subTitleArray.add("More Kids Learning Applications");
		subTitleArray.add("Share this application to your friends & family.");
		subTitleArray.add("Give your valuable rating to this application");
		subTitleArray.add("Send your Valuable feedback to us.");
	}
	
	private class ViewHolder
	{
		TextView tvTitle,tvSubtitle;
	}
	
	private class ListItemsAdapter extends ArrayAdapter<Object> {
		ViewHolder holder1;

		public ListItemsAdapter(List<Object> msgsReceived, int x) {
			super(Settings.this, android.R.layout.simple_list_item_1, msgsReceived);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each row's
			// text is always set from position.
			View view = getLayoutInflater().inflate(
					R.layout.settings_item, null);
			holder1 = new ViewHolder();
			
			holder1.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder1.tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);

			view.setTag(holder1);
			 
			holder1.tvTitle.setText(titleArray.get(position));
			holder1.tvSubtitle.setText(subTitleArray.get(position));
			
			return view;
		}
	}
}
