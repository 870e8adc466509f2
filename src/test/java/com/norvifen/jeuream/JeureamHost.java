package com.norvifen.jeuream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

// Robolectric plays the device: sounds for MediaPlayer.create, a paused choreographer
// (SelectLevel's two pulse animations restart each other), and the app folder MyDatabase names.
@RunWith(RobolectricTestRunner.class)
public abstract class JeureamHost {

	/**
	 * Deleted before each test, so startMain copies a fresh database and no level progress passes
	 * from one test to the next.
	 */
	static final File DB = new File("/data/data/com.norvifen.jeuream/GameLevelDB.sqlite");

	@Before
	public void setUpHost() {
		// an hour long: the looping music never reaches its end, where ShadowMediaPlayer
		// would post its playback event again and again at the same time
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowChoreographer.setPaused(true);
		DB.getParentFile().mkdirs();
		DB.delete();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity startMain() {
		// setup runs create, start and resume and makes the window visible, so the views are
		// attached and shown.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// checks that from started the activity of the given type, and starts it
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// The same intent, so the new activity reads the extras its caller put.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	// runs the main looper through one second in steps of 100 ms: with the choreographer
	// paused, a frame has to pass before the messages behind a layout's barrier run
	static void idle() {
		for (int k = 0; k < 10; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
