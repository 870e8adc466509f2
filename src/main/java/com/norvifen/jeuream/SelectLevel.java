/*
 * Shows the ten level buttons of one world for one difficulty. It reads GameType and WorldID from
 * the launching intent. On each resume it rebuilds sgArray from the database rows of that world
 * and type. Each row is bound to one of the ten TextViews by its LevelNo and drawn as open or
 * locked. If this world holds the furthest open level, that level's button pulses, using two
 * animations that restart each other. Tapping an open button starts MemoryGame with the row's
 * values as extras. Background music in MainActivity.mPlayer1 plays only while the volume
 * preference is "1".
 */
package com.norvifen.jeuream;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevex.extraforall.MyAdvertisement;

import java.util.ArrayList;

public class SelectLevel extends Activity {

	LinearLayout llMain;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10;

	/**
	 * One entry per database row of the current world, in cursor order. Its index is what the
	 * click handlers and validateView use as the level position.
	 */
	ArrayList<SetterGetter> sgArray = new ArrayList<SetterGetter>();

	MyDatabase db;
	String gameType;
	/**
	 * lastLevel is the sgArray index of the last open entry, set by validateView and read by
	 * onResume and both animation listeners.
	 */
	int worldID,lastLevel;

	Animation buttonAnimation1,buttonAnimation2;

	SharedPreferences myPrefs;
	String volume;
	MyAdvertisement mad;

	@Override
	protected void onResume() {

		super.onResume();
		
		try{
			// Rebuilds sgArray on every resume, so a level opened during MemoryGame shows as open
			// on return.
			getLevelData(worldID,gameType);

			// The pulse is shown only when this world is the world of the furthest open level of
			// the chosen type.
			if(worldID==db.retrieveLastOpenLevel(gameType)){

				// Resets the button before the newest open one, which may still pulse from an
				// earlier visit. Example: levels 1 to 3 open gives lastLevel 2, so index 1 turns
				// back to the normal colour. With only level 1 open, index -1 throws and is
				// ignored here.
				try{
					sgArray.get(lastLevel-1).getTvLevel().clearAnimation(); 
					sgArray.get(lastLevel-1).getTvLevel().setTextColor(Color.parseColor("#157dbd"));
				}
				catch (Exception e) {
				}

				// Marks the newest open level with the darker colour and starts the pulse loop.
				sgArray.get(lastLevel).getTvLevel().setTextColor(Color.parseColor("#044e7b"));
				sgArray.get(lastLevel).getTvLevel().startAnimation(buttonAnimation1);
			}
		}
		catch (Exception e) {
		}

		if(volume.equals("1"))MainActivity.mPlayer1.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_level);

		llMain=(LinearLayout) findViewById(R.id.llMain);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		tv4=(TextView) findViewById(R.id.tv4);
		tv5=(TextView) findViewById(R.id.tv5);
		tv6=(TextView) findViewById(R.id.tv6);
		tv7=(TextView) findViewById(R.id.tv7);
		tv8=(TextView) findViewById(R.id.tv8);
		tv9=(TextView) findViewById(R.id.tv9);
		tv10=(TextView) findViewById(R.id.tv10);

		// getExtras() must be non-null: the launching activity has to supply GameType and WorldID.
		gameType=getIntent().getExtras().getString("GameType");
		worldID=getIntent().getExtras().getInt("WorldID");

		myPrefs=getSharedPreferences("myGamePrefs", MODE_PRIVATE);
		// Volume defaults to "1", so music plays until the preference is set otherwise.
		volume=myPrefs.getString("volume", "1");

		if(volume.equals("1"))MainActivity.mPlayer1.start();

		// Only constructed here. Each query opens the connection itself.
		db=new MyDatabase(this);//object of database

		buttonAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation_1);
		buttonAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation_2);

		//Typeface
		Typeface font = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		tv1.setTypeface(font);
		tv2.setTypeface(font);
		tv3.setTypeface(font);
		tv4.setTypeface(font);
		tv5.setTypeface(font);
		tv6.setTypeface(font);
		tv7.setTypeface(font);
		tv8.setTypeface(font);
		tv9.setTypeface(font);
		tv10.setTypeface(font);

		// Needs gameType and worldID, so it must run after the extras are read.
		setBackgroundImage();

		// the two animations restart each other to make the last open level pulse
		buttonAnimation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Reads lastLevel when the animation ends, so the pulse follows whichever level is
				// newest after a resume.
				sgArray.get(lastLevel).getTvLevel().startAnimation(buttonAnimation2);
			}
		});

		buttonAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				sgArray.get(lastLevel).getTvLevel().startAnimation(buttonAnimation1);
			}
		});

		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Index 0 is assumed to be level 1. The click handlers rely on the rows arriving
				// ordered by LevelNo, with all ten present. Only rows whose Status is exactly TRUE
				// start a game.
				if(sgArray.get(0).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(0).getID());
					// Every row comes from one world, since the query filters by World, so entry 0
					// gives the world for all ten handlers.
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(0).getGameID());
					i.putExtra("LevelNo", sgArray.get(0).getLevelNo());
					i.putExtra("LevelType", sgArray.get(0).getLevelType());
					startActivity(i);
				}
			}
		});

		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(1).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(1).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(1).getGameID());
					i.putExtra("LevelNo", sgArray.get(1).getLevelNo());
					i.putExtra("LevelType", sgArray.get(1).getLevelType());
					startActivity(i);
				}
			}
		});

		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(2).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("ID", sgArray.get(2).getID());
					i.putExtra("GameID", sgArray.get(2).getGameID());
					i.putExtra("LevelNo", sgArray.get(2).getLevelNo());
					i.putExtra("LevelType", sgArray.get(2).getLevelType());
					startActivity(i);
				}
			}
		});

		tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(3).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(3).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(3).getGameID());
					i.putExtra("LevelNo", sgArray.get(3).getLevelNo());
					i.putExtra("LevelType", sgArray.get(3).getLevelType());
					startActivity(i);
				}
			}
		});

		tv5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(4).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(4).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(4).getGameID());
					i.putExtra("LevelNo", sgArray.get(4).getLevelNo());
					i.putExtra("LevelType", sgArray.get(4).getLevelType());
					startActivity(i);
				}
			}
		});

		tv6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(5).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(5).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(5).getGameID());
					i.putExtra("LevelNo", sgArray.get(5).getLevelNo());
					i.putExtra("LevelType", sgArray.get(5).getLevelType());
					startActivity(i);
				}
			}
		});

		tv7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(6).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(6).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(6).getGameID());
					i.putExtra("LevelNo", sgArray.get(6).getLevelNo());
					i.putExtra("LevelType", sgArray.get(6).getLevelType());
					startActivity(i);
				}
			}
		});

		tv8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(7).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(7).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(7).getGameID());
					i.putExtra("LevelNo", sgArray.get(7).getLevelNo());
					i.putExtra("LevelType", sgArray.get(7).getLevelType());
					startActivity(i);
				}
			}
		});

		tv9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(8).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(8).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(8).getGameID());
					i.putExtra("LevelNo", sgArray.get(8).getLevelNo());
					i.putExtra("LevelType", sgArray.get(8).getLevelType());
					startActivity(i);
				}
			}
		});

		tv10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sgArray.get(9).getStatus().equals("TRUE")){
					Intent i=new Intent(SelectLevel.this, MemoryGame.class);
					i.putExtra("ID", sgArray.get(9).getID());
					i.putExtra("WorldID", sgArray.get(0).getWorld());
					i.putExtra("GameID", sgArray.get(9).getGameID());
					i.putExtra("LevelNo", sgArray.get(9).getLevelNo());
					i.putExtra("LevelType", sgArray.get(9).getLevelType());
					startActivity(i);
					// Unlike the other nine buttons, this one also closes the selection screen
					// after launching the last level.
					finish();
				}
			}
		});
		
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.rl_addvertise);

		// Shows a banner inside the rl_addvertise layout.
		mad=new MyAdvertisement(this, rl);
		mad.displayBanner();

	}

	/**
	 * Picks one of 18 backgrounds: six per difficulty, in the order Easy, Medium, Hard. Example:
	 * Medium with world 2 gives bg8 (6 + 2). A worldID outside 1 to 6, or an unknown type, leaves
	 * the layout's own background.
	 */
	private void setBackgroundImage(){

		if(gameType.equals(getString(R.string.Easy))){
			if(worldID==1)llMain.setBackgroundResource(R.drawable.bg1);
			else if(worldID==2)llMain.setBackgroundResource(R.drawable.bg2);
			else if(worldID==3)llMain.setBackgroundResource(R.drawable.bg3);
			else if(worldID==4)llMain.setBackgroundResource(R.drawable.bg4);
			else if(worldID==5)llMain.setBackgroundResource(R.drawable.bg5);
			else if(worldID==6)llMain.setBackgroundResource(R.drawable.bg6);
		}
		else if(gameType.equals(getString(R.string.Medium))){
			if(worldID==1)llMain.setBackgroundResource(R.drawable.bg7);
			else if(worldID==2)llMain.setBackgroundResource(R.drawable.bg8);
			else if(worldID==3)llMain.setBackgroundResource(R.drawable.bg9);
			else if(worldID==4)llMain.setBackgroundResource(R.drawable.bg10);
			else if(worldID==5)llMain.setBackgroundResource(R.drawable.bg11);
			else if(worldID==6)llMain.setBackgroundResource(R.drawable.bg12);
		}
		else if(gameType.equals(getString(R.string.Hard))){
			if(worldID==1)llMain.setBackgroundResource(R.drawable.bg13);
			else if(worldID==2)llMain.setBackgroundResource(R.drawable.bg14);
			else if(worldID==3)llMain.setBackgroundResource(R.drawable.bg15);
			else if(worldID==4)llMain.setBackgroundResource(R.drawable.bg16);
			else if(worldID==5)llMain.setBackgroundResource(R.drawable.bg17);
			else if(worldID==6)llMain.setBackgroundResource(R.drawable.bg18);
		}
	}

	private void getLevelData(int worldId,String levelType){
		// Clears first so repeated resumes do not append duplicate entries.
		sgArray.clear();

		Cursor c = db.retrieveLevelStatus(worldId,levelType);

		if(c.getCount()>0){

			c.moveToFirst();

			do {


				SetterGetter sg=new SetterGetter();
				sg.setID(c.getInt(c.getColumnIndex("ID")));
				sg.setWorld(c.getInt(c.getColumnIndex("World")));
				sg.setGameID(c.getInt(c.getColumnIndex("GameID")));

				int levelNo=c.getInt(c.getColumnIndex("LevelNo"));
				sg.setLevelNo(levelNo);
				sg.setLevelType(c.getString(c.getColumnIndex("LevelType")));
				sg.setStatus(c.getString(c.getColumnIndex("Status")));

				// LevelNo, not cursor position, decides which TextView a row drives. All ten
				// levels share the same open and lock images.
				if(levelNo==1) {
					sg.setTvLevel(tv1);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==2) {
					sg.setTvLevel(tv2);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==3) {
					sg.setTvLevel(tv3);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==4) {
					sg.setTvLevel(tv4);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==5) {
					sg.setTvLevel(tv5);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==6) {
					sg.setTvLevel(tv6);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==7) {
					sg.setTvLevel(tv7);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==8) {
					sg.setTvLevel(tv8);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==9) {
					sg.setTvLevel(tv9);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}
				else if(levelNo==10) {
					sg.setTvLevel(tv10);
					sg.setOpenImage(R.drawable.btn_blue);
					sg.setLockImage(R.drawable.btn_blue_lock);
				}

				sgArray.add(sg);
			} while (c.moveToNext());
		}
		// The cursor is closed here, but the connection stays open until the next openDataBase
		// call closes it.
		c.close();

		// Redraws the buttons from the fresh list and recomputes lastLevel before onResume reads
		// it.
		validateView();
	}


	private void validateView(){

		for(int i=0;i<sgArray.size();i++){

			SetterGetter sg=sgArray.get(i);

			if(sg.getStatus().equals("TRUE")){
				sg.getTvLevel().setBackgroundResource(sg.getOpenImage());
				// The label is the list position plus one, so it matches LevelNo only while rows
				// come in LevelNo order.
				sg.getTvLevel().setText(String.valueOf(i+1));
				// Overwritten on every open entry, so after the loop it holds the index of the
				// last open one. If no entry is open, it keeps its previous value (0 at start).
				lastLevel=i;
			}
			else {
				sg.getTvLevel().setBackgroundResource(sg.getLockImage());
				// Locked levels show no number, only the lock image.
				sg.getTvLevel().setText("");
			}
		}
	}

	@Override
	protected void onPause(){
		super.onPause();

		// Pauses the shared player only when sound is on; any exception from the player is
		// ignored.
		if(volume.equals("1")) try{  MainActivity.mPlayer1.pause(); }catch (Exception e) {}
	}
}
