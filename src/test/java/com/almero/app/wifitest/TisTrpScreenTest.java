/*
 * Tests the power-control and sleep-control check boxes on the TisTrpTest screen, which is opened
 * through the menu after Wi-Fi is switched on or off. Power control sets the wlan.debug.tistrp
 * property and writes to the debug window. It broadcasts SCAN_ALWAYS_DISABLE only when the global
 * wifi_scan_always_enabled setting is 1, and it refuses to check while Wi-Fi is off. Sleep control
 * holds and releases a wake lock tagged TISTRP. The last test also checks that the lock is
 * released when the activity is destroyed, and that the restored check box can still be unchecked.
 */
package com.almero.app.wifitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class TisTrpScreenTest {

	private static final String SCAN_ALWAYS_DISABLE = "android.factory.wifi.intent.action.scan_always_disable";

	/**
	 * Wi-Fi is set before the screen is created, so the screen sees this state from its first
	 * click.
	 */
	private TisTrpTest open(boolean wifiOn) {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
		return Screens.open(TisTrpTest.class);
	}

	private static String debugScreen(PreferenceScreen ps) {
		// The preference view is built with no convert view and no parent only to read the
		// accumulated text of its debug window.
		TextView window = (TextView) ps.findPreference("debugscreen_pref").getView(null, null).findViewById(R.id.debug_window);
		return window.getText().toString();
	}

	@Test
	public void powerControlSetsPropertyAndStopsAlwaysOnScan() {
		// This is set before opening so the always-on scan condition holds; the second test leaves
		// it unset and expects no broadcast.
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "wifi_scan_always_enabled", 1);
		TisTrpTest screen = open(true);
		PreferenceScreen ps = screen.getPreferenceScreen();
		CheckBoxPreference power = (CheckBoxPreference) ps.findPreference("wifi_pc_pref");

		power.performClick(ps);
		// Checking the box writes "1" and unchecking it writes "0".
		assertEquals("1", SystemProperties.get("wlan.debug.tistrp"));
		assertTrue(power.isChecked());
		assertTrue(debugScreen(ps).contains("set Power Active : true"));
		assertEquals(SCAN_ALWAYS_DISABLE, shadowOf(screen).getBroadcastIntents().get(0).getAction());

		power.performClick(ps);
		assertEquals("0", SystemProperties.get("wlan.debug.tistrp"));
		assertFalse(power.isChecked());
	}

	@Test
	public void powerControlNeedsWifiAndAlwaysOnScanForBroadcast() {
		TisTrpTest screen = open(false);
		PreferenceScreen ps = screen.getPreferenceScreen();
		CheckBoxPreference power = (CheckBoxPreference) ps.findPreference("wifi_pc_pref");
		power.performClick(ps);
		// With Wi-Fi off, the click is rejected: the box stays unchecked and the property is never
		// written, so SystemProperties.get returns its empty default.
		assertFalse(power.isChecked());
		assertTrue(debugScreen(ps).contains("error : Enable WIFI first"));
		assertEquals("", SystemProperties.get("wlan.debug.tistrp"));

		((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		power.performClick(ps);
		assertTrue(power.isChecked());
		// Wi-Fi is now on but wifi_scan_always_enabled was never set in this test, so checking the
		// box sends no broadcast.
		assertTrue(shadowOf(screen).getBroadcastIntents().isEmpty());
	}

	@Test
	public void sleepControlHoldsAndReleasesWakeLock() {
		TisTrpTest screen = open(true);
		PreferenceScreen ps = screen.getPreferenceScreen();
		CheckBoxPreference sleep = (CheckBoxPreference) ps.findPreference("sleep_pref");

		sleep.performClick(ps);
		// The first toggle creates the lock; getLatestWakeLock returns the most recently created
		// one.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals("TISTRP", shadowOf(lock).getTag());
		assertTrue(sleep.isChecked());
		assertTrue(debugScreen(ps).contains("Disable phone sleep"));

		sleep.performClick(ps);
		assertFalse(lock.isHeld());
		assertFalse(sleep.isChecked());
		// Each toggle appends one line, so two clicks leave "Disable phone sleep" followed by
		// "Enable phone sleep" at the end.
		assertTrue(debugScreen(ps).endsWith("Disable phone sleep\nEnable phone sleep\n"));

		// Recreated (turned) while held: the old lock is let go, and the restored box unchecks cleanly.
		sleep.performClick(ps);
		// The third toggle creates a new lock, so the reference is taken again before the activity
		// is torn down.
		lock = ShadowPowerManager.getLatestWakeLock();
		Bundle state = new Bundle();
		// Saving state before destroy, as a rotation does, carries the checked state of the box
		// into the recreated screen.
		new Instrumentation().callActivityOnSaveInstanceState(screen, state);
		new Instrumentation().callActivityOnDestroy(screen);
		assertFalse(lock.isHeld());
		// The restored box is checked although the new screen holds no lock; unchecking it must
		// still log "Enable phone sleep" and end cleanly.
		ps = Robolectric.buildActivity(TisTrpTest.class, screen.getIntent()).setup(state).get().getPreferenceScreen();
		sleep = (CheckBoxPreference) ps.findPreference("sleep_pref");
		assertTrue(sleep.isChecked());
		sleep.performClick(ps);
		assertFalse(sleep.isChecked());
		assertTrue(debugScreen(ps).endsWith("Enable phone sleep\n"));
	}
}
