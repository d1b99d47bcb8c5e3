/*
 * A progress bar that, while animate is true, climbs towards each new value one step at a time
 * through ProgressHandler instead of jumping to it.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

final class SmoothProgressBar extends ProgressBar {
    public boolean animate = true;
    int targetProgress = 0;
    int stepDelay = 0;
    boolean animating = false;

    Handler handler = new ProgressHandler(this);

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgressDirect(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setProgress(int progress) {
        if (!animate || handler == null) {
            setProgressDirect(progress);
        } else if (progress >= 100) {
            setProgressDirect(progress);
        } else {
            // A value below the current one first resets the bar to 0, and the bar then animates
            // up from there.
            if (getProgress() > progress) {
                setProgressDirect(0);
            }
            handler.sendMessage(Message.obtain(null, 1, progress, 0));
        }
    }
}
