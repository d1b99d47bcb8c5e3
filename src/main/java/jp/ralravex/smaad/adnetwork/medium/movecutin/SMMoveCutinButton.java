/*
 * Button that opens a cut-in ad dialog for a zone when tapped. The zone id comes from the zone_id
 * layout attribute or from a constructor. init then reports an open once and installs the click
 * listener.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinHelper;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;
import jp.ralravex.smaad.util.StringUtil;

public class SMMoveCutinButton extends Button implements SAINoProguard {

  String zoneId;
  /**
   * Guards reportOpen so this button instance reports an open at most once.
   */
  private boolean openReported = false;

  // --------------------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------------------

  public SMMoveCutinButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      // Read under the library namespace rather than android:, so layouts must declare zone_id
      // with that namespace prefix.
      zoneId = attrs.getAttributeValue(
          "http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
    }
    init();
  }

  public SMMoveCutinButton(Context context, String zoneId) {
    super(context);
    this.zoneId = zoneId;
    init();
  }

  public SMMoveCutinButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (attrs != null) {
      zoneId = attrs.getAttributeValue(
          "http://schemas.android.com/apk/lib/jp.ralravex", "zone_id");
    }
    init();
  }

  // --------------------------------------------------------------------------------
  // Implementation
  // --------------------------------------------------------------------------------

  private synchronized void init() {
    // Without a zone id no listener is set, so a tap does nothing beyond default Button behavior.
    if (StringUtil.isEmpty(zoneId)) {
      SdkLog.warn("not found zone_id");
    } else {
      if (!openReported) {
        openReported = true;
        CutinHelper.reportOpen(getContext(), zoneId);
      }
      setOnClickListener(new ButtonClickListener(this));
    }
  }
}
