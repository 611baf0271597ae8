/*
 * Shows a screen for Wi-Fi framework logging, with two spinners for a layer and a log level and
 * three buttons that all route through onClick. The spinners are filled from string-array
 * resources in onCreate, which must run before any click reads their selections. The two save
 * buttons ask the log helper for a status code and report the outcome in a dialog. The logging
 * button is gated by a local switch; when it passes, the button maps both spinner labels to
 * integers and hands them to the helper.
 */
package com.almero.app.wifitest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.almero.device.wifi_log.Almero_Wifi_Log;

public class WIFI_FRAMEWORK_LOG extends Activity implements View.OnClickListener {

	private WifiManager mWifiManager = null;
	/**
	 * Created with the activity. Every button path that does work goes through this helper; only
	 * the logging path also needs the WifiManager.
	 */
	private Almero_Wifi_Log mAlmero_Wifi_Log = new Almero_Wifi_Log();

	private Spinner mSpinner_wifi_framework_layer = null;
	private Spinner mSpinner_wifi_framework_log_level = null;

	private Button mButton_set_enable_framework_logging = null;
	private Button mButton_set_save_system_log = null;
	private Button mButton_set_save_event_log = null;

	/**
	 * Labels last read from the spinners. Only the logging path writes them, and it reads them
	 * back to build its confirmation message.
	 */
	private String str_wifi_framework_layer = null;
	private String str_wifi_framework_log_level = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_framework_log);

		// Consulted only by the logging button, to refuse the request while Wi-Fi is off.
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		mSpinner_wifi_framework_layer = findViewById(R.id.spinner_wifi_framwwork_layer);
		// The spinner field must be assigned before this call, because the helper writes the
		// adapter into the field rather than taking the view as a parameter.
		SetSpinner_wifi_framework_layer(R.array.str_wifi_framwwork_layer_array);

		mSpinner_wifi_framework_log_level = findViewById(R.id.spinner_wifi_framwwork_log_level);
		SetSpinner_wifi_framework_log_level(R.array.str_wifi_framework_log_level_array);

		mButton_set_enable_framework_logging = findViewById(R.id.button_set_enable_framework_logging);
		mButton_set_enable_framework_logging.setOnClickListener(this);

		mButton_set_save_system_log = findViewById(R.id.button_save_system_log);
		mButton_set_save_system_log.setOnClickListener(this);

		mButton_set_save_event_log = findViewById(R.id.button_save_event_log);
		mButton_set_save_event_log.setOnClickListener(this);

	}

	/**
	 * The view id is tested against each button in turn, without else-if. The ids are distinct, so
	 * only one block runs per click, and every outcome, errors included, ends in a dialog with a
	 * single OK button.
	 */
	public void onClick(View v) {

		int ret_val_Get_Save_System_Log_Flag = 0;
		int ret_val_Get_Save_Event_Log_Flag = 0;

		AlertDialog.Builder alert;
		int enable_framework_layer_level = 0;

		// Both save paths are enabled by these switches. Any value other than 1 shows the
		// not-supported dialog instead of calling the helper.
		int enable_save_system_log = 1;
		int enable_save_event_log = 1;

		if (v.getId() == R.id.button_set_enable_framework_logging) {
			// Framework logging is switched off in this version
			if (enable_framework_layer_level == 1) {
				if (mWifiManager.isWifiEnabled()) {
					// The selected item is read as its label text and then mapped to a number, so
					// the labels in the array resource must match the constants in the mapping
					// methods exactly.
					str_wifi_framework_layer = mSpinner_wifi_framework_layer.getSelectedItem().toString();
					int layer = set_wifi_framework_layer(str_wifi_framework_layer);

					str_wifi_framework_log_level = mSpinner_wifi_framework_log_level.getSelectedItem().toString();
					int level = set_wifi_framework_log_level(str_wifi_framework_log_level);

					// enable WIFI Framework logging(Android system logging level)
					mAlmero_Wifi_Log.Set_WIFI_Framework_layer_level(layer, level);

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Enable Framework Logging");
					// The message echoes each label with its mapped number; for example, choosing
					// WARN(LOG.W) shows WARN(LOG.W)(5), since Log.WARN is 5.
					alert.setMessage("WIFI Framework Layer:" + str_wifi_framework_layer + "(" + layer + ")" + "\n"
							+ "WIFI Framework Log level:" + str_wifi_framework_log_level + "(" + level + ")");
					alert.setPositiveButton("OK", null);
					alert.show();

				} else {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Error of Framework logging");
					alert.setMessage("Turn on WIFI first");
					alert.setPositiveButton("OK", null);
					alert.show();

				}
			} else {

				// Alert Dialog
				alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
				alert.setTitle("Error of Framework logging");
				alert.setMessage("NOT Supported in this version");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}

		if (v.getId() == R.id.button_save_system_log) {
			if (enable_save_system_log == 1) {
				// save Android System log
				ret_val_Get_Save_System_Log_Flag = mAlmero_Wifi_Log.Get_Save_System_Log_Flag();
				if (ret_val_Get_Save_System_Log_Flag == 0) {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Save System Log");
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Save System Log Fail");
					alert.setPositiveButton("OK", null);
					alert.show();
				}
			} else {

				// Alert Dialog
				alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
				alert.setTitle("Save System Log Fail");
				alert.setMessage("NOT Supported in this version");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}

		if (v.getId() == R.id.button_save_event_log) {
			if (enable_save_event_log == 1) {
				// save Android event log
				ret_val_Get_Save_Event_Log_Flag = mAlmero_Wifi_Log.Get_Save_Event_Log_Flag();
				if (ret_val_Get_Save_Event_Log_Flag == 0) {
					
					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Save Event Log");
					alert.setPositiveButton("OK", null);
					alert.show();
				} else {

					// Alert Dialog
					alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
					alert.setTitle("Save Event Log Fail");
					alert.setPositiveButton("OK", null);
					alert.show();
				}
			} else {

				// Alert Dialog
				alert = new AlertDialog.Builder(WIFI_FRAMEWORK_LOG.this);
				alert.setTitle("Save Event Log Fail");
				alert.setMessage("NOT Supported in this version");
				alert.setPositiveButton("OK", null);
				alert.show();
			}
		}

	}

	/**
	 * Fills the layer spinner from the string-array resource id passed in, using the platform's
	 * simple item and drop-down layouts.
	 */
	private void SetSpinner_wifi_framework_layer(int itemNum) {
		ArrayAdapter<CharSequence> framework_layer;
		framework_layer = ArrayAdapter.createFromResource(this, itemNum, android.R.layout.simple_spinner_item);
		framework_layer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_wifi_framework_layer.setAdapter(framework_layer);
	}

	/**
	 * Maps a layer label to a number by exact, case-sensitive comparison. WIFI_FRAMEWORK gives 1,
	 * WPA_SUPPLICANT gives 2, and any other text gives 0. A null label would throw
	 * NullPointerException at equals.
	 */
	private int set_wifi_framework_layer(String str_wifi_framework_layer) {

		int wifi_framework_layer = 0;

		if (str_wifi_framework_layer.equals("WIFI_FRAMEWORK")) {
			wifi_framework_layer = 1;
		} else if (str_wifi_framework_layer.equals("WPA_SUPPLICANT")) {
			wifi_framework_layer = 2;
		}

		return wifi_framework_layer;
	}

	/**
	 * Same setup as the layer spinner, but it targets the log-level field, which must already be
	 * assigned from findViewById.
	 */
	private void SetSpinner_wifi_framework_log_level(int itemNum) {
		ArrayAdapter<CharSequence> framework_log_level;
		framework_log_level = ArrayAdapter.createFromResource(this, itemNum, android.R.layout.simple_spinner_item);
		framework_log_level.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_wifi_framework_log_level.setAdapter(framework_log_level);
	}

	/**
	 * Each label gives its android.util.Log priority, e.g. "WARN(LOG.W)" gives Log.WARN. Unknown
	 * text gives 0, which is below every valid priority.
	 */
	private int set_wifi_framework_log_level(String str_wifi_framework_log_level) {
		int wifi_framework_log_level = 0;

		if (str_wifi_framework_log_level.equals("VERBOSE(LOG.V)")) {
			wifi_framework_log_level = Log.VERBOSE;
		} else if (str_wifi_framework_log_level.equals("DEBUG(LOG.D)")) {
			wifi_framework_log_level = Log.DEBUG;
		} else if (str_wifi_framework_log_level.equals("INFO(LOG.I)")) {
			wifi_framework_log_level = Log.INFO;
		} else if (str_wifi_framework_log_level.equals("WARN(LOG.W)")) {
			wifi_framework_log_level = Log.WARN;
		} else if (str_wifi_framework_log_level.equals("ERROR(LOG.E)")) {
			wifi_framework_log_level = Log.ERROR;
		} else if (str_wifi_framework_log_level.equals("ASSERT(LOG.WTF)")) {
			wifi_framework_log_level = Log.ASSERT;
		}

		return wifi_framework_log_level;
	}

}
