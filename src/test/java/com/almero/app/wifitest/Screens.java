/*
 * Helpers that open a screen as a user would and wait for output that background work posts to the
 * UI. open searches only the menu's top-level entries for one whose intent names the class. It
 * clicks that entry and builds the activity from the captured intent. waitFor keeps idling the
 * main looper so that posted text updates land.
 */
package com.almero.app.wifitest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Opens a screen as a user does: the menu's entry is clicked and the intent it starts is run. */
final class Screens {

	static <T extends Activity> T open(Class<T> screen) {
		WifiTestMenu menu = Robolectric.setupActivity(WifiTestMenu.class);
		PreferenceScreen ps = menu.getPreferenceScreen();
		for (int i = 0; i < ps.getPreferenceCount(); i++) {
			Preference entry = ps.getPreference(i);
			// Entries without an intent, such as plain list or check preferences, are skipped.
			if (entry.getIntent() != null && screen.getName().equals(entry.getIntent().getComponent().getClassName())) {
				entry.performClick(ps);
				Intent started = shadowOf(menu).getNextStartedActivity();
				assertEquals(screen.getName(), started.getComponent().getClassName());
				return Robolectric.buildActivity(screen, started).setup().get();
			}
		}
		// Reached only if no top-level entry targets the class; entries nested in sub-screens are
		// not searched.
		throw new AssertionError("no menu entry opens " + screen.getName());
	}

	/** Idles the main looper until the view shows the text, for at most the given seconds. */
	static String waitFor(TextView view, String text, int seconds) throws InterruptedException {
		// Multiplying by 1000L keeps the product in long, so 30 seconds becomes 30000 ms, about
		// 600 rounds of 50 ms sleeps.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!view.getText().toString().contains(text) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The text is returned even on timeout, so callers must assert that it contains what they
		// waited for.
		return view.getText().toString();
	}
}
