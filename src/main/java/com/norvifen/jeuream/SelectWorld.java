/*
 * Shows six world buttons for one difficulty, taken from the "GameType" extra of the launching
 * intent. It marks each world as open or locked from database rows and opens SelectLevel for open
 * worlds. onResume reloads the rows into sgArray and repaints the buttons through fillArrayList
 * and validateView, so a world unlocked in SelectLevel shows as open on return. The click
 * listeners read the same list. The shared background player in MainActivity is started in
 * onCreate and onResume and paused in onPause, but only while the "volume" preference is "1".
 */
package com.norvifen.jeuream;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.garvevex.extraforall.MyAdvertisement;

import java.io.IOException;
import java.util.ArrayList;

public class SelectWorld extends Activity{
	
	/**
	 * One entry per database row, in cursor order; the click listeners index it by position, so
	 * entry 0 must be world 1.
	 */
	ArrayList<SetterGetter> sgArray = new ArrayList<SetterGetter>();
	ImageButton ibWorld1,ibWorld2,ibWorld3,ibWorld4,ibWorld5,ibWorld6;
	MyAdvertisement mad;
	String gameType,volume;
	MyDatabase db;
	SharedPreferences myPrefs;
	
	@Override
	protected void onResume() {		
		super.onResume();	
	try{
			// Any failure while loading is dropped. Since the list was already cleared, the
			// buttons keep their old images and a later click can find no entry at its index.
			fillArrayList(gameType); }
		catch (Exception e) {
		}

		//playmusic
		
		if(volume.equals("1"))
		{
			MainActivity.mPlayer1.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_world);
		
		ibWorld1 = (ImageButton) findViewById(R.id.ibWorld1);
		ibWorld2 = (ImageButton) findViewById(R.id.ibWorld2);
		ibWorld3 = (ImageButton) findViewById(R.id.ibWorld3);
		ibWorld4 = (ImageButton) findViewById(R.id.ibWorld4);
		ibWorld5 = (ImageButton) findViewById(R.id.ibWorld5);
		ibWorld6 = (ImageButton) findViewById(R.id.ibWorld6);
		
		// The launching intent must carry extras holding "GameType", or getExtras() yields nothing
		// to read from. Its value is compared with the Easy, Medium and Hard strings to pick
		// images.
		gameType = getIntent().getExtras().getString("GameType");
		db = new MyDatabase(this);
		
		try {
			// A failure here is only printed, and the activity carries on to query the database
			// anyway.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		myPrefs = getSharedPreferences("myGamePrefs", MODE_PRIVATE);
		// A missing preference counts as "1", so music plays until the user turns it off.
		volume = myPrefs.getString("volume","1");
		
		if(volume.equals("1"))
		{
			MainActivity.mPlayer1.start();
		}
		

		
		ibWorld1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button acts only when the row's status is exactly "TRUE" (case-sensitive).
				// Otherwise the tap is ignored, matching the locked image set by validateView.
				if(sgArray.get(0).getStatus().equals("TRUE")){
					
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					// WorldID is the fixed button number, not the World column of the row read at
					// index 0.
					i.putExtra("WorldID", 1);
					startActivity(i);  
					
				}
				
			}
		});
		
		ibWorld2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sgArray.get(1).getStatus().equals("TRUE")){
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					i.putExtra("WorldID", 2);
					startActivity(i);  
				
				
				}
				
			}
		});
		

		ibWorld3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sgArray.get(2).getStatus().equals("TRUE")){
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					i.putExtra("WorldID", 3);
					startActivity(i);  
				
				}
				
			}
		});
		
		ibWorld4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sgArray.get(3).getStatus().equals("TRUE")){
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					i.putExtra("WorldID", 4);
					startActivity(i);  
				
				}
				
			}
		});
		
		ibWorld5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sgArray.get(4).getStatus().equals("TRUE")){
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					i.putExtra("WorldID", 5);
					startActivity(i);  
				
				
				}
				
			}
		});

		ibWorld6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sgArray.get(5).getStatus().equals("TRUE")){
					Intent i = new Intent(SelectWorld.this,SelectLevel.class);
					i.putExtra("GameType", gameType);
					i.putExtra("WorldID", 6);
					startActivity(i);  
					
					
				}
				
			}
		});
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_addvertise);
		mad = new MyAdvertisement(this, rl);
		mad.displayBanner();
		
	}
		
	/**
	 * Rebuilds sgArray from the world status rows for the given level type, then repaints the
	 * buttons. Each row is bound to the button whose number equals its World column, with an open
	 * and a locked drawable chosen by difficulty. Easy uses backgrounds 1 to 6, Medium 7 to 12 and
	 * Hard 13 to 18, so Medium world 3 gets small_bg_9. If gameType matches none of the three
	 * strings, both image ids stay 0.
	 */
	private void fillArrayList(String LevelType) {
		sgArray.clear();
		
		Cursor c = db.retrieveWorldStatus(1,LevelType);
		// The do-while reads a row before it checks moveToNext, so an empty cursor must be skipped
		// here.
		if(c.getCount()>0)
		{
			c.moveToFirst();
			do{
				SetterGetter sg = new SetterGetter();
				sg.setID(c.getInt(c.getColumnIndex("ID")));
				int worldID = c.getInt(c.getColumnIndex("World"));
				sg.setWorld(worldID);
				sg.setGameID(c.getInt(c.getColumnIndex("GameID")));
				sg.setLevelNo(c.getInt(c.getColumnIndex("LevelNo")));
				sg.setLevelType(c.getString(c.getColumnIndex("LevelType")));
				sg.setStatus(c.getString(c.getColumnIndex("Status")));
				
				if(worldID==1){
					sg.setImageButtons(ibWorld1);
					if(gameType.equals(getString(R.string.Easy))){
					sg.setOpenImage(R.drawable.small_bg_1);
					sg.setLockImage(R.drawable.small_bg_1_locked);
					
					}
					else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_7);
						sg.setLockImage(R.drawable.small_bg_7_locked);
						
					}
					else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_13);
						sg.setLockImage(R.drawable.small_bg_13_locked); 
						
					}
					
				}
				else if(worldID==2){ 
					sg.setImageButtons(ibWorld2);

					if(gameType.equals(getString(R.string.Easy))){
						sg.setOpenImage(R.drawable.small_bg_2);
						sg.setLockImage(R.drawable.small_bg_2_locked);
						
					}else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_8);
						sg.setLockImage(R.drawable.small_bg_8_locked);
						
					}else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_14);
						sg.setLockImage(R.drawable.small_bg_14_locked);
						
					}
					
				}else if(worldID==3){
					sg.setImageButtons(ibWorld3);

					if(gameType.equals(getString(R.string.Easy))){
						sg.setOpenImage(R.drawable.small_bg_3);
						sg.setLockImage(R.drawable.small_bg_3_locked);
						
					}else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_9);
						sg.setLockImage(R.drawable.small_bg_9_locked);
						
					}else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_15);
						sg.setLockImage(R.drawable.small_bg_15_locked);
						
					}
					
				}else if(worldID==4){
					sg.setImageButtons(ibWorld4);

					if(gameType.equals(getString(R.string.Easy))){
						sg.setOpenImage(R.drawable.small_bg_4);
						sg.setLockImage(R.drawable.small_bg_4_locked);
						
					}else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_10);
						sg.setLockImage(R.drawable.small_bg_10_locked);
						
					}else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_16);
						sg.setLockImage(R.drawable.small_bg_16_locked);
						
					}
					
				}else if(worldID==5){
					sg.setImageButtons(ibWorld5);

					if(gameType.equals(getString(R.string.Easy))){
						sg.setOpenImage(R.drawable.small_bg_5);
						sg.setLockImage(R.drawable.small_bg_5_locked);
						
					}else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_11);
						sg.setLockImage(R.drawable.small_bg_11_locked);
						
					}else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_17);
						sg.setLockImage(R.drawable.small_bg_17_locked);
						
					}
					
				}else if(worldID==6){
					sg.setImageButtons(ibWorld6);

					if(gameType.equals(getString(R.string.Easy))){
						sg.setOpenImage(R.drawable.small_bg_6);
						sg.setLockImage(R.drawable.small_bg_6_locked);
						
					}else if(gameType.equals(getString(R.string.Medium))){
						sg.setOpenImage(R.drawable.small_bg_12);
						sg.setLockImage(R.drawable.small_bg_12_locked);
						
					}else if(gameType.equals(getString(R.string.Hard))){
						sg.setOpenImage(R.drawable.small_bg_18);
						sg.setLockImage(R.drawable.small_bg_18_locked);
						
					}
					
				}
				sgArray.add(sg);
				
			}while(c.moveToNext());
		}
		// The cursor is closed on both the empty and the non-empty path before the buttons are
		// repainted.
		c.close();
		
		validateView();
	}

	/**
	 * Sets each loaded button to its open image when its status is "TRUE" and to its locked image
	 * for any other value. Buttons with no row keep whatever image they had.
	 */
	private void validateView() {
		
		for(int i=0;i<sgArray.size();i++)
		{
			SetterGetter sg = sgArray.get(i);
			if(sg.getStatus().equals("TRUE")){
				sg.getImageButtons().setImageResource(sg.getOpenImage());
			}else
			{
				sg.getImageButtons().setImageResource(sg.getLockImage());

			}
			
		}
		
	}
	
	@Override
	protected void onPause() {
	
		super.onPause();
		
		// Pauses only under the same preference that started playback. An exception from pause()
		// is ignored so leaving the screen goes on.
		if(volume.equals("1"))
		{
			try{
			MainActivity.mPlayer1.pause();}
			catch (Exception e) {
				
			}
		}
	}
}
