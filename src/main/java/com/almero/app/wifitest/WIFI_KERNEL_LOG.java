/*
 * Shows a screen for Wi-Fi kernel logging, laid out like the framework screen, with two
 * resource-backed spinners for a driver layer and a log level and two buttons routed through
 * onClick. When Wi-Fi is on, the logging button maps both labels to integers, passes them to the
 * log helper and echoes labels and numbers in a dialog. The save button asks the helper for a
 * status code, where 0 means success. The spinners are filled in onCreate, which must run before
 * any click reads their selections.
 */
package com.almero.app.wifitest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.almero.device.wifi_log.Almero_Wifi_Log;

public class WIFI_KERNEL_LOG extends Activity implements View.OnClickListener {

	private WifiManager mWifiManager = null;
	/**
	 * Created with the activity and used by both buttons. The framework screen declares its own
	 * instance, so each tab holds a separate helper.
	 */
	private Almero_Wifi_Log mAlmero_Wifi_Log = new Almero_Wifi_Log();

	private Spinner mSpinner_wifi_kernel_layer = null;
	private Spinner mSpinner_wifi_kernel_log_level = null;

	private Button mButton_set_enable_kernel_logging = null;
	private Button mButton_set_save_kernel_log = null;

	private String str_wifi_kernel_layer = null;
	private String str_wifi_kernel_log_level = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_kernel_log);

		// Needed only to check that Wi-Fi is on before the logging request is sent.
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		mSpinner_wifi_kernel_layer = findViewById(R.id.spinner_wifi_kernel_layer);
		SetSpinner_wifi_kernel_layer(R.array.str_wifi_kernel_layer_array);

		mSpinner_wifi_kernel_log_level = findViewById(R.id.spinner_wifi_kernel_log_level);
		SetSpinner_wifi_kernel_log_level(R.array.str_wifi_kernel_log_level_array);

		mButton_set_enable_kernel_logging = findViewById(R.id.button_set_enable_kernel_logging);
		mButton_set_enable_kernel_logging.setOnClickListener(this);

		mButton_set_save_kernel_log = findViewById(R.id.button_save_kernel_log);
		mButton_set_save_kernel_log.setOnClickListener(this);

	}

	public void onClick(View v) {

		int ret_val_Get_Save_Kernel_Log_Flag = 0;

		AlertDialog.Builder alert;
		
		// Both switches are 1, so both buttons reach the helper. Any other value sends that button
		// to the not-supported dialog.
		int enable_kernel_layer_level = 1;
		
		int enable_save_kernel_log = 1;

		if (v.getId() == R.id.button_set_enable_kernel_logging) {
			if (enable_kernel_layer_level == 1) {
				// With Wi-Fi off, nothing is sent to the helper and the user gets the Turn on WIFI
				// first dialog instead.
				if (mWifiManager.isWifiEnabled()) {
					str_wifi_kernel_layer = mSpinner_wifi_kernel_layer.getSelectedItem().toString();
					// For example, choosing HDD(Host_Device_Driver) and INFO_LOW sends layer 5 and
					// level 7, and the dialog shows each label followed by (5) and (7).
					int layer = set_wifi_kernel_layer(str_wifi_kernel_layer);

					str_wifi_kernel_log_level = mSpinner_wifi_kernel_log_level.getSelectedItem().toString();
					int level = set_wifi_kernel_log_level(str_wifi_kernel_log_level);

					// enable WIFI Kernel logging
					mAlmero_Wifi_Log.Set_WIFI_Kernel_layer_level(layer, level);

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
					alert.setTitle("Enable Kernel logging");
					alert.setMessage("WIFI Kernel Layer:" + str_wifi_kernel_layer + "(" + layer + ")" + "\n"
							+ "WIFI Kernel Log level:" + str_wifi_kernel_log_level + "(" + level + ")");
					alert.setPositiveButton("OK", null);
					alert.show();

				} else {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
					alert.setTitle("Error of Kernel logging");
					alert.setMessage("Turn on WIFI first");
					alert.setPositiveButton("OK", null);
					alert.show();

				}
			}
			else {

				// Alert Dialog
				alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
				alert.setTitle("Error of Kernel logging");
				alert.setMessage("NOT Supported in this version");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}

		if (v.getId() == R.id.button_save_kernel_log) {
			
			if (enable_save_kernel_log == 1) {
				// save Kernel log
				ret_val_Get_Save_Kernel_Log_Flag = mAlmero_Wifi_Log.Get_Save_Kernel_Log_Flag();
				if (ret_val_Get_Save_Kernel_Log_Flag == 0) {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
					alert.setTitle("Save Kernel Log");
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
					alert.setTitle("Save Kernel Log Fail");
					alert.setPositiveButton("OK", null);
					alert.show();
				}
			}
			else {

				// Alert Dialog
				alert = new AlertDialog.Builder(WIFI_KERNEL_LOG.this);
				alert.setTitle("Save Kernel Log Fail");
				alert.setMessage("NOT Supported in this version");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}

	}

	/**
	 * Binds the layer spinner to the given string-array resource with the platform's simple item
	 * and drop-down layouts.
	 */
	private void SetSpinner_wifi_kernel_layer(int itemNum) {
		ArrayAdapter<CharSequence> kernel_layer;
		kernel_layer = ArrayAdapter.createFromResource(this, itemNum, android.R.layout.simple_spinner_item);
		kernel_layer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_wifi_kernel_layer.setAdapter(kernel_layer);
	}

	/**
	 * Exact, case-sensitive match from label to layer number. The numbers are not contiguous: 3,
	 * 4, 13 and 14 have no label, and the last label gives 15. Unmatched text falls to 0, the same
	 * number as the first label, so the result alone does not show whether the label matched.
	 */
	private int set_wifi_kernel_layer(String str_wifi_kernel_layer) {

		int wifi_kernel_layer = 0;

		if (str_wifi_kernel_layer.equals("BAP(BT_Alternate_Mac_Phy_PAL)")) {
			wifi_kernel_layer = 0;
		} else if (str_wifi_kernel_layer.equals("TL(Translate_Layer)")) {
			wifi_kernel_layer = 1;
		} else if (str_wifi_kernel_layer.equals("WDI(WLAN_Device_Interface)")) {
			wifi_kernel_layer = 2;
		} else if (str_wifi_kernel_layer.equals("HDD(Host_Device_Driver)")) {
			wifi_kernel_layer = 5;
		} else if (str_wifi_kernel_layer.equals("SME(Station_Management_Entry)")) {
			wifi_kernel_layer = 6;
		} else if (str_wifi_kernel_layer.equals("PE(Protocol_Engine)")) {
			wifi_kernel_layer = 7;
		} else if (str_wifi_kernel_layer.equals("WDA(WLAN_Device_Adaptation)")) {
			wifi_kernel_layer = 8;
		} else if (str_wifi_kernel_layer.equals("SYS(SYSTEM)")) {
			wifi_kernel_layer = 9;
		} else if (str_wifi_kernel_layer.equals("VOSS(Virtual_Operating_System_Service)")) {
			wifi_kernel_layer = 10;
		} else if (str_wifi_kernel_layer.equals("SAP(Soft_AP_PAL)")) {
			wifi_kernel_layer = 11;
		} else if (str_wifi_kernel_layer.equals("HDD_SOFTAP")) {
			wifi_kernel_layer = 12;
		} else if (str_wifi_kernel_layer.equals("PANTECH(+HDD[5]+SME[6]+PE[7])")) {
			wifi_kernel_layer = 15;
		}

		return wifi_kernel_layer;
	}

	/**
	 * Binds the level spinner the same way. It must run after the spinner field is assigned, or
	 * setAdapter is called on null.
	 */
	private void SetSpinner_wifi_kernel_log_level(int itemNum) {
		ArrayAdapter<CharSequence> kernel_log_level;
		kernel_log_level = ArrayAdapter.createFromResource(this, itemNum, android.R.layout.simple_spinner_item);
		kernel_log_level.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_wifi_kernel_log_level.setAdapter(kernel_log_level);
	}

	/**
	 * Levels rise in list order from NONE at 0 to ALL at 9. Unmatched text also gives 0, the same
	 * as NONE, so a label missing from this chain is sent as no logging.
	 */
	private int set_wifi_kernel_log_level(String str_wifi_kernel_log_level) {
		int wifi_kernel_log_level = 0;

		if (str_wifi_kernel_log_level.equals("NONE")) {
			wifi_kernel_log_level = 0;
		} else if (str_wifi_kernel_log_level.equals("FATAL")) {
			wifi_kernel_log_level = 1;
		} else if (str_wifi_kernel_log_level.equals("ERROR")) {
			wifi_kernel_log_level = 2;
		} else if (str_wifi_kernel_log_level.equals("WARN")) {
			wifi_kernel_log_level = 3;
		} else if (str_wifi_kernel_log_level.equals("INFO")) {
			wifi_kernel_log_level = 4;
		} else if (str_wifi_kernel_log_level.equals("INFO_HIGH")) {
			wifi_kernel_log_level = 5;
		} else if (str_wifi_kernel_log_level.equals("INFO_MED")) {
			wifi_kernel_log_level = 6;
		} else if (str_wifi_kernel_log_level.equals("INFO_LOW")) {
			wifi_kernel_log_level = 7;
		} else if (str_wifi_kernel_log_level.equals("DEBUG")) {
			wifi_kernel_log_level = 8;
		} else if (str_wifi_kernel_log_level.equals("ALL")) {
			wifi_kernel_log_level = 9;
		}

		return wifi_kernel_log_level;
	}

}
