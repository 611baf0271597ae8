/*
 * A screen for running ping with arguments typed into a text box. Start hands the box text to a
 * CommandProcess that runs "ping". Stop kills it, and Clear empties the result view. Each output
 * line and the final end marker come back through PingTestAppHandler, which appends them to
 * mResultView on the thread that created the handler.
 */
package com.almero.app.wifitest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PingTest extends Activity {
	
	/**
	 * Created during field initialisation, so messages from the reader threads are handled on the
	 * looper of the thread that builds the activity.
	 */
	private Handler mHandler = new PingTestAppHandler();    
	private Button mStartButton;  
	private Button mStopButton;  
	private Button mClearButton;  
	private EditText mIpAddrTextBox; 
	private TextView mResultView;
	private CommandProcess mCommandProcess;    
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pingtestlayout);
    	mStartButton = findViewById(R.id.start);
    	if(mStartButton != null) {
    		mStartButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				startPingTest();
    			}                 		
    		});
    	} 
    	
    	mStopButton = findViewById(R.id.stop);
    	if(mStopButton != null) {
    		mStopButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				stopPingTest();
    			}                 		
    		});
    	} 
    	
    	mClearButton = findViewById(R.id.clear);
    	if(mClearButton != null) {
    		mClearButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				clearResultView();
    			}                 		
    		});
    	}  
    	
    	mIpAddrTextBox = findViewById(R.id.ipaddr);
    	if(mIpAddrTextBox != null) {
    		// The default includes -c 20, which makes ping stop after 20 echo requests. The run
    		// then ends by itself and the end marker appears. Without -c, ping runs until Stop is
    		// pressed.
    		mIpAddrTextBox.setText("-c 20 192.168.10.1");
    	} 
    	
    	mResultView = findViewById(R.id.result);  
        // One CommandProcess per activity, so a second Start during a run is refused and only
        // logged.
        mCommandProcess = new CommandProcess("PINGTEST", "ping", mHandler);	
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("PingTest", "PingTest onDestroy");
		// Destroys any running ping so that it does not keep running after the screen is gone.
		mCommandProcess.onDestroy();      
	}    

	
	private class PingTestAppHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what=1 is one line of ping output and what=2 the end marker. Both are appended the
			// same way.
			switch (msg.what) {
			case 1 :				
				String viewStr = (String)msg.obj;
				mResultView.append("\n" + viewStr);  		
				break;
				
			case 2 :
				String viewStr2 = (String)msg.obj;
				Log.d("PingTest", "End Test Handler");
				mResultView.append("\n" + viewStr2); 
				break;
			}
		}
	};
	
	private void clearResultView() {
		mResultView.setText("");  
	}
	
	private void stopPingTest() { 
		Log.d("PingTest", "Stop PingTest");
		mCommandProcess.stopCommandProcess();  	
	}

	private void startPingTest() { 		
		String ipAddrStr = mIpAddrTextBox.getText().toString();
		Log.d("PingTest", "startPingTest, " + ipAddrStr);
		// The result of the start call is ignored. A refused start leaves the result view
		// unchanged.
		mCommandProcess.startCommandProcess(ipAddrStr);  		
	}	
}
