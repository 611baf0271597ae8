/*
 * A screen for running iperf with arguments taken from the cmd box. The DT list button offers
 * preset argument strings: choosing row i of the dt_lst array puts mValueList[i] into the box. The
 * options menu opens a dialog that rewrites those presets, swapping a fixed address literal for
 * the typed target address. Start and Stop drive a CommandProcess whose output lines reach the
 * result view through IperfTestAppHandler. mValueList is the state shared by the two dialogs.
 */
package com.almero.app.wifitest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class IperfTest extends Activity {
	
	private Handler mHandler = new IperfTestAppHandler();    
	private Button mStartButton;  
	private Button mStopButton;  
	private Button mClearButton;  
	private Button mDTListButton;  
	private EditText mCmdTextBox;
	private EditText mIpAddrText; 
	private TextView mResultView;
	private CommandProcess mCommandProcess;    
	/**
	 * Holds the argument strings for the DT list. It is indexed in parallel with the dt_lst
	 * labels, so both arrays must have the same length and order.
	 */
	String [] mValueList;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.iperftestlayout);
    	mStartButton = findViewById(R.id.start);
    	if(mStartButton != null) {
    		mStartButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				startIperfTest();
    			}                 		
    		});
    	} 
    	
    	mStopButton = findViewById(R.id.stop);
    	if(mStopButton != null) {
    		mStopButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				stopIperfTest();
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
    	
    	mDTListButton = findViewById(R.id.dtlist);
    	if(mDTListButton != null) {
    		mDTListButton.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View arg0) {
    				showDTlistDialog();
    			}                 		
    		});
    	}   
    	mCmdTextBox = findViewById(R.id.cmd);
    	mResultView = findViewById(R.id.result);
    	// Loaded once here. A confirmed target-address dialog replaces it with a rewritten copy.
    	mValueList = this.getResources().getStringArray(R.array.dt_lst_values);
    	mCommandProcess = new CommandProcess("IPERFTEST", "iperf", mHandler);	
        
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 0 is the value matched by case 0 in onOptionsItemSelected.
		menu.add(0, 0, 0, "Target IP address");
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Returns true only for the target-address item, so any other item is left for other
		// handling.
		boolean retval = true;
		switch (item.getItemId()) {
			case 0: createIpAddrDialog();
				break;
			default : retval = false;
				break;
		}
		return retval;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("SKYAdHoc", "IperfTest onDestroy");
		mCommandProcess.onDestroy();      
	}
	
	private void createIpAddrDialog() {
		// A new EditText is made for each dialog and stored in the field, so the OK listener
		// always reads the box of the dialog just shown.
		mIpAddrText = new EditText(this);
		AlertDialog ipaddrDlg = new AlertDialog.Builder(this)
			.setTitle("Set Target Address")
			.setView(mIpAddrText)
			.setPositiveButton("OK", onIpAddrDialogClick)
			.create();
		
		Window window = ipaddrDlg.getWindow();
		// Gives the dialog the system-alert window type instead of the activity's own window.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		ipaddrDlg.show();
	}
    
    DialogInterface.OnClickListener onIpAddrDialogClick
		    = new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {
    		dialog.dismiss();
    		switch (which) {
    		// BUTTON1 is the value delivered for the positive OK button. Any other button only
    		// dismisses the dialog.
    		case DialogInterface.BUTTON1: // OK button
    			mResultView.append("\nSet Target Address : " + mIpAddrText.getText().toString());
    			// Starting again from the resource values lets a second address change take
    			// effect. After the first change, the literal would no longer be in mValueList for
    			// replace to find.
    			mValueList = getResources().getStringArray(R.array.dt_lst_values);
    			for (int i=0; i<mValueList.length; i++) {
    				// Every occurrence in every preset is replaced, and presets without the
    				// literal stay as they are. An empty box replaces the literal with nothing.
    				mValueList[i] = mValueList[i].replace("192.168.10.52", mIpAddrText.getText().toString());
    			}
    			break;
    		}		    		
    	}			
    };
	
	private class IperfTestAppHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what=1 carries one output line and what=2 the end marker. Both are appended to the
			// result view.
			switch (msg.what) {
			case 1 :				
				String viewStr = (String)msg.obj;
				mResultView.append("\n" + viewStr);  		
				break;
				
			case 2 :
				String viewStr2 = (String)msg.obj;
				Log.d("SKYAdHoc", "End Test Handler");
				mResultView.append("\n" + viewStr2); 
				break;
			}
		}
	};
	
	private void clearResultView() {
		mResultView.setText("");  
	}
	
	private void stopIperfTest() { 
		Log.d("SKYAdHoc", "Stop IperfTest");
		mCommandProcess.stopCommandProcess();  	
	}
	
	private void showDTlistDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("DT list");
		builder.setItems(R.array.dt_lst, 
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				Log.d("SKYAdHoc", "onClick, " + which);
				// which is the row position in dt_lst, used directly as an index into mValueList.
				mCmdTextBox.setText(mValueList[which]);
			}                       
		});	  		
		builder.show();        
	}

	private void startIperfTest() { 		
		String ipAddrStr = mCmdTextBox.getText().toString();
		Log.d("SKYAdHoc", "startIperfTest, " + ipAddrStr);
		// The box text becomes the whole argument string after "iperf". With an empty box, iperf
		// runs with no arguments.
		mCommandProcess.startCommandProcess(ipAddrStr);  		
	}	
}
