/*
 * Runs one level of a card-matching game: it picks a grid size and card count for the level, deals
 * paired values into a grid of face-down image views and flips cards as they are tapped. A first
 * and a different second tap are recorded, and 800 ms later a Timer thread posts to a main-thread
 * handler that compares the pair, keeps matches open or flips mismatches back. The shared lock,
 * the firstCard/secondCard pair and the static grid sizes tie the click listener, timer and
 * handler together. When every pair is matched a completion dialog saves progress through the
 * database and may show an interstitial ad before leaving, while background music follows the
 * activity lifecycle.
 */
package com.norvifen.jeuream;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.extraforall.MyAdvertisement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryGame extends Activity {

	/**
	 * Pair value of each grid cell, indexed [column][row]; two cells share each value from 0 to
	 * half the level's card count minus one, and the value indexes the shuffled images list.
	 */
	private int[][] cards;
	Typeface font;
	private Context context;
	private TableLayout mainTable;
	private UpdateCardsHandler handler;
	private List<Integer> images;
	private Drawable backImage;
	private ImageViewListener imageViewListener;
	/**
	 * The cards tapped this turn; both non-null means a comparison is pending and further taps are
	 * ignored until the handler clears them.
	 */
	private CheckCard firstCard, secondCard;
	/**
	 * Guards firstCard/secondCard between the main-thread click listener and the Timer thread that
	 * triggers the comparison.
	 */
	private static Object lock = new Object();
	/**
	 * Grid height and width of the current level, set in newGame before the rows are built and
	 * before loadCards uses COL_COUNT.
	 */
	private static int ROW_COUNT = -1;
	private static int COL_COUNT = -1;
	LinearLayout llMain;
	int ID,GameID, LevelNo, WorldID, row, col;
	MyDatabase db;
	String LevelType;
	TextView tvLevel1;
	ArrayList<TextView> tvArray = new ArrayList<TextView>();
	AnimatorSet setRightOutOpen, setLeftInOpen, setRightInClose1,
			setLeftOutClose1, setRightInClose2, setLeftOutClose2;
	/**
	 * Set just before turnCard when the tapped view still shows backImage; only then does turnCard
	 * run the open animation, so tapping an open card only re-registers it.
	 */
	boolean isBackVisible = false;
	Animation animation;
	/**
	 * count holds pairs matched in this level; it is compared against half of totalCards and reset
	 * when the level ends.
	 */
	int count = 0, size = 2;
	MediaPlayer mPlayer;
	CloseCardsTimer closeCardsTimer;
	OpenCardTimer openCardTimer;
	int level = 1;
	/**
	 * Per-level tables indexed by level (the GameID extra), so GameID must be 0 to 19. Rows times
	 * columns can exceed the card count: level 2 is 3 by 3 = 9 cells for 8 cards, leaving one cell
	 * without a view.
	 */
	Integer[] rows = new Integer[] { 2, 2, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 7,
			6, 6, 6, 7, 7, 7 };
	Integer[] columns = new Integer[] { 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5,
			5, 6, 6, 6, 6, 6, 6 };
	Integer[] totalCards = new Integer[] { 4, 6, 8, 10, 12, 14, 16, 18, 20, 22,
			24, 26, 28, 30, 32, 34, 36, 38, 40, 42 };
	/**
	 * Card side in pixels per level for each density bucket; larger grids use smaller cards, e.g.
	 * xhigh drops from 160 at level 0 to 105 at level 19.
	 */
	Integer[] lowmedium = new Integer[] { 70, 70, 70, 70, 70, 70, 70, 60, 60,
			55, 55, 50, 50, 50, 50, 50, 50, 42, 42, 42 };
	Integer[] high = new Integer[] { 110, 110, 110, 110, 110, 110, 110, 110,
			110, 75, 75, 75, 75, 75, 75, 75, 60, 60, 60, 60 };
	Integer[] xhigh = new Integer[] { 160, 160, 160, 160, 160, 160, 160, 150,
			150, 130, 130, 120, 120, 120, 110, 110, 105, 105, 105, 105 };

	/**
	 * Replaced in onCreate by one of the three density tables.
	 */
	Integer[] widthHeight = new Integer[20];
	/**
	 * Counts grid cells across every row createRow builds, so only the first totalCards cells get
	 * a card view.
	 */
	int countCard = 0;
	SharedPreferences myPrefs;
	String volume;
	MyAdvertisement mad;
	public InterstitialAd mInterstitial;
	/**
	 * Set to "Home" when the completion dialog's home button shows the ad, so onAdClosed also
	 * reopens MainActivity.
	 */
	String adFrom="";
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// volume is read from preferences in onCreate, which runs before onResume; "1" resumes the
		// shared music player.
		if(volume.equals("1"))
		{
			MainActivity.mPlayer1.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_game);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		tvLevel1 = (TextView) findViewById(R.id.tvLevel1);
		// getExtras() must be non-null and LevelType must be present, since setBackgroundImage
		// calls equals on it.
		ID = getIntent().getExtras().getInt("ID");
		GameID = getIntent().getExtras().getInt("GameID");
		LevelNo = getIntent().getExtras().getInt("LevelNo");
		WorldID = getIntent().getExtras().getInt("WorldID");
		LevelType = getIntent().getExtras().getString("LevelType");

		db = new MyDatabase(MemoryGame.this);

		// Two separate close pairs let both mismatched cards animate at once, since each set has
		// one target at a time.
		setRightOutOpen = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_right_out_open);
		setLeftInOpen = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_left_in_open);
		setRightInClose1 = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_right_in_close);
		setLeftOutClose1 = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_left_out_close);
		setRightInClose2 = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_right_in_close);
		setLeftOutClose2 = (AnimatorSet) AnimatorInflater.loadAnimator(
				MemoryGame.this, R.animator.card_flip_left_out_close);
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.vibrate);
		myPrefs = getSharedPreferences("myGamePrefs", MODE_PRIVATE);
		volume = myPrefs.getString("volume", "1");
		if(volume.equals("1"))
		{
			MainActivity.mPlayer1.start();
		}
	
		
		// Low and medium densities use the smallest sizes, exactly high uses high, and xhigh or
		// any other density, including values between buckets, falls to xhigh.
		if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW)
			widthHeight = lowmedium;
		else if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
			widthHeight = lowmedium;
		else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH)
			widthHeight = high;
		else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH)
			widthHeight = xhigh;
		else
			widthHeight = xhigh;

		handler = new UpdateCardsHandler();
		images = new ArrayList<Integer>();
		fillImages();

		// Shuffling after filling makes each pair value map to a different image each game.
		Collections.shuffle(images);
		font = Typeface.createFromAsset(MemoryGame.this.getAssets(),
				"CarterOne.ttf");
		tvLevel1.setTypeface(font);
		backImage = this.getResources().getDrawable(R.drawable.back_img);
		imageViewListener = new ImageViewListener();
		
		mainTable = (TableLayout) findViewById(R.id.tlMain);
		context = mainTable.getContext();

		// GameID selects the level tables while LevelNo is only displayed; e.g. GameID 2 gives a
		// 3-row, 3-column grid.
		level = GameID;
		row = rows[level];

		col = columns[level];


		// Must follow the setup of images, backImage, imageViewListener and context, which
		// createImageButton and the listener use.
		newGame(row, col);
		setBackgroundImage();
		 
		RelativeLayout rl  = (RelativeLayout)findViewById(R.id.rl_addvertise);
		mad=new MyAdvertisement(MemoryGame.this, rl);
		mad.displayBanner();
		
		mInterstitial = new InterstitialAd(this);
	    mInterstitial.setAdUnitId(this.getResources().getString(R.string.intertitial_id));
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    
	    mInterstitial.loadAd(adRequest1);
	    
	    // An ad shown from the completion dialog or a back press ends the activity when dismissed;
	    // only the home-button path also returns to MainActivity.
	    mInterstitial.setAdListener(new AdListener() {
	          public void onAdClosed() {

	        	  super.onAdClosed();

	        	  finish();	
	        	  if(adFrom.equals("Home"))	
	        	  {
	        		  Intent i = new Intent(MemoryGame.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
						startActivity(i);
	        	  }
					  
	          }
	        });
	}

	

	/**
	 * The first argument is the row count and the second the column count. Builds a fresh
	 * TableLayout inside the trThird row, replacing whatever it held, then deals the cards.
	 */
	private void newGame(int c, int r) {

		ROW_COUNT = c;
		COL_COUNT = r;
		tvLevel1.setText("Level  " + String.valueOf(LevelNo));
		// Allocated [columns][rows] so cards[x][y] matches the x and y encoded in each view's id.
		cards = new int[COL_COUNT][ROW_COUNT];

		TableRow tr = (TableRow) findViewById(R.id.trThird);
		tr.removeAllViews();

		mainTable = new TableLayout(context);

		tr.addView(mainTable);

		for (int y = 0; y < ROW_COUNT; y++) {
			mainTable.addView(createRow(y));
		}
		firstCard = null;

		loadCards();

	}

	/**
	 * Deals pair values by drawing each of 0..size-1 once at random and reducing it modulo size/2,
	 * so every pair value lands on exactly two positions. Position i goes to column i % COL_COUNT
	 * and row i / COL_COUNT. Example, level 0 with 4 cards and 2 columns: values 0 and 2 become
	 * pair 0, 1 and 3 pair 1, and i = 3 fills cards[1][1].
	 */
	private void loadCards() {
		try {
			int size = totalCards[level];
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				list.add(i);
			}

			Random r = new Random();
			for (int i = size - 1; i >= 0; i--) {
				int t = 0;
				if (i > 0) {
					t = r.nextInt(i + 1);
				}
				// Removing the drawn entry keeps every draw distinct.
				t = list.remove(t);

				// Cells after the last dealt position stay 0 but get no view in createRow.
				cards[i % COL_COUNT][i / COL_COUNT] = t % (size / 2);

			}
		} catch (Exception e) {
		}
	}

	private TableRow createRow(int y) {
		TableRow row = new TableRow(context);

		row.setHorizontalGravity(Gravity.CENTER);

		row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT));
		for (int x = 0; x < COL_COUNT; x++) {
			// Past totalCards the cell is skipped but still counted, so the last row of a 3 by 3
			// grid with 8 cards shows only two cards.
			if (countCard < totalCards[level]) {
				row.addView(createImageButton(x, y));
			}
			countCard = countCard + 1;
		}

		return row;
	}

	private View createImageButton(int x, int y) {
		ImageView iv = new ImageView(context);
		
		iv.setBackgroundDrawable(backImage);
		// Encodes the grid position as x*100+y; the listener decodes it with /100 and %100, which
		// holds while y stays below 100.
		iv.setId(x * 100 + y);

		// Width and height are pixel values from the density table for this level.
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				widthHeight[level], widthHeight[level]);
		
		params.setMargins(5, 5, 5, 5);

		iv.setLayoutParams(params);
		iv.setOnClickListener(imageViewListener);
		return iv;
	}

	/**
	 * Created on the main thread in onCreate, so messages from the Timer thread are handled on the
	 * UI thread where views can be changed.
	 */
	class UpdateCardsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			synchronized (lock) {

				checkCards();
			}
		}

		/**
		 * On a match both cards stay open, vibrate and stop taking clicks, and the last pair opens
		 * the completion dialog. On a mismatch both flip back and CloseCardsTimer restores the
		 * back image after about 200 ms. Clearing both cards at the end lets the listener accept a
		 * new first tap.
		 */
		public void checkCards() {

			if (cards[secondCard.x][secondCard.y] == cards[firstCard.x][firstCard.y]) {
				count++;
				stopPlaying();
				mPlayer = MediaPlayer.create(MemoryGame.this, R.raw.match);
				mPlayer.start();

				firstCard.imageView.startAnimation(animation);
				secondCard.imageView.startAnimation(animation);
				firstCard.imageView.setClickable(false);
				secondCard.imageView.setClickable(false);
				// E.g. 12 cards need 6 matches.
				if (count == totalCards[level] / 2) {
					GameOverDialog();
				}

			} else {
				setLeftOutClose1.setTarget(firstCard.imageView);
				setRightInClose1.setTarget(backImage);
				setLeftOutClose1.start();
				setRightInClose1.start();
				setLeftOutClose2.setTarget(secondCard.imageView);
				setRightInClose2.setTarget(backImage);
				setLeftOutClose2.start();
				setRightInClose2.start();
				// The 200 ms total is shorter than the 800 ms interval, so no tick runs and
				// onFinish fires after about 200 ms.
				closeCardsTimer = new CloseCardsTimer(200, 800, firstCard, secondCard);
				closeCardsTimer.start();

			}

			firstCard = null;
			secondCard = null;
		}
	}

	class ImageViewListener implements ImageView.OnClickListener {

		@Override
		public void onClick(View v) {
			stopPlaying();
			// Compared by reference: face-down cards hold the very backImage drawable set in
			// createImageButton and CloseCardsTimer, while open cards get front_img.
			if (v.getBackground() == backImage) {
				isBackVisible = true;
			}

			synchronized (lock) {
				// Ignores taps during the 800 ms wait and until the handler clears the pair.
				if (firstCard != null && secondCard != null) {
					return;
				}

				int id = v.getId();
				int x = id / 100;
				int y = id % 100;

				// Jumps any running open animation to its end so it can be retargeted to this
				// card.
				if (setRightOutOpen.isRunning() || setLeftInOpen.isRunning()) {
					System.out.println("Inside running");
					setRightOutOpen.end();

					setLeftInOpen.end();
				}
				ImageView imageView = (ImageView) v;
				turnCard(imageView, x, y);
			}
		}

		/**
		 * Opens a face-down card with the flip animation, and OpenCardTimer puts its image on
		 * after about 200 ms. The first tap becomes firstCard; a different second card becomes
		 * secondCard and schedules the comparison, while tapping firstCard again returns without
		 * scheduling.
		 */
		private void turnCard(ImageView iv, int x, int y) {
			mPlayer = MediaPlayer.create(MemoryGame.this, R.raw.flip);
			mPlayer.start();
			if (isBackVisible) {
				setLeftInOpen.setTarget(iv);
				setLeftInOpen.start();
				int d = images.get(cards[x][y]);
				openCardTimer = new OpenCardTimer(200, 800, iv, d);
				openCardTimer.start();
				isBackVisible = false;
			}

			if (firstCard == null) {
				firstCard = new CheckCard(iv, x, y);
			} else {
				if (firstCard.x == x && firstCard.y == y) {
					return;
				}
				secondCard = new CheckCard(iv, x, y);
				// One non-daemon Timer per comparison; it cancels itself after posting the
				// message.
				final Timer t = new Timer(false);
				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						try {
							synchronized (lock) {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							Log.e("E1", e.getMessage());
						}
						t.cancel();

					}
				};
				// 800 ms leaves the second card's face visible for roughly 600 ms, since it
				// appears at about 200 ms.
				t.schedule(tt, 800);
			}
		}

	}

	/**
	 * Releases the current effect player; does nothing when there is none.
	 */
	private void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Resets the match count, plays the completion sound and shows a dialog that only its two
	 * buttons can leave.
	 */
	private void GameOverDialog() {
		count = 0;
		stopPlaying();
		mPlayer = MediaPlayer.create(MemoryGame.this, R.raw.level_comple);
		mPlayer.start();
		final Dialog gameOver = new Dialog(MemoryGame.this);
		gameOver.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameOver.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		gameOver.setContentView(R.layout.level_complete_dialog);
		gameOver.setCancelable(false);
		gameOver.setCanceledOnTouchOutside(false);

		
		ImageView ivHighscore1 = (ImageView) gameOver
				.findViewById(R.id.ivHighscore1);
		ImageView ivHighscore2 = (ImageView) gameOver
				.findViewById(R.id.ivHighscore2);
		TextView tvLevel = (TextView) gameOver.findViewById(R.id.tvLevel);

		ImageView ivNextLevel = (ImageView) gameOver
				.findViewById(R.id.ivNextLevel);
		ImageView ivHome = (ImageView) gameOver
				.findViewById(R.id.iv_home);

		gameOver.show();

		tvLevel.setText(String.valueOf(LevelNo));
		// LevelNo 10 shows the all-levels-complete images instead of the number.
		if (LevelNo == 10 ) {
			ivHighscore1.setImageResource(R.drawable.txt_all);
			ivHighscore2.setImageResource(R.drawable.txt_level);
			ivHighscore2.setVisibility(View.VISIBLE);
			tvLevel.setVisibility(View.GONE);
		}

		ivNextLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Progress is saved before any ad or navigation, so it is kept whichever path ends
				// the activity.
				db.updateLevel(ID);
				if (mInterstitial.isLoaded()) {
					// Interstitials appear only for GameID 3 and above; otherwise the activity
					// just finishes.
					if (GameID>=3) {
				     mInterstitial.show();
					} else {
					finish();
					}
				} else {
					finish();
				}
			}
		});

		ivHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				db.updateLevel(ID);
				if (mInterstitial.isLoaded()) {
					if (GameID>=3) {
				    adFrom="Home";	
					mInterstitial.show();
					} else {
					finish();
					Intent i = new Intent(MemoryGame.this, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
					startActivity(i);
					}
				} else {
					finish();
					Intent i = new Intent(MemoryGame.this, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
					startActivity(i);
				}
			}
		}); 
	}

	/**
	 * Picks one of 18 backgrounds from difficulty and world: Easy uses bg1 to bg6, Medium bg7 to
	 * bg12, Hard bg13 to bg18, e.g. Medium world 3 gives bg9. Any other level type, or a world
	 * outside 1 to 6, keeps the layout's own background.
	 */
	private void setBackgroundImage() {

		if (LevelType.equals(getString(R.string.Easy))) {
			if (WorldID == 1) {
				llMain.setBackgroundResource(R.drawable.bg1);
			} else if (WorldID == 2) {
				llMain.setBackgroundResource(R.drawable.bg2);
			} else if (WorldID == 3) {
				llMain.setBackgroundResource(R.drawable.bg3);
			} else if (WorldID == 4) {
				llMain.setBackgroundResource(R.drawable.bg4);
			} else if (WorldID == 5) {
				llMain.setBackgroundResource(R.drawable.bg5);
			} else if (WorldID == 6) {
				llMain.setBackgroundResource(R.drawable.bg6);
			}
		}

		else if (LevelType.equals(getString(R.string.Medium))) {
			if (WorldID == 1) {
				llMain.setBackgroundResource(R.drawable.bg7);
			} else if (WorldID == 2) {
				llMain.setBackgroundResource(R.drawable.bg8);
			} else if (WorldID == 3) {
				llMain.setBackgroundResource(R.drawable.bg9);
			} else if (WorldID == 4) {
				llMain.setBackgroundResource(R.drawable.bg10);
			} else if (WorldID == 5) {
				llMain.setBackgroundResource(R.drawable.bg11);
			} else if (WorldID == 6) {
				llMain.setBackgroundResource(R.drawable.bg12);
			}
		}

		else if (LevelType.equals(getString(R.string.Hard))) {
			if (WorldID == 1) {
				llMain.setBackgroundResource(R.drawable.bg13);
			} else if (WorldID == 2) {
				llMain.setBackgroundResource(R.drawable.bg14);
			} else if (WorldID == 3) {
				llMain.setBackgroundResource(R.drawable.bg15);
			} else if (WorldID == 4) {
				llMain.setBackgroundResource(R.drawable.bg16);
			} else if (WorldID == 5) {
				llMain.setBackgroundResource(R.drawable.bg17);
			} else if (WorldID == 6) {
				llMain.setBackgroundResource(R.drawable.bg18);
			}
		}
	}

	/**
	 * 24 images; the largest level needs 21 distinct pair values for 42 cards, so every level's
	 * values index into this list.
	 */
	private void fillImages() {
		images.add(R.drawable.apple);
		images.add(R.drawable.banana);
		images.add(R.drawable.mango);
		images.add(R.drawable.orange);
		images.add(R.drawable.grapes);
		images.add(R.drawable.pomegranate);
		images.add(R.drawable.watermelon);
		images.add(R.drawable.pineapple);
		images.add(R.drawable.pear);
		images.add(R.drawable.custardapple);
		images.add(R.drawable.coconut);
		images.add(R.drawable.lemon);

		images.add(R.drawable.strawberry);
		images.add(R.drawable.jamun);
		images.add(R.drawable.kiwi);
		images.add(R.drawable.raspberry);
		images.add(R.drawable.cherry);
		images.add(R.drawable.blackberry);
		images.add(R.drawable.blackcurrant);
		images.add(R.drawable.peach);
		images.add(R.drawable.apricot);
		images.add(R.drawable.fruit1);
		images.add(R.drawable.fruit2);
		images.add(R.drawable.fruit3);
	}


	/**
	 * Shows a non-cancelable progress dialog, waits 1200 ms on a background thread, then shows the
	 * interstitial and dismisses the dialog on the UI thread. With adFrom left empty, closing the
	 * ad only finishes the activity.
	 */
	private void displayAdvertise()
	{
		final ProgressDialog progressDialog = ProgressDialog.show(this,"", "Please wait...");
	    progressDialog.setCancelable(false);
	    progressDialog.setCanceledOnTouchOutside(false);
	    
	    

	    // Short pause behind the progress dialog before the interstitial is shown
	    new Thread ()
	    {
	        @Override
	        public void run()
	        {
	            try
	            {
	                Thread.sleep(1200);
	            }
	            catch (Exception e)
	        {

	            }

			runOnUiThread(new Runnable()
	            {
	                @Override
	                public void run()
	                {

	                	// The ad and dialog are touched here rather than on the sleeping thread,
	                	// because views must be changed on the UI thread.
	                	mInterstitial.show();
						
						progressDialog.dismiss();
	                }
	            });
	        }
	    }.start();
	}
	
	@Override
	public void onBackPressed() {
	// Back leaves through an ad when one is loaded, otherwise normally.
	if (mInterstitial.isLoaded()) {	
		displayAdvertise();
	} else {
    super.onBackPressed();
	}
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pauses the shared music only when it was started; any exception from the player is
		// ignored.
		if(volume.equals("1"))
		{
			try {
				
			MainActivity.mPlayer1.pause();
				
			}catch (Exception e) {
			}
			
		}
		
	}
	
	/**
	 * Turns two mismatched cards face down after the close animation: clears the image and
	 * restores the shared backImage, so the listener's reference check sees them as closed again.
	 */
	public class CloseCardsTimer extends CountDownTimer {
		CheckCard firstCard;
		CheckCard secondCard;

		public CloseCardsTimer(long millisInFuture, long countDownInterval,
				CheckCard fc, CheckCard sc) {
			super(millisInFuture, countDownInterval);
			firstCard = fc;
			secondCard = sc;
		}

		@Override
		public void onFinish() {
			firstCard.imageView.setImageDrawable(null);
			firstCard.imageView.setBackgroundDrawable(backImage);
			secondCard.imageView.setImageDrawable(null);
			secondCard.imageView.setBackgroundDrawable(backImage);

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Shows the card's image over front_img once the open animation has begun, which also makes
	 * the listener treat the card as open.
	 */
	public class OpenCardTimer extends CountDownTimer {
		ImageView imageView;
		int drawable;

		public OpenCardTimer(long millisInFuture, long countDownInterval,
				ImageView iv, int d) {
			super(millisInFuture, countDownInterval);
			imageView = iv;
			drawable = d;

		}

		@Override
		public void onFinish() {
			imageView.setImageResource(drawable);
			imageView.setBackgroundResource(R.drawable.front_img);

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

}
