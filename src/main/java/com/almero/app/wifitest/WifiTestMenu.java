/*
 * Builds a preference screen from a layout resource and, if the screen has a certification list,
 * wires a change listener to it. The listener stores each selection itself. onResume sets the list
 * back to 0 every time the screen returns to the foreground, so a choice does not outlast leaving
 * the screen.
 */
package com.almero.app.wifitest;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class WifiTestMenu extends PreferenceActivity{
	
	private ListPreference mWifiCertificationSettings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreatePreferences();
	}
	private void onCreatePreferences() {
		addPreferencesFromResource(R.layout.wifitestmenulayout);
		mWifiCertificationSettings = (ListPreference) getPreferenceScreen().findPreference("certification_pref");
		if(mWifiCertificationSettings != null) {
			mWifiCertificationSettings.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() { 
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					return onWifiCertificationSelect(preference,newValue); 
				} 
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mWifiCertificationSettings.setValue("0");
	}
	
	private boolean onWifiCertificationSelect(Preference preference,
			Object newValue) {
		// The listener stores the new value with setValue and then returns false. Returning false
		// tells the preference framework not to apply the change itself, so the explicit setValue
		// is what records the choice.
		String settingValue = (String) newValue;
		if (settingValue != null) {
			mWifiCertificationSettings
					.setValue(settingValue);
			try {
				Integer.parseInt(settingValue);
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}
}
