/*
 * Runs on the thread of the handler it is posted to: it first notifies the view's listener of the
 * tap, then opens the tap URL built by AdTapTask.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.net.Uri;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.intent.IntentLauncher;
import jp.ralravex.smaad.util.SdkLog;

/**
 * Open実処理を実行する(UIスレッドで実行される)
 * 
 */
class AdTapOpenTask implements Runnable {
	final AdTapTask task;
	final Uri tapUri;

	AdTapOpenTask(AdTapTask task, Uri tapUri) {
		this.task = task;
		this.tapUri = tapUri;
	}

	@Override
	public void run() {
		// 追加リスナのイベントを呼び出す
		SdkLog.debug("onTapIconAd");
		// A null listener only skips the callback; the URL is still opened.
		if (task.iconView.listener != null) {
			task.iconView.listener.onTapIconAd(task.iconView);
		}

		IntentLauncher.openUrl(task.iconView.getContext(), tapUri.toString());
	}

}
