/*
 * Tests MainActivity, the main menu. The tests cover what starting it does (music, the database
 * file, the wake lock), how the volume button switches the music, its icon and the stored "volume"
 * preference, and which screen each button opens. They also cover back with no stored more-apps
 * list, where the banner goes and the long press that opens Settings. mPlayer1 is static, so the
 * music state checked here outlasts a switch to SelectWorld.
 */
package com.norvifen.jeuream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends JeureamHost {

	static int imageOf(MainActivity main, int id) {
		// Returns the resource id the ImageView's current drawable was created from.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startOpensMainMenuPlaysMusicCopiesDatabaseAndHoldsWakeLock() {
		MainActivity main = startMain();
		assertTrue(main.findViewById(R.id.ivEasy).isShown());
		assertTrue(MainActivity.mPlayer1.isPlaying());
		assertEquals(R.drawable.volume, imageOf(main, R.id.ibVolume));
		// The base class setup deletes the file before each test, so it exists only because
		// MainActivity created it.
		assertTrue(DB.exists());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void wakeLockIsLetGoWhileTheMenuIsAwayAndTakenAgainOnReturn() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Stopping the menu must let the wake lock go, and restarting must take it again.
		c.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.restart().start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		c.pause().stop().destroy();
	}

	@Test
	public void startWithVolumeOffKeepsMusicSilent() {
		// Stored before the start, so MainActivity reads volume off as it starts.
		app().getSharedPreferences("myGamePrefs", 0).edit().putString("volume", "0").commit();
		MainActivity main = startMain();
		assertFalse(MainActivity.mPlayer1.isPlaying());
		assertEquals(R.drawable.novolume, imageOf(main, R.id.ibVolume));
	}

	@Test
	public void volumeButtonTogglesMusicIconAndPreference() {
		MainActivity main = startMain();
		main.findViewById(R.id.ibVolume).performClick();
		assertFalse(MainActivity.mPlayer1.isPlaying());
		assertEquals(R.drawable.novolume, imageOf(main, R.id.ibVolume));
		assertEquals("0", app().getSharedPreferences("myGamePrefs", 0).getString("volume", ""));
		// Opening SelectWorld must not restart the music while volume is off.
		main.findViewById(R.id.ivEasy).performClick();
		startNext(main, SelectWorld.class);
		assertFalse(MainActivity.mPlayer1.isPlaying());
		main.findViewById(R.id.ibVolume).performClick();
		assertTrue(MainActivity.mPlayer1.isPlaying());
		assertEquals(R.drawable.volume, imageOf(main, R.id.ibVolume));
		assertEquals("1", app().getSharedPreferences("myGamePrefs", 0).getString("volume", ""));
	}

	@Test
	public void eachDifficultyOpensSelectWorldWithItsGameType() {
		MainActivity main = startMain();
		int[] buttons = { R.id.ivEasy, R.id.ivMedium, R.id.ivHard };
		String[] types = { "Easy", "Medium", "Hard" };
		for (int k = 0; k < 3; k++) {
			main.findViewById(buttons[k]).performClick();
			Intent i = shadowOf(main).getNextStartedActivity();
			assertEquals(SelectWorld.class.getName(), i.getComponent().getClassName());
			assertEquals(types[k], i.getStringExtra("GameType"));
		}
	}

	@Test
	public void backWithNoMoreAppsListLeaves() {
		MainActivity main = startMain();
		// Fresh preferences hold no more-apps list, so back finishes instead of opening MoreApps.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerIsPutIntoItsPlaceOnceLoaded() {
		MainActivity main = startMain();
		// idle runs the banner's posted onAdLoaded, which places it in rl_addvertise.
		idle();
		RelativeLayout rl = (RelativeLayout) main.findViewById(R.id.rl_addvertise);
		assertEquals(1, rl.getChildCount());
		assertTrue(rl.getChildAt(0) instanceof AdView);
	}

	@Test
	public void settingsButtonAsksToHoldAndLongPressOpensSettings() {
		MainActivity main = startMain();
		main.findViewById(R.id.ibSettings).performClick();
		// A short click only shows this hint, and a long press opens Settings.
		assertEquals("Hold for 3 seconds", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.ibSettings).performLongClick();
		startNext(main, Settings.class);
	}
}
