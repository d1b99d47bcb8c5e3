/*
 * One pending load request: its key, its reply handler and its callback.
 */
package jp.ralravex.smaad.core.cache;

import android.os.Handler;

public class Listener {

    public String key;

    public Handler handler;

    public LoadCallback callback;
}
