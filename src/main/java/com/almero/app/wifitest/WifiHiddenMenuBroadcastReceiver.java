/*
 * Compares each received broadcast's data URI with one fixed URI and launches the test menu
 * activity only on an exact match. Other URIs end after the debug log line.
 */
package com.almero.app.wifitest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the Wi-Fi test menu from a broadcast carrying the secret-code URI.
 */
public class WifiHiddenMenuBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("WifiHiddenMenu","WifiHiddenMenuBroadcastReceiver ");
		if(intent
				.getData()
				.equals(Uri
						.parse("android_secret_code://wifitest"))){
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setClass(context, WifiTestMenu.class);
			// NEW_TASK is required because a receiver's Context is not an Activity and has no task
			// to start the menu in.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
