/*
 * Tests the memory game's screens: world selection, level selection and MemoryGame itself, driving
 * clicks through Robolectric and reading the game's private fields by reflection. positions turns
 * the private cards grid into card positions ordered by value, so that playAll can tap each pair
 * in turn and complete a level. status reads a level's unlock state straight from the SQLite file
 * the app uses. The ad tests check what leaving a game does with the InterstitialAd that
 * MemoryGame holds.
 */
package com.norvifen.jeuream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class LevelsTest extends JeureamHost {

	/**
	 * Returns the resource id Robolectric recorded for the drawable, or 0 if it was not built from
	 * a resource.
	 */
	static int resOf(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	static SelectWorld openWorlds(String type) {
		MainActivity main = startMain();
		// Any type other than "Easy" clicks the Hard button.
		main.findViewById(type.equals("Easy") ? R.id.ivEasy : R.id.ivHard).performClick();
		return startNext(main, SelectWorld.class);
	}

	static SelectLevel openLevels() {
		SelectWorld world = openWorlds("Easy");
		world.findViewById(R.id.ibWorld1).performClick();
		return startNext(world, SelectLevel.class);
	}

	static MemoryGame openGame(int id, int gameID, int levelNo) {
		// Starting the menu first creates the database file that the game reads.
		startMain();
		// These extras are the ones SelectLevel sends for level 1, as checked in
		// levelsShowOpenOnesNumberedPulseTheLastAndOpenOnlyThose.
		Intent i = new Intent(app(), MemoryGame.class).putExtra("ID", id).putExtra("WorldID", 1)
				.putExtra("GameID", gameID).putExtra("LevelNo", levelNo).putExtra("LevelType", "Easy");
		return Robolectric.buildActivity(MemoryGame.class, i).setup().get();
	}

	static Object field(MemoryGame game, String name) throws Exception {
		Field f = MemoryGame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}

	static int[][] cards(MemoryGame game) throws Exception {
		return (int[][]) field(game, "cards");
	}

	static ImageView card(MemoryGame game, int[] xy) {
		// Card views have id x*100+y, so position {1, 0} is id 100.
		return (ImageView) game.findViewById(xy[0] * 100 + xy[1]);
	}

	// taps two cards, waits for the game's Timer to hand the check to its handler after 800 ms,
	// then lets the check and the turning timers run
	static void tapPair(MemoryGame game, int[] a, int[] b) throws Exception {
		card(game, a).performClick();
		card(game, b).performClick();
		Handler handler = (Handler) field(game, "handler");
		// Polls every 20 ms for up to 250 rounds, about 5 seconds, for message 0.
		for (int k = 0; k < 250 && !handler.hasMessages(0); k++) {
			Thread.sleep(20);
		}
		idle();
	}

	// the dealt cards as positions {x, y}, in order of value: pairs stand side by side
	static int[][] positions(MemoryGame game, int total) throws Exception {
		int[][] cards = cards(game);
		int[][] byValue = new int[total][];
		int[] seen = new int[total / 2];
		for (int i = 0; i < total; i++) {
			// With a 2x2 grid, i runs (0,0), (1,0), (0,1), (1,1); if it holds values 1, 0, 0, 1,
			// the result is {1,0}, {0,1}, {0,0}, {1,1}, since each value v fills slots 2v and 2v+1
			// in turn.
			int x = i % cards.length, y = i / cards.length, v = cards[x][y];
			byValue[2 * v + seen[v]++] = new int[] { x, y };
		}
		return byValue;
	}

	static Dialog playAll(MemoryGame game, int total) throws Exception {
		int[][] p = positions(game, total);
		// Slots k and k+1 always hold the two cards of one value, so every tap pair matches.
		for (int k = 0; k < total; k += 2) {
			tapPair(game, p[k], p[k + 1]);
		}
		// After the last pair this is the level-complete dialog.
		return ShadowDialog.getLatestDialog();
	}

	static String status(int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The ID is the level's row in levelTB, and Status holds "TRUE" or "FALSE".
		Cursor c = db.rawQuery("select Status from levelTB where ID=" + id, null);
		c.moveToFirst();
		String s = c.getString(0);
		db.close();
		return s;
	}

	@Test
	public void worldsShowOpenAndLockedImagesAndOnlyAnOpenWorldOpens() {
		SelectWorld world = openWorlds("Hard");
		int[] buttons = { R.id.ibWorld1, R.id.ibWorld2, R.id.ibWorld3, R.id.ibWorld4, R.id.ibWorld5, R.id.ibWorld6 };
		// Entry 0 is unused, because world 1 starts open.
		int[] locked = { 0, R.drawable.small_bg_14_locked, R.drawable.small_bg_15_locked, R.drawable.small_bg_16_locked,
				R.drawable.small_bg_17_locked, R.drawable.small_bg_18_locked };
		assertEquals(R.drawable.small_bg_13, resOf(((ImageView) world.findViewById(R.id.ibWorld1)).getDrawable()));
		// In a fresh database, worlds 2 to 6 show their locked image and start nothing.
		for (int k = 1; k < 6; k++) {
			assertEquals(locked[k], resOf(((ImageView) world.findViewById(buttons[k])).getDrawable()));
			world.findViewById(buttons[k]).performClick();
			assertNull(shadowOf(world).getNextStartedActivity());
		}
		world.findViewById(R.id.ibWorld1).performClick();
		Intent i = shadowOf(world).getNextStartedActivity();
		assertEquals(SelectLevel.class.getName(), i.getComponent().getClassName());
		assertEquals("Hard", i.getStringExtra("GameType"));
		assertEquals(1, i.getIntExtra("WorldID", 0));
	}

	@Test
	public void levelsShowOpenOnesNumberedPulseTheLastAndOpenOnlyThose() {
		SelectLevel level = openLevels();
		assertEquals(R.drawable.bg1, resOf(level.findViewById(R.id.llMain).getBackground()));
		TextView tv1 = (TextView) level.findViewById(R.id.tv1), tv2 = (TextView) level.findViewById(R.id.tv2);
		assertEquals("1", tv1.getText().toString());
		assertEquals(R.drawable.btn_blue, resOf(tv1.getBackground()));
		// The open level with the highest number is the one that pulses.
		assertNotNull(tv1.getAnimation());
		// Locked levels show no number.
		assertEquals("", tv2.getText().toString());
		assertEquals(R.drawable.btn_blue_lock, resOf(tv2.getBackground()));
		tv2.performClick();
		assertNull(shadowOf(level).getNextStartedActivity());
		tv1.performClick();
		Intent i = shadowOf(level).getNextStartedActivity();
		assertEquals(MemoryGame.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("ID", 0));
		assertEquals(1, i.getIntExtra("WorldID", 0));
		assertEquals(0, i.getIntExtra("GameID", -1));
		assertEquals(1, i.getIntExtra("LevelNo", 0));
		assertEquals("Easy", i.getStringExtra("LevelType"));
	}

	@Test
	public void gameDealsItsGridAndAMatchingPairStaysUp() throws Exception {
		SelectLevel level = openLevels();
		level.findViewById(R.id.tv1).performClick();
		MemoryGame game = startNext(level, MemoryGame.class);
		TableLayout grid = (TableLayout) ((TableRow) game.findViewById(R.id.trThird)).getChildAt(0);
		// Level 1 deals 2 rows of 2, so there are 4 cards in total.
		assertEquals(2, grid.getChildCount());
		assertEquals(2, ((TableRow) grid.getChildAt(0)).getChildCount());
		int[][] p = positions(game, 4);
		// on screen: the banner below leaves the grid its room
		idle();
		// The card must lie in the visible area once the layout has had a frame.
		assertTrue(card(game, p[0]).getGlobalVisibleRect(new Rect()));
		tapPair(game, p[0], p[1]);
		assertNotNull(card(game, p[0]).getDrawable());
		assertNotNull(card(game, p[1]).getDrawable());
		assertFalse(card(game, p[0]).isClickable());
		assertFalse(card(game, p[1]).isClickable());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aPairThatDoesNotMatchTurnsBack() throws Exception {
		MemoryGame game = openGame(1, 0, 1);
		int[][] p = positions(game, 4);
		// Slots 0 and 2 hold values 0 and 1, so these two cards never match.
		tapPair(game, p[0], p[2]);
		for (int[] xy : new int[][] { p[0], p[2] }) {
			assertNull(card(game, xy).getDrawable());
			assertEquals(R.drawable.back_img, resOf(card(game, xy).getBackground()));
			assertTrue(card(game, xy).isClickable());
		}
	}

	@Test
	public void lastPairOpensLevelCompleteAndNextLevelUnlocksTheNext() throws Exception {
		MemoryGame game = openGame(1, 0, 1);
		Dialog done = playAll(game, 4);
		assertTrue(done.isShowing());
		assertEquals("1", ((TextView) done.findViewById(R.id.tvLevel)).getText().toString());
		// Level 2 stays locked until next level is clicked.
		assertEquals("FALSE", status(2));
		done.findViewById(R.id.ivNextLevel).performClick();
		assertEquals("TRUE", status(2));
		assertTrue(game.isFinishing());
	}

	@Test
	public void homeAfterLevelTenShowsTheAdThenTheMainMenuAndTheNextWorldIsOpen() throws Exception {
		MemoryGame game = openGame(10, 9, 10);
		// Level 10 deals 22 cards, 11 pairs.
		Dialog done = playAll(game, 22);
		assertEquals(View.GONE, done.findViewById(R.id.tvLevel).getVisibility());
		assertEquals(R.drawable.txt_all, resOf(((ImageView) done.findViewById(R.id.ivHighscore1)).getDrawable()));
		assertEquals(View.VISIBLE, done.findViewById(R.id.ivHighscore2).getVisibility());
		done.findViewById(R.id.iv_home).performClick();
		// Home waits for the interstitial's onAdClosed, posted to the main looper, so the game
		// finishes only after idle.
		assertFalse(game.isFinishing());
		idle();
		assertTrue(game.isFinishing());
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		SelectWorld world = openWorlds("Easy");
		// Completing level 10 opens world 2, shown by its unlocked image.
		assertEquals(R.drawable.small_bg_2, resOf(((ImageView) world.findViewById(R.id.ibWorld2)).getDrawable()));
	}

	@Test
	public void backInAGameShowsTheLoadedAdThenCloses() throws Exception {
		MemoryGame game = openGame(1, 0, 1);
		game.onBackPressed();
		// A progress dialog shows while the ad is pending, and the game finishes only after
		// polling lets the posted close run.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(game.isFinishing());
		for (int k = 0; k < 50 && !game.isFinishing(); k++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void backInAGameWithNoAdClosesAtOnce() {
		MemoryGame game = openGame(1, 0, 1);
		// A new InterstitialAd is never loaded, so back skips the ad.
		game.mInterstitial = new InterstitialAd(game);
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}
}
