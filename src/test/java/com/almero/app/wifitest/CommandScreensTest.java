/*
 * Robolectric tests that open the ping, iperf and EAPOL screens through the menu, press start and
 * poll the result view until END appears before checking the command output. The iperf test
 * depends on call order: the server screen must be listening before the client screen starts, and
 * the server is stopped at the end so its command can finish.
 */
package com.almero.app.wifitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest {

	/**
	 * The tests treat the appearance of this text in the result view as the command having
	 * finished, so every wait polls for it.
	 */
	private static final String END = "End of Test";

	private static TextView text(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/**
	 * Checking that item 0 is "TCP Server" pins the list order, so index 0 selects the server and
	 * index 1 the client command built from the target address.
	 */
	private static void pickDtItem(IperfTest iperf, int item) {
		iperf.findViewById(R.id.dtlist).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("TCP Server", list.getListView().getAdapter().getItem(0));
		shadowOf(list).clickOnItem(item);
	}

	@Test
	public void pingShowsRepliesAndStatisticsBeforeEnd() throws Exception {
		PingTest ping = Screens.open(PingTest.class);
		assertEquals("-c 20 192.168.10.1", text(ping, R.id.ipaddr).getText().toString());
		// This replaces the default of 20 pings to the router address with 2 to loopback, which
		// keeps the run short and fixes the statistics line to "2 packets transmitted".
		text(ping, R.id.ipaddr).setText("-c 2 127.0.0.1");
		ping.findViewById(R.id.start).performClick();
		String out = Screens.waitFor(text(ping, R.id.result), END, 20);
		assertTrue(out, out.contains("64 bytes from 127.0.0.1"));
		// (?s) lets .* cross newlines, so this only requires the statistics block and an rtt line
		// to come somewhere before END.
		assertTrue(out, out.matches("(?s).*--- 127.0.0.1 ping statistics ---\n2 packets transmitted, 2 received.*\nrtt .*" + END + ".*"));

		ping.findViewById(R.id.clear).performClick();
		assertEquals("", text(ping, R.id.result).getText().toString());
	}

	@Test
	public void iperfClientReachesServerAtTargetAddressAndStopEndsServer() throws Exception {
		IperfTest server = Screens.open(IperfTest.class);
		pickDtItem(server, 0);
		assertEquals("-s -i 1", text(server, R.id.cmd).getText().toString());
		server.findViewById(R.id.start).performClick();
		Screens.waitFor(text(server, R.id.result), "Server listening", 10);

		IperfTest client = Screens.open(IperfTest.class);
		// Menu item 0 opens the target-address dialog, whose view is the EditText filled in next.
		shadowOf(client).clickMenuItem(0);
		AlertDialog target = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(target).getView()).setText("127.0.0.1");
		target.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the positive button queued on the main looper before the result
		// text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(client, R.id.result).getText().toString().contains("Set Target Address : 127.0.0.1"));
		pickDtItem(client, 1);
		assertTrue(text(client, R.id.cmd).getText().toString().startsWith("-c 127.0.0.1 "));
		client.findViewById(R.id.start).performClick();
		String out = Screens.waitFor(text(client, R.id.result), END, 30);
		// The pattern requires an interval that starts at 0.0, ends in bits/sec on the same line,
		// and is followed by a line of dashes and END.
		assertTrue(out, out.matches("(?s).*\\] 0\\.0+-[0-9.]+ sec [^\n]*bits/sec\n-+ " + END + ".*"));

		// A listening server does not end by itself, so END on the server screen only appears
		// after stop.
		server.findViewById(R.id.stop).performClick();
		assertTrue(Screens.waitFor(text(server, R.id.result), END, 10).contains(END));
	}

	@Test
	public void eapolWithEmptyArgumentsShowsUsage() throws Exception {
		// Nothing is typed before start, so the command runs with empty arguments and is expected
		// to print its usage.
		EAPOLTest eapol = Screens.open(EAPOLTest.class);
		eapol.findViewById(R.id.start).performClick();
		String out = Screens.waitFor(text(eapol, R.id.result), END, 20);
		assertTrue(out, out.contains("usage:"));
	}
}
