/*
 * A screen for running eapol_test. Start passes the text of the args box to a CommandProcess. Stop
 * kills the running process, and Clear empties the result view. Output lines come back through a
 * Handler and are appended to the result view on the thread that created it.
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

public class EAPOLTest extends Activity {
	
	/**
	 * The handler is created during field initialisation, so it is bound to the looper of the
	 * thread that builds the activity. Lines posted by the reader threads are therefore applied to
	 * mResultView on that thread.
	 */
	private Handler mHandler = new EAPOLTestAppHandler();    
	private Button mStartButton;  
	private Button mStopButton;  
	private Button mClearButton;  
	private EditText mArgsTextBox; 
	private TextView mResultView;
	private CommandProcess mCommandProcess;    
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.eapoltestlayout);
    	mStartButton = findViewById(R.id.start);
    	if(mStartButton != null) {
    		mStartButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				startEAPOLTest();
    			}                 		
    		});
    	} 
    	
    	mStopButton = findViewById(R.id.stop);
    	if(mStopButton != null) {
    		mStopButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				stopEAPOLTest();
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
    	
    	mArgsTextBox = findViewById(R.id.args);
    	if(mArgsTextBox != null) {
    		// The box starts empty, so Start with no input runs eapol_test with no arguments.
    		mArgsTextBox.setText("");
    	} 
    	
    	mResultView = findViewById(R.id.result);  
        // A single CommandProcess serves the whole activity, so pressing Start again while a run
        // is active is refused and only logged.
        mCommandProcess = new CommandProcess("EAPOL_TEST", "eapol_test", mHandler);	
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("EAPOLTest", "EAPOLTest onDestroy");
		// Destroys any running eapol_test so that it does not outlive the screen.
		mCommandProcess.onDestroy();      
	}     
	
	private class EAPOLTestAppHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what=1 carries one output line and what=2 the end marker. Both are appended the same
			// way, and other codes are ignored.
			switch (msg.what) {
			case 1 :				
				String viewStr = (String)msg.obj;
				mResultView.append("\n" + viewStr);  		
				break;
				
			case 2 :
				String viewStr2 = (String)msg.obj;
				Log.d("EAPOLTest", "End Test Handler");
				mResultView.append("\n" + viewStr2); 
				break;
			}
		}
	};
	
	private void clearResultView() {
		mResultView.setText("");  
	}
	
	private void stopEAPOLTest() { 
		Log.d("EAPOLTest", "Stop EAPOLTest");
		mCommandProcess.stopCommandProcess();  	
	}

	private void startEAPOLTest() { 		
		String ipAddrStr = mArgsTextBox.getText().toString();
		Log.d("EAPOLTest", "startEAPOLTest, " + ipAddrStr);
		// The boolean result is ignored, so a refused or failed start shows nothing in the result
		// view.
		mCommandProcess.startCommandProcess(ipAddrStr);  		
	}	
}
