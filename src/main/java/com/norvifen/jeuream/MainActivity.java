/*
 * Runs the start screen. onCreate finds the views, starts the looping background music when the
 * stored volume flag is "1", prepares the database, and attaches handlers that open other screens.
 * The flag lives in the "myGamePrefs" preferences and is flipped by the volume button, which also
 * pauses or restarts the shared player. A screen-bright wake lock and the player are created in
 * onCreate, taken and given back by onResume and onPause, and released in onDestroy, so onCreate
 * must run before the other callbacks touch them.
 */
package com.norvifen.jeuream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevex.extraforall.GetWebserviceData;
import com.garvevex.extraforall.MoreApps;
import com.garvevex.extraforall.MyAdvertisement;
import com.garvevex.extraforall.UpdateApplicationDialog;

import java.io.IOException;

public class MainActivity extends Activity
{

	ImageView ivEasy, ivMedium, ivHard, ibSettings,ivVolume;
	TextView tvGame, tvStart, tvTest;
	Intent i;
	
	/**
	 * Holds "1" when music is on and "0" when off; every check compares against "1", so any other
	 * stored value counts as off.
	 */
	String volume;
	SharedPreferences myPrefs;
	MyAdvertisement mad;
	MyDatabase db;	
	/**
	 * Static, so it can be reached without this instance; each onCreate makes a new looping
	 * player.
	 */
	public static MediaPlayer mPlayer1;
	protected PowerManager.WakeLock mWakeLock;
	public static Context con1;
	boolean checkAdDisplay = false;
	
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-acquires the lock dropped in onPause; onCreate has already created it, so it is never
		// null here.
		mWakeLock.acquire();
		if (volume.equals("1"))
		{
			try
			{
				mPlayer1.start();
			}
			catch (Exception e)
			{				
				
			}
		}
	
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topmain);
		ivEasy = (ImageView) findViewById(R.id.ivEasy);
		ivMedium = (ImageView) findViewById(R.id.ivMedium);
		ivHard = (ImageView) findViewById(R.id.ivHard);
		ibSettings = (ImageView) findViewById(R.id.ibSettings);
		ivVolume = (ImageView) findViewById(R.id.ibVolume);
		myPrefs = getSharedPreferences("myGamePrefs", MODE_PRIVATE);
		con1= MainActivity.this;
		mPlayer1 = MediaPlayer.create(this, R.raw.background_music);
		mPlayer1.setLooping(true);
		
		// Defaults to "1", so on a first launch with nothing stored the music starts.
		volume = myPrefs.getString("volume", "1");
		if (volume.equals("1"))
		{
			mPlayer1.start();
			// show the volume button is ON
			ivVolume.setImageResource(R.drawable.volume);
		}
		else
		{
			// show the volume button is OFF
			ivVolume.setImageResource(R.drawable.novolume);				
		}
		
		// create the database
		db = new MyDatabase(this);
		try
		{
			// A thrown IOException is only printed, and the screen keeps loading.
			db.createDataBase(); // copy the database if exist else skip over
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		
		// each difficulty button opens SelectWorld with its game type
		ivEasy.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				i = new Intent(MainActivity.this, SelectWorld.class);
				// The three difficulty buttons differ only in this GameType extra, a string
				// resource read at click time.
				i.putExtra("GameType", getString(R.string.Easy));
				startActivity(i);
			}
		});
		ivMedium.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				i = new Intent(MainActivity.this, SelectWorld.class);
				i.putExtra("GameType", getString(R.string.Medium));
				startActivity(i);
				
			}
		});
		ivHard.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				i = new Intent(MainActivity.this, SelectWorld.class);
				i.putExtra("GameType", getString(R.string.Hard));
				startActivity(i);
			}
		});

		
		// need to hold on this button to go to the settings page 
		ibSettings.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				Toast.makeText(MainActivity.this, "Hold for 3 seconds", Toast.LENGTH_LONG).show();
			}
		});
		
		// long click opens the settings page
		ibSettings.setOnLongClickListener(new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View arg0)
			{
				startActivity(new Intent(MainActivity.this, Settings.class));
				// Returning true consumes the long press, so the short-tap hint is not also shown.
				return true;
			}
		});
		ivVolume.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				// Flips the icon, the player and the flag together, e.g. "1" becomes "0" with the
				// player paused, then saves the new value.
				if (volume.equals("1"))
				{
					ivVolume.setImageResource(R.drawable.novolume);
					mPlayer1.pause();					
					volume = "0";
				}
				else
				{
					ivVolume.setImageResource(R.drawable.volume);
					mPlayer1.start();					
					volume = "1";
				}
				// shared preference to save the volume setting
				prefsEditor.putString("volume", volume);
				// commit writes synchronously, so the choice is stored before the handler returns.
				prefsEditor.commit();	
			}
		});
		
		// advertisement
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_addvertise);
		mad = new MyAdvertisement(this,rl);
		mad.displayBanner();
		
		// to get more apps which displayed when back button pressed
		new GetWebserviceData(this);
		
		// gives feature to update the application
		UpdateApplicationDialog uad = new UpdateApplicationDialog(this);
		uad.myAlertDialog();
	    
	    // keep the screen on while this activity is in front
	    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
	    // Not reference-counted, so the repeated acquire calls in onCreate and onResume are undone
	    // by a single release.
	    mWakeLock.setReferenceCounted(false);
	    mWakeLock.acquire();
		
	}
	
	@Override
	public void onBackPressed()
	{
		// if at least more apps exist it will be shown
		SharedPreferences checkMoreApps = getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
		String moreapps = checkMoreApps.getString("moreapps", "");
		// The empty default or any stored string of two characters or fewer lets back close the
		// activity normally; a longer one opens MoreApps instead.
		if (moreapps.length() <= 2) 
		{
			super.onBackPressed();
		}
		else
		{
			startActivity(new Intent(this, MoreApps.class));
		}
	}
	@Override
	public void onDestroy()
	{
		mWakeLock.release();
		// A released player cannot be started again; the next onCreate creates a fresh one.
		mPlayer1.release();
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		mWakeLock.release();
		// Mirrors onResume: the player is paused only while the flag is "1", and any exception
		// from it is ignored.
		if (volume.equals("1"))
		{
			try
			{
				mPlayer1.pause();
			}
			catch (Exception e)
			{				
				
			}
		}
	}

}
