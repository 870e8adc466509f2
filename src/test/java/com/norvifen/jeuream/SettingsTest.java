/*
 * Tests the Settings list reached by a long press on the menu's settings button. Each of its four
 * rows starts its own intent, and when no activity can handle that intent a toast appears instead.
 */
package com.norvifen.jeuream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends JeureamHost {

	static Settings openSettings() {
		MainActivity main = startMain();
		main.findViewById(R.id.ibSettings).performLongClick();
		return startNext(main, Settings.class);
	}

	static Intent clickRow(Settings settings, int position) {
		((ListView) settings.findViewById(R.id.lvSettings)).performItemClick(null, position, position);
		// Robolectric records started intents and returns null when none was started.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void eachRowSendsItsIntent() {
		Settings settings = openSettings();
		assertEquals(4, ((ListView) settings.findViewById(R.id.lvSettings)).getAdapter().getCount());

		Intent more = clickRow(settings, 0);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(settings.getString(R.string.moreapps), more.getDataString());

		Intent share = clickRow(settings, 1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.norvifen.jeuream", share.getStringExtra(Intent.EXTRA_TEXT));

		Intent rate = clickRow(settings, 2);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.norvifen.jeuream", rate.getDataString());

		Intent feedback = clickRow(settings, 3);
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		// Only the first recipient is checked.
		assertEquals(settings.getString(R.string.emailforfeedback), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Jeuream - 1", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rowsWithNoAppToHandleThemShowAToast() {
		Settings settings = openSettings();
		// With this set, Robolectric starts only intents that some activity resolves, so each row
		// meets a missing handler.
		shadowOf(settings.getApplication()).checkActivities(true);
		for (int position = 0; position < 4; position++) {
			ShadowToast.reset();
			// Null means no intent was started, and the toast shows the app's reply to the missing
			// handler.
			assertEquals(null, clickRow(settings, position));
			assertTrue(ShadowToast.showedToast("No Activity found to handle this Intent"));
		}
	}
}
