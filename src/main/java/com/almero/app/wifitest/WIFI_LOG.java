/*
 * Hosts the two logging screens as tabs. Each tab gets an Intent naming its activity, so the tab
 * host starts and embeds that activity, with FRAMEWORK LOG added first and KERNEL LOG second.
 */
package com.almero.app.wifitest;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class WIFI_LOG extends TabActivity {
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_log);

        TabHost tabHost = getTabHost();

        Intent intent_WIFI_FRAMEWORK_LOG = new Intent().setClass(this, WIFI_FRAMEWORK_LOG.class);
        tabHost.addTab(tabHost.newTabSpec("WIFI_FRAMEWORK_LOG")
                            .setIndicator("FRAMEWORK LOG")        // label text
                            .setContent(intent_WIFI_FRAMEWORK_LOG));  // content view

        Intent intent_WIFI_KERNEL_LOG = new Intent().setClass(this, WIFI_KERNEL_LOG.class);
        tabHost.addTab(tabHost.newTabSpec("WIFI_KERNEL_LOG")
                            .setIndicator("KERNEL LOG")
                            .setContent(intent_WIFI_KERNEL_LOG));

        // Index 0 is the first tab added, so the framework screen is shown when the host opens.
        tabHost.setCurrentTab(0);
    	
    }
    
}
