package jp.ralravex.smaad.reward.medium.wall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;

import jp.ralravex.smaad.reward.medium.wall.api.RequestLauncher;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;

/**
 * Button that opens the reward wall for its zone and user when clicked.
 */
public class SMRewardWallButton extends Button implements SAINoProguard {
    String zoneId;
    String user;
    HashMap params;
    private boolean isImpressionSended = false;

    public SMRewardWallButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
        }
        init();
    }

    public SMRewardWallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            zoneId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
        }
        init();
    }

    public SMRewardWallButton(Context context, String zone_id) {
        super(context);
        zoneId = zone_id;
        init();
    }

    /**
     * The user the wall opens for; without one a click opens nothing.
     */
    public void setUser(String user) {
        this.user = user;
    }

    private synchronized void init() {
        // Without a zone id the button gets no click listener.
        if (StringUtil.isEmpty(zoneId)) {
            SdkLog.warn("not found zone_id");
        } else {
            // At most one impression per button instance.
            if (!isImpressionSended) {
                isImpressionSended = true;
                RequestLauncher.sendImpression(getContext(), zoneId);
            }
            setOnClickListener(new ButtonClickListener(this));
        }
    }
}
