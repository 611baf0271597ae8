/*
 * A preference screen with two checkboxes and a debug log row. The power checkbox sets the system
 * property wlan.debug.tistrp to "1" or "0", but only while Wi-Fi is enabled. The sleep checkbox
 * acquires or releases a full wake lock made in onCreate. Both change listeners return false so
 * that the framework does not apply the tapped value. Instead, each handler unchecks its box first
 * and checks it only once the action has succeeded, so a box shows what actually happened. Results
 * and errors are written to the DebugScreenPreference log, and onDestroy releases the wake lock if
 * it is still held.
 */
package com.almero.app.wifitest;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.util.Log;

public class TisTrpTest extends PreferenceActivity {

	private WifiManager mWifiManager = null;
	private PowerManager mPM = null;
	/**
	 * Static, so the last value read from the scan-always setting is shared by every instance of
	 * this screen.
	 */
	static int wifi_scan_always_state = 0;
	
	private CheckBoxPreference mPowerControl;
	private CheckBoxPreference mSleepControl;
	private DebugScreenPreference mDebugScreen;
	
	/**
	 * Stays null if no PowerManager is available. Both the sleep handler and onDestroy check for
	 * that.
	 */
	PowerManager.WakeLock mWL = null;
	
	/**
	 * Mirror what each checkbox shows after its last change. Here they are only written and
	 * logged.
	 */
	boolean mWifiActiveOn = false;
	boolean mPmAcquireOn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreatePreferences();
        
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        mPM = (PowerManager) getSystemService(POWER_SERVICE);
        if(mPM != null){
        	// A full wake lock, tagged "TISTRP", keeps the device awake for as long as it is held.
        	mWL = mPM.newWakeLock(PowerManager.FULL_WAKE_LOCK, "TISTRP");
        }

        Log.e("SKYAdHoc", "[TISTRP] onCreate");
	}	
	

	/**
	 * Connect preferences to layout items
	 */
	private void onCreatePreferences() {			
		// Must run before the findPreference lookups below, which search the screen this call
		// inflates.
		addPreferencesFromResource(R.layout.tistrplayout);	
        Log.e("SKYAdHoc", "[TISTRP] onCreatePreferences, " + mWifiActiveOn + ", " + mPmAcquireOn);
	        
        PreferenceScreen ps = getPreferenceScreen();
        mPowerControl = (CheckBoxPreference) ps.findPreference("wifi_pc_pref");
        mSleepControl = (CheckBoxPreference) ps.findPreference("sleep_pref");
        mDebugScreen = (DebugScreenPreference) ps.findPreference("debugscreen_pref");

        if (mPowerControl != null) {
        	mPowerControl.setOnPreferenceChangeListener(
        			new Preference.OnPreferenceChangeListener() {
        		public boolean onPreferenceChange(Preference preference, Object newValue) {
        			return onPowerControlChange(preference, newValue);
        		}
        	});
        }
        
        if (mSleepControl != null) {
        	mSleepControl.setOnPreferenceChangeListener(
        			new Preference.OnPreferenceChangeListener() {
        		public boolean onPreferenceChange(Preference preference, Object newValue) {
        			return onSleepControlChange(preference, newValue);
        		}
        	});
        }
	}
	
	@Override
	public void onResume() {
        Log.e("SKYAdHoc", "[TISTRP] onResume, " + mWifiActiveOn + ", " + mPmAcquireOn);
	        
		super.onResume();
	}
	    
	@Override
	public void onDestroy() {
	     super.onDestroy();	    	     		     
         Log.e("SKYAdHoc", "[TISTRP] onDestroy, " + mWifiActiveOn + ", " + mPmAcquireOn);
         // The isHeld check avoids releasing a lock that was never acquired or was already
         // released by unchecking the box.
         if (mWL != null && mWL.isHeld())
        	 mWL.release();
	     	     
	}
    
    private boolean onPowerControlChange(Preference preference, Object newValue) {    	
    	Boolean isEnable = (Boolean) newValue;
    	// Unchecking first means every error branch below leaves the box unchecked and
    	// mWifiActiveOn false.
    	mPowerControl.setChecked(false);
    	mWifiActiveOn = false;
        Log.e("SKYAdHoc", "[TISTRP] onPowerControlChange, " + mWifiActiveOn + ", " + mPmAcquireOn);
        
    	if (mWifiManager == null) {
    		mDebugScreen.addDebugLine("error : set Power Mode, WifiManager is NULL");
    	} else {
    		if (!mWifiManager.isWifiEnabled()) {
    			mDebugScreen.addDebugLine("error : Enable WIFI first");
    		} else {
    			// Reads the global scan-always setting, defaulting to 0. When it is 1, a broadcast
    			// asks for that mode to be turned off before the property is written.
    			wifi_scan_always_state = Settings.Global.getInt(getContentResolver(),Settings.Global.WIFI_SCAN_ALWAYS_AVAILABLE, 0);
    			if(wifi_scan_always_state == 1){
    				Log.e("SKYAdHoc", "wifi_scan_always_state = " + wifi_scan_always_state);
    				Intent intentScanStop = new Intent();
    				intentScanStop.setAction("android.factory.wifi.intent.action.scan_always_disable");
    				sendBroadcast(intentScanStop);
    			}
    			if (isEnable == true) {
    				Log.e("SKYAdHoc", "[TISTRP] onPowerControlChange, " + isEnable);
    				SystemProperties.set("wlan.debug.tistrp","1");
    			} else {
    				Log.e("SKYAdHoc", "[TISTRP] onPowerControlChange, " + isEnable);
    				SystemProperties.set("wlan.debug.tistrp","0");
    			}
    			// Only enabling is written to the debug log. Disabling shows up in logcat alone.
    			if(isEnable)
    				mDebugScreen.addDebugLine("set Power Active : " + isEnable);
    			
    			mWifiActiveOn = isEnable;
    			mPowerControl.setChecked(mWifiActiveOn);
    		}
    	}
    	
    	// Returning false stops the framework from applying newValue itself. The checkbox was
    	// already set by hand at this point.
    	return false;
    }

    private boolean onSleepControlChange(Preference preference, Object newValue) {    	    	
    	Boolean isEnable = (Boolean) newValue;
    	mSleepControl.setChecked(false);
    	mPmAcquireOn = false;
        Log.e("SKYAdHoc", "[TISTRP] onSleepControlChange, " + mWifiActiveOn + ", " + mPmAcquireOn);
    	
    	if (isEnable == true) {
    		if (mWL != null){ 
    			// Acquired with no timeout, so the lock is held until the box is unchecked or the
    			// activity is destroyed.
    			mWL.acquire();
    			mDebugScreen.addDebugLine("Disable phone sleep");
    			mPmAcquireOn = true;
    		} else {
    			mDebugScreen.addDebugLine("error : Disable phone sleep, WL is null");
    		}
    	} else {
    		if (mWL != null){
    			// Releases only a lock that is held. The "Enable phone sleep" line is logged
    			// either way, and mPmAcquireOn stays false.
    			if (mWL.isHeld())
    				mWL.release();
    			mDebugScreen.addDebugLine("Enable phone sleep");
    		} else {
    			mDebugScreen.addDebugLine("error : Enable phone sleep, WL is null");
    		}
    	}
    	
		// Checked only when the acquire branch ran. Both a release and a null lock leave the box
		// unchecked.
		mSleepControl.setChecked(mPmAcquireOn);
    	
		// False keeps the framework from overriding the state set on the line above.
		return false;
    }
}
