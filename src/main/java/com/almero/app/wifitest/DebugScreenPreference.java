/*
 * A preference row, built from the debugscreen layout, that shows a scanning label, a progress bar
 * and a growing debug log. Callers change only the log: addDebugLine appends to the stored text
 * and calls notifyChanged. When the list rebinds the row, onBindView copies the stored values into
 * the views.
 */
package com.almero.app.wifitest;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DebugScreenPreference extends Preference {

	private String mScanTextStr = "";
	private boolean mProgressBarBool = false;
	private String mDebugWindowStr = "";

	public DebugScreenPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.debugscreen);
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		TextView scanText = view.findViewById(R.id.scanning_text);
		ProgressBar progBar = view.findViewById(R.id.scanning_progress);
		TextView debugWindow = view.findViewById(R.id.debug_window);

		int barVisibility = (mProgressBarBool ? View.VISIBLE : View.INVISIBLE);
		// Each view is null-checked, so the row still binds if the layout lacks one of these ids.
		if (progBar != null) {
			progBar.setVisibility(barVisibility);
		}

		if (scanText != null) {
			scanText.setText(mScanTextStr);
		}
		
		if (debugWindow != null) {
			debugWindow.setText(mDebugWindowStr);
		}
	}

    public void addDebugLine(String debugLine) {
    	// Each call adds one newline-terminated line. Nothing here ever clears the text, so the
    	// log keeps everything written during the preference's life.
    	mDebugWindowStr += (debugLine + "\n");
    	notifyChanged();
    }
	
}
