/*
 * Tests the WIFI_LOG tab screen and its framework and kernel pages. Each page is built on its own
 * from its tab's content intent rather than inside the TabHost. Service calls are observed through
 * ShadowLog, because each call on the Almero_Wifi_Log stub logs exactly one line naming the call.
 * Dialogs are compared as "title|message" strings.
 */
package com.almero.app.wifitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.Spinner;
import android.widget.TabHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class WifiLogTest {

	/** Opens the log screen from the menu, then the page that its tab holds. */
	private static <T extends Activity> T page(String tag, Class<T> page) {
		// The tab's content intent is reused to build the page as a standalone activity, so the
		// page runs its own setup outside the TabHost.
		TabHost tabs = Screens.open(WIFI_LOG.class).getTabHost();
		return Robolectric.buildActivity(page, spec(tabs, tag).getContentAsIntent()).setup().get();
	}

	private static ShadowTabSpec spec(TabHost tabs, String tag) {
		// The inner shadow finds the TabSpec by tag, and the outer one exposes its indicator label
		// and content intent.
		return shadowOf(shadowOf(tabs).getSpecByTag(tag));
	}

	private static String dialog() {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Joining title and message lets one assertEquals check both; dialogs with no message text
		// compare as "Title|".
		return shadowOf(shown).getTitle() + "|" + shadowOf(shown).getMessage();
	}

	private static List<String> serviceCalls() {
		List<String> calls = new ArrayList<>();
		// The messages come back in the order they were logged, so the list is the ordered
		// sequence of service calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Almero_Wifi_Log")) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static void wifi(Activity page, boolean on) {
		((WifiManager) page.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
	}

	@Test
	public void logScreenHasFrameworkThenKernelTab() {
		TabHost tabs = Screens.open(WIFI_LOG.class).getTabHost();
		// The framework tab is the current tab when the screen opens.
		assertEquals("WIFI_FRAMEWORK_LOG", tabs.getCurrentTabTag());
		assertEquals("FRAMEWORK LOG", spec(tabs, "WIFI_FRAMEWORK_LOG").getIndicatorLabel());
		assertEquals("KERNEL LOG", spec(tabs, "WIFI_KERNEL_LOG").getIndicatorLabel());
		assertEquals(WIFI_FRAMEWORK_LOG.class.getName(), spec(tabs, "WIFI_FRAMEWORK_LOG").getContentAsIntent().getComponent().getClassName());
		assertEquals(WIFI_KERNEL_LOG.class.getName(), spec(tabs, "WIFI_KERNEL_LOG").getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void kernelPageEnablesLoggingOnlyWithWifiAndSavesLog() {
		WIFI_KERNEL_LOG kernel = page("WIFI_KERNEL_LOG", WIFI_KERNEL_LOG.class);
		((Spinner) kernel.findViewById(R.id.spinner_wifi_kernel_layer)).setSelection(3);
		((Spinner) kernel.findViewById(R.id.spinner_wifi_kernel_log_level)).setSelection(4);

		// With Wi-Fi off, the enable button must only show the error dialog and make no service
		// call.
		wifi(kernel, false);
		kernel.findViewById(R.id.button_set_enable_kernel_logging).performClick();
		assertEquals("Error of Kernel logging|Turn on WIFI first", dialog());
		assertTrue(serviceCalls().isEmpty());

		wifi(kernel, true);
		kernel.findViewById(R.id.button_set_enable_kernel_logging).performClick();
		// Layer position 3 is "HDD(Host_Device_Driver)" with code 5, and level position 4 is
		// "INFO" with code 4; the dialog shows each name with its code in parentheses.
		assertEquals("Enable Kernel logging|WIFI Kernel Layer:HDD(Host_Device_Driver)(5)\nWIFI Kernel Log level:INFO(4)", dialog());
		kernel.findViewById(R.id.button_save_kernel_log).performClick();
		assertEquals("Save Kernel Log|", dialog());
		// Enable and save each make exactly one call, in click order.
		assertEquals(List.of("Set_WIFI_Kernel_layer_level(5, 4)", "Get_Save_Kernel_Log_Flag()"), serviceCalls());
	}

	@Test
	public void kernelSpinnerItemsGiveTheirCodes() {
		WIFI_KERNEL_LOG kernel = page("WIFI_KERNEL_LOG", WIFI_KERNEL_LOG.class);
		wifi(kernel, true);
		Spinner layer = kernel.findViewById(R.id.spinner_wifi_kernel_layer);
		Spinner level = kernel.findViewById(R.id.spinner_wifi_kernel_log_level);
		// Layer codes are not the positions: position 3 gives 5, position 4 gives 6, and the last,
		// position 11, gives 15. Level codes equal their positions 0 to 9.
		int[] layerCodes = {0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 15};
		assertEquals(layerCodes.length, layer.getCount());
		assertEquals(10, level.getCount());
		List<String> expected = new ArrayList<>();
		for (int i = 0; i < layerCodes.length; i++) {
			layer.setSelection(i);
			// i % 10 keeps the level inside its 10 items across the 12 layers, so i = 10 selects
			// level 0 and i = 11 level 1.
			level.setSelection(i % 10);
			kernel.findViewById(R.id.button_set_enable_kernel_logging).performClick();
			expected.add("Set_WIFI_Kernel_layer_level(" + layerCodes[i] + ", " + (i % 10) + ")");
		}
		assertEquals(expected, serviceCalls());
	}

	@Test
	public void frameworkPageSavesLogsAndLeavesLoggingSwitchedOff() {
		WIFI_FRAMEWORK_LOG framework = page("WIFI_FRAMEWORK_LOG", WIFI_FRAMEWORK_LOG.class);
		wifi(framework, true);
		// Framework enabling is refused on this page, so only the two save calls below reach the
		// service.
		framework.findViewById(R.id.button_set_enable_framework_logging).performClick();
		assertEquals("Error of Framework logging|NOT Supported in this version", dialog());
		framework.findViewById(R.id.button_save_system_log).performClick();
		assertEquals("Save System Log|", dialog());
		framework.findViewById(R.id.button_save_event_log).performClick();
		assertEquals("Save Event Log|", dialog());
		assertEquals(List.of("Get_Save_System_Log_Flag()", "Get_Save_Event_Log_Flag()"), serviceCalls());
	}

	@Test
	public void frameworkSpinnerItemsGiveTheirCodes() throws Exception {
		WIFI_FRAMEWORK_LOG framework = page("WIFI_FRAMEWORK_LOG", WIFI_FRAMEWORK_LOG.class);
		// The spinner ids are spelled as they stand in the layout.
		assertCodes(framework, "set_wifi_framework_layer", R.id.spinner_wifi_framwwork_layer, 1, 2);
		assertCodes(framework, "set_wifi_framework_log_level", R.id.spinner_wifi_framwwork_log_level, 2, 3, 4, 5, 6, 7);
	}

	/** The framework switch is off in this version, so its set_ methods are reached directly. */
	private static void assertCodes(Activity page, String method, int spinnerId, int... codes) throws Exception {
		// Each set_ method takes an item's text and returns its code, and is found by name with
		// one String parameter. setAccessible lets the test call it even when it is not public.
		Method set = page.getClass().getDeclaredMethod(method, String.class);
		set.setAccessible(true);
		Spinner spinner = page.findViewById(spinnerId);
		assertEquals(codes.length, spinner.getCount());
		for (int i = 0; i < codes.length; i++) {
			// Using the item text as the failure message names the item whose code differs; for
			// example, layer item 0 must give 1 and item 1 must give 2.
			assertEquals(spinner.getItemAtPosition(i).toString(), codes[i], set.invoke(page, spinner.getItemAtPosition(i).toString()));
		}
	}
}
