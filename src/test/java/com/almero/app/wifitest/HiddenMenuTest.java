/*
 * Tests that the secret-code broadcast reaches WifiHiddenMenuBroadcastReceiver, which starts
 * WifiTestMenu only for the "wifitest" code. A second test checks that the certification list
 * preference writes the picked value to the default shared preferences but shows "0" again once
 * the menu is resumed.
 */
package com.almero.app.wifitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HiddenMenuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent secretCode(String uri) {
		return new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse(uri));
	}

	@Test
	public void hiddenCodeOpensMenuAsNewTask() {
		Intent code = secretCode("android_secret_code://wifitest");
		// The manifest must match exactly one receiver for this action and URI.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(code, 0);
		assertEquals(1, receivers.size());
		assertEquals(WifiHiddenMenuBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);

		new WifiHiddenMenuBroadcastReceiver().onReceive(app, code);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WifiTestMenu.class.getName(), started.getComponent().getClassName());
		// Starting an activity from the application context, which is not an Activity, needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		WifiTestMenu menu = Robolectric.buildActivity(WifiTestMenu.class, started).setup().get();
		assertTrue(menu.getPreferenceScreen().findPreference("certification_pref") != null);

		// The earlier started intent was already taken by getNextStartedActivity, so null here
		// means the other code started nothing.
		new WifiHiddenMenuBroadcastReceiver().onReceive(app, secretCode("android_secret_code://other"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void certificationChoiceIsStoredUntilResume() {
		ActivityController<WifiTestMenu> controller = Robolectric.buildActivity(WifiTestMenu.class).setup();
		PreferenceScreen ps = controller.get().getPreferenceScreen();
		ListPreference cert = (ListPreference) ps.findPreference("certification_pref");
		cert.performClick(ps);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 in the dialog's list maps to the stored value "1", as the two assertions
		// below check.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", cert.getValue());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("certification_pref", null));

		// Pause then resume resets the shown value to "0", even though "1" was stored in shared
		// preferences.
		controller.pause().resume();
		assertEquals("0", cert.getValue());
	}
}
