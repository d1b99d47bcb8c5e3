/*
 * Builds the tap URI for the ad the view currently holds, away from the UI thread, then posts an
 * AdTapOpenTask to the handler so that the URL is opened on the handler's thread.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.net.Uri;
import android.os.Handler;

import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.core.ProductType;
import jp.ralravex.smaad.util.DeviceIdentifier;
import jp.ralravex.smaad.util.SdkLog;

/**
 * タップURLを生成する(バックグラウンドスレッドで実行される)
 * 
 */

class AdTapTask implements Runnable {
	final SMIconView iconView;
	final Handler handler;

	AdTapTask(SMIconView iconView, Handler handler) {
		this.iconView = iconView;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// iconAdDataModel is set in IconBitmapLoadCallback.showBitmap; until then a tap does
			// nothing.
			if (iconView.iconAdDataModel != null) {
				// TAP URLを生成
				final Uri tapUri = AdRequestSender.buildUri(iconView.getContext(), ProductType.Media, true, iconView.iconAdDataModel.tapPath,
						new String[][]{{"di", DeviceIdentifier.get(iconView.getContext(), true)}});

				// 画面を開かなくてはいけないのでUIスレッドで実行する。
				handler.post(new AdTapOpenTask(this, tapUri));
			}
		} catch (Exception e) {
			// Any failure while building the URI is logged, and no open task is posted.
			SdkLog.error(e);
		}
	}
}
