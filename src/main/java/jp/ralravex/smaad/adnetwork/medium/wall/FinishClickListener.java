/*
 * Dialog button listener that finishes the wall activity whichever button was pressed, since the
 * button index is ignored.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
	final SMWallActivity activity;
	
	
	FinishClickListener(SMWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
