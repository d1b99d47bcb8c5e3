/*
 * Closes the wall activity when any button of the dialog this listener is attached to is pressed.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final SMRewardWallActivity activity;

    FinishDialogListener(SMRewardWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
