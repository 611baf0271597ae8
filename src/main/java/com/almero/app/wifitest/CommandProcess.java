/*
 * Runs one external command at a time and forwards each line it prints to a Handler.
 * startCommandProcess launches the process with Runtime.exec and starts two reader threads, one
 * for standard error and one for standard output; both post each line as a what=1 message. The
 * standard-output thread also does the cleanup: it waits for the error thread and the process,
 * destroys the process, clears mCmdProcess, and posts a what=2 end marker. mCmdProcess is the
 * state all threads share. Null means idle. stop and onDestroy set it to null, which also tells
 * both readers to stop forwarding lines.
 */
package com.almero.app.wifitest;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

public class CommandProcess {
	
	/**
	 * Volatile so that a null written by stopCommandProcess on the UI thread is seen by the reader
	 * threads, which check it after every line.
	 */
	private volatile Process mCmdProcess = null; 
	private String mTestName;
	private String mCommand;
	private Handler mHandler;
	
	public CommandProcess(String test, String cmd, Handler handler){
		mTestName = test;
		mCommand = cmd;
		mHandler = handler;
	}
	
	public void onDestroy() {
		Log.d("SKYAdHoc", "CommandProcess onDestroy");
		// Copying to a local means the null check and destroy use the same reference even if a
		// reader thread clears the field in between.
		Process ls_proc = mCmdProcess;
		if(ls_proc != null){
			ls_proc.destroy();
			mCmdProcess = null;
		}    	
	}
	
	public void stopCommandProcess() {
		Log.d("SKYAdHoc", "Stop CommandProcess");
		Process ls_proc = mCmdProcess;
		if(ls_proc != null){
			ls_proc.destroy();
			mCmdProcess = null;
		}
	}
	
	public boolean startCommandProcess(String args) {
		boolean ret = false;
    	// A start is refused while a process is still held. A caller must stop the current run, or
    	// wait for it to end, before starting another.
    	if(mCommand != null && mHandler != null && mCmdProcess == null) {  
    		Runtime r = Runtime.getRuntime();
    		// The command and its arguments are joined with one space and split again by exec on
    		// whitespace. For example, "ping" plus "-c 20 host" runs ping with three arguments.
    		// Empty args leave only a trailing space, which the split drops.
    		String cmd = mCommand + " " + args; 
    		Log.d("SKYAdHoc", "startCommandProcess, " + cmd);
    		try {
    			mCmdProcess = r.exec(cmd);
    			Log.d("SKYAdHoc", "exec cmd, " + cmd);
    		} catch (IOException ioe) {
    			Log.d("SKYAdHoc", "startCommandProcess, cmd_error : " + ioe.toString() );
    			// On failure no thread is started and mCmdProcess stays null, so a later start can
    			// be tried again.
    			return ret;
    		}    		
    		// Thread names are the test name plus "1" for the error reader and "2" for the output
    		// reader.
    		cpErrorThread = new Thread(null, cpErrorProcess, mTestName+"1");
    		cpErrorThread.start();
    		cpNormalThread = new Thread(null, cpNormalProcess, mTestName+"2");
    		cpNormalThread.start();
    		ret = true;
    	}
    	else {
    		Log.d("SKYAdHoc", "startCommandProcess error, no cmd or no handler or reStart");
    	}  	
    	return ret;
    }
    
    private void normalInStreamThreadFun() {	
    	DataInputStream ls_in = null;	  
    	Process ls_proc = mCmdProcess;
    	if(ls_proc != null)
    		ls_in = new DataInputStream(ls_proc.getInputStream());
    	
    	if(ls_in != null){
    		String ls_str;
    		Log.d("SKYAdHoc", "normalInStreamThreadFun, Start");
    		try{
    			while((ls_str = ls_in.readLine())!=null) {
    				// Checked after each line so that a stop ends forwarding at the next line,
    				// even though readLine may still return buffered output.
    				if(mCmdProcess != null){     
    					Log.d("SKYAdHoc", "append, " + ls_str);
    					Message msg = mHandler.obtainMessage(1, ls_str); 
    					mHandler.sendMessage(msg);
    				}
    				else {
    					break;
    				}
    			}    		
    		}catch(Exception e) {
    			Log.d("SKYAdHoc", "commandProcess Normal Thread, in_error : " + e.toString());
    		}
    	}  
    	
    	if(ls_in != null){
    		try {
    			ls_in.close();
    		}         
    		catch (IOException ioe) {
    			Log.d("SKYAdHoc", "commandProcess Normal Thread, in_close_error : " + ioe.toString() );
    		}
    	} 
    	
    	// Reading the field again tells the two endings apart. Non-null means the output reached
    	// its end on its own. Null means stop or onDestroy has already destroyed the process.
    	ls_proc = mCmdProcess;
    	if(ls_proc != null){
    	    try {
    	        // Joining the error thread first means all of its lines are posted before the end
    	        // marker. waitFor then waits for the process to exit before it is destroyed. Any
    	        // exception here is ignored, and the end marker is still sent.
    	        cpErrorThread.join();
    	        ls_proc.waitFor();
    	        ls_proc.destroy();
    	        mCmdProcess = null; 
    	    }
    	    catch (Exception e){

    	    }
    	}
    	// The what=2 end marker is sent on every path, whether the run finished by itself, was
    	// stopped, or its streams failed.
    	String ls_str = "------------------------ End of Test ------------------------\n";
    	Message msg =  mHandler.obtainMessage(2, ls_str); 
		mHandler.sendMessage(msg);
    	Log.d("SKYAdHoc", "normal read Thread end ");    	
    }
    
    
    private Thread cpNormalThread = null;
    private Runnable cpNormalProcess = new Runnable() {
    	public void run( ) { 
    		normalInStreamThreadFun( );
    	}
    };

    /**
     * Mirrors the output reader for standard error but never touches the process. Destroying the
     * process is left to the output thread, which joins this one.
     */
    private void errorInStreamThreadFun() {        
    	DataInputStream ls_err_in = null;
    	Process ls_proc = mCmdProcess;
    	if(ls_proc != null) 
    		ls_err_in = new DataInputStream(ls_proc.getErrorStream());
		if(ls_err_in != null)	{ 
			try {
				String ls_str;
					Log.d("SKYAdHoc", "errorInStreamThreadFun, Start");
					while((ls_str = ls_err_in.readLine())!=null) {
						if(mCmdProcess != null){
							Log.d("SKYAdHoc", "append error: " + ls_str);	
							Message msg = mHandler.obtainMessage(1, ls_str); 
							mHandler.sendMessage(msg);
						}
						else {
							break;
						}
					}
			}catch(Exception e) {        		
				Log.d("SKYAdHoc","readLine_error() IOException");
			}
			Log.d("SKYAdHoc", "error read end ");
		}
		if(ls_err_in != null) {
			try	{
				ls_err_in.close();
			}
			catch (IOException ioe) {
				Log.d("SKYAdHoc", "commandProcess Error Thread, error_close_error : " + ioe.toString() );      		
			}        	
		}
    	Log.d("SKYAdHoc", "error read Thread end ");
    }
    
    private Thread cpErrorThread = null;
    private Runnable cpErrorProcess = new Runnable() {
    	public void run( )											{
    		errorInStreamThreadFun( );
    	}
    };
}
