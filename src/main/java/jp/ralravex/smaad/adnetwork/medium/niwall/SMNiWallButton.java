/*
 * Button that opens the ad wall for a zone. Each constructor gets the zone id, either from the
 * zone_id attribute in the library's XML namespace or as an argument, and then calls init. init
 * reports an impression and installs the click listener.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.ralravex.smaad.adnetwork.medium.niwall.api.NiwallReporter;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;

/**
 * ボタンクリックで広告一覧が開くボタン
 * 
 */
public class SMNiWallButton extends Button implements SAINoProguard {

	/**
	 * 出稿しているZoneID
	 */
	String zoneId;

	/**
	 * インプレッションの送信フラグ
	 */
	private boolean isImpressionSended = false;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SMNiWallButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			// Only the attribute in this exact namespace is read; a zone_id under any other
			// namespace leaves zoneId null.
			zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
		}
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public SMNiWallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
		}
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param zone_id
	 *            表示する広告のZoneID
	 */
	public SMNiWallButton(Context context, String zone_id) {
		super(context);
		zoneId = zone_id;
		init();
	}

	/**
	 * 初期化
	 */
	private synchronized void init() {
		// With no zone id the button stays a plain button: no impression is reported and no click
		// listener is set.
		if (StringUtil.isEmpty(zoneId)) {
			SdkLog.warn("not found zone_id");
		} else {
			// The flag limits each button instance to one impression report, even if init runs
			// again.
			if (!isImpressionSended) {
				isImpressionSended = true;
				NiwallReporter.reportImpression(getContext(), zoneId);
			}
			setOnClickListener(new WallButtonClickListener(this));
		}
	}
}
