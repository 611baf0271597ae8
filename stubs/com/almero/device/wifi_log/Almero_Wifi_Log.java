/*
 * Stand-in for the device's Wi-Fi log service. The device's driver and log buffers are not
 * rebuilt here: each call only writes one log line, under the tag "Almero_Wifi_Log", naming the
 * call and its arguments.
 */
package com.almero.device.wifi_log;

import android.util.Log;

public class Almero_Wifi_Log {

	private static final String TAG = "Almero_Wifi_Log";

	public void Set_WIFI_Framework_layer_level(int layer, int level) {
		Log.d(TAG, "Set_WIFI_Framework_layer_level(" + layer + ", " + level + ")");
	}

	public void Set_WIFI_Kernel_layer_level(int layer, int level) {
		Log.d(TAG, "Set_WIFI_Kernel_layer_level(" + layer + ", " + level + ")");
	}

	public int Get_Save_System_Log_Flag() {
		Log.d(TAG, "Get_Save_System_Log_Flag()");
		return 0;
	}

	public int Get_Save_Event_Log_Flag() {
		Log.d(TAG, "Get_Save_Event_Log_Flag()");
		return 0;
	}

	public int Get_Save_Kernel_Log_Flag() {
		Log.d(TAG, "Get_Save_Kernel_Log_Flag()");
		return 0;
	}
}
