/*
 * Tests the app-manager features of the Jeuream app. These are MainActivity fetching an update
 * record and a more-apps list over HTTPS, the update offer it then shows, the MoreApps grid with
 * icons loaded through Lazy_ImageLoader, and MoreApps' back and exit buttons. Tests that need the
 * network start a local server process with a data folder and a flag, call waitForFetch to block
 * until the app's fetch has ended, and stop the server after each test. The other tests skip the
 * network by writing the fetched values straight into the manager's shared preferences before
 * MainActivity starts.
 */
package com.norvifen.jeuream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevex.extraforall.Lazy_ImageLoader;
import com.garvevex.extraforall.MoreApps;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class AppsManagerTest extends JeureamHost {

	/**
	 * A path relative to the working directory that holds both the server's source and the files
	 * it serves under AppsManager/.
	 */
	static final String DATA = "stubs/webservice";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Null until startServer runs, which stopServer relies on.
	 */
	Process server;

	// the app-manager web service's stand-in, in its own process
	void startServer(String dataFolder, String flag) throws Exception {
		// The key store folder and its password are read from JVM system properties.
		String dir = System.getProperty("webservice.dir");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djavax.net.ssl.keyStore=" + dir + "/server.p12",
				"-Djavax.net.ssl.keyStorePassword=" + System.getProperty("webservice.password"),
				DATA + "/AppsManagerServer.java", dataFolder, flag).redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so the app's requests are not sent before
		// it listens; with errors merged into that stream, an error line also unblocks it.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@After
	public void stopServer() throws Exception {
		if (server != null) {
			// Waiting for the process to exit frees port 443 before the next test starts another
			// server.
			server.destroy();
			server.waitFor();
		}
	}

	// GetWebserviceData runs on AsyncTask's serial executor: a task queued after it ends after it
	static void waitForFetch() throws Exception {
		// A no-op task whose completion proves everything queued before it has finished; get
		// throws TimeoutException after 30 seconds.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(30, TimeUnit.SECONDS);
	}

	static SharedPreferences managerPrefs() {
		// Mode 0 is MODE_PRIVATE, and the file name must match the one the app's manager uses.
		return app().getSharedPreferences("myAppManagerPrefs", 0);
	}

	static MoreApps openMoreApps(String flag) throws Exception {
		// The served more-apps list is stored directly, so MoreApps can open without a server.
		String list = new String(Files.readAllBytes(Paths.get(DATA, "AppsManager/moreapps/ws_moreapps_kids.php")));
		managerPrefs().edit().putString("moreapps", list).putString("moreAppFlag", flag).commit();
		MainActivity main = startMain();
		// With a stored list, back opens MoreApps instead of closing the menu, which the next line
		// checks.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		return startNext(main, MoreApps.class);
	}

	static AlertDialog updateOffer() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void startFetchesTheUpdateRecordAndMoreAppsOnlyWhenTheFlagDiffers() throws Exception {
		startServer(DATA, "1");
		startMain();
		waitForFetch();
		SharedPreferences p = managerPrefs();
		// The expected values are those of the update record and list files under DATA.
		assertEquals(2, p.getInt("versionCode", 0));
		assertEquals("com.norvifen.jeuream", p.getString("PlayURl", ""));
		assertEquals(1, p.getInt("AppStatus", -1));
		assertEquals("1", p.getString("updateAppFlag", ""));
		assertEquals("1", p.getString("moreAppFlag", ""));
		assertEquals(2, new JSONArray(p.getString("moreapps", "")).length());

		// In the second round the served update record differs but the flag is still "1", so the
		// stored values must stay unchanged.
		stopServer();
		File changed = new File(tmp.getRoot(), "AppsManager/updateapps/com.norvifen.jeuream.php");
		changed.getParentFile().mkdirs();
		Files.write(changed.toPath(), "[3,com.norvifen.other,0]\n".getBytes());
		startServer(tmp.getRoot().getPath(), "1");
		startMain();
		waitForFetch();
		assertEquals(2, p.getInt("versionCode", 0));
		assertEquals("com.norvifen.jeuream", p.getString("PlayURl", ""));
	}

	@Test
	public void updateOfferOpensTheStorePageAndShowsOnceADay() {
		managerPrefs().edit().putInt("versionCode", 2).putString("PlayURl", "com.norvifen.jeuream").commit();
		MainActivity main = startMain();
		updateOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.norvifen.jeuream", i.getDataString());
		// Cleared so that a null result below means the second start showed no offer on the same
		// day.
		ShadowAlertDialog.reset();
		startMain();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noThanksClosesTheAppOnlyWhenAppStatusIsZero() {
		for (int status : new int[] { 1, 0 }) {
			// Removing "date" lets each round show the offer, which the once-a-day rule would
			// otherwise hide in the second round.
			managerPrefs().edit().putInt("versionCode", 2).putInt("AppStatus", status).remove("date").commit();
			MainActivity main = startMain();
			updateOffer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			// Status 1 leaves the activity open, and status 0 makes it finish.
			assertEquals(status == 0, main.isFinishing());
		}
	}

	@Test
	public void moreAppsListsTheFetchedAppsSortedWithTheirIconsAndOpensTheirStorePages() throws Exception {
		startServer(DATA, "1");
		MainActivity main = startMain();
		waitForFetch();
		main.onBackPressed();
		MoreApps more = startNext(main, MoreApps.class);
		GridView grid = (GridView) more.findViewById(R.id.GridView1);
		// A null convertView makes the adapter build a fresh row, and the titles checked are in
		// the list's sorted order.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("Jeuream Numbers", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("Jeuream Colours", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
		ImageView icon = (ImageView) first.findViewById(R.id.ivIcon);
		// The icon arrives from a loader thread, so this polls up to 50 times, while idle runs the
		// show posted to the main looper.
		for (int k = 0; k < 50 && icon.getDrawable() == null; k++) {
			Thread.sleep(100);
			idle();
		}
		// The icon file served is 8 pixels wide.
		assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, icon.getVisibility());
		grid.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.norvifen.numbers", shadowOf(more).getNextStartedActivity().getDataString());
	}

	// a view asked for another icon while its first one still loads keeps the one asked for last
	@Test
	public void aLateIconLoadDoesNotOverwriteTheIconAskedForLast() throws Exception {
		// The folder and file names follow Lazy_ImageLoader's getBitmap, so both icons load from
		// disk.
		File dir = new File(app().getCacheDir(), "Lazy_ImageLoader");
		dir.mkdirs();
		for (String name : new String[] { "colours", "numbers" }) {
			Files.copy(Paths.get(DATA, "AppsManager/icons/" + name + ".png"), new File(dir, "" + name.hashCode()).toPath());
		}
		Lazy_ImageLoader loader = new Lazy_ImageLoader(app());
		ImageView shown = new ImageView(app()), recycled = new ImageView(app());
		loader.DisplayImage("colours", shown);
		for (int k = 0; k < 50 && shown.getDrawable() == null; k++) {
			Thread.sleep(100);
			idle();
		}
		// The "numbers" load is still pending when the view is asked for "colours", which the
		// memory cache shows at once.
		loader.DisplayImage("numbers", recycled);
		loader.DisplayImage("colours", recycled);
		// shutdown lets the queued "numbers" load finish, and awaitTermination waits up to 10
		// seconds for it.
		Field pool = Lazy_ImageLoader.class.getDeclaredField("executorService");
		pool.setAccessible(true);
		((ExecutorService) pool.get(loader)).shutdown();
		((ExecutorService) pool.get(loader)).awaitTermination(10, TimeUnit.SECONDS);
		idle();
		// The late "numbers" post is skipped, so both views hold the one cached "colours" Bitmap
		// object.
		assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) recycled.getDrawable()).getBitmap());
	}

	@Test
	public void moreAppsIgnoresHardwareBackAndItsBackAndExitClose() throws Exception {
		MoreApps more = openMoreApps("1");
		more.onBackPressed();
		assertFalse(more.isFinishing());
		more.findViewById(R.id.tvBack).performClick();
		assertTrue(more.isFinishing());
		// MainActivity.con1 holds the menu activity, which back must leave open but exit must
		// finish.
		assertFalse(((MainActivity) MainActivity.con1).isFinishing());
		more = openMoreApps("1");
		more.findViewById(R.id.tvExit).performClick();
		assertTrue(more.isFinishing());
		assertTrue(((MainActivity) MainActivity.con1).isFinishing());
	}

	@Test
	public void flag500ClearsTheIconCacheOnOpening() throws Exception {
		// This file is put where Lazy_ImageLoader keeps its downloads, so opening MoreApps with
		// flag "1" leaves it and with flag "500" deletes it.
		File cached = new File(app().getCacheDir(), "Lazy_ImageLoader/icon");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		openMoreApps("1");
		assertTrue(cached.exists());
		openMoreApps("500");
		assertFalse(cached.exists());
	}
}
