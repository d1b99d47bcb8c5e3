/*
 * Transparent, untitled dialog that hosts one cut-in ad. showAdDialog starts the chain: after the
 * advertising id arrives, loadAd creates a CutinZoneLoader, its result reaches setView, and the
 * dialog shows only when the chosen view reports it has loaded. dismiss always runs exit.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import jp.ralravex.smaad.adnetwork.medium.movecutin.controller.CutinZoneLoader;
import jp.ralravex.smaad.adnetwork.medium.movecutin.model.AdResponse;
import jp.ralravex.smaad.adnetwork.medium.movecutin.slider.AbstractAdView;
import jp.ralravex.smaad.adnetwork.medium.movecutin.slider.MoveCutinView;
import jp.ralravex.smaad.adnetwork.medium.movecutin.slider.MoveCutinPopupView;
import jp.ralravex.smaad.core.AdRequestSender;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.SAINoProguard;

public class SMMoveCutinDialog extends Dialog implements SAINoProguard {

  private String zoneId;
  private AbstractAdView view;
  private CutinZoneLoader zoneDataManager;

  // --------------------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------------------

  SMMoveCutinDialog(Context context, String zoneId) {
    super(context);
    this.zoneId = zoneId;
    // Window features must be requested before content is set, so this stays ahead of the
    // setContentView call in setView.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    ColorDrawable bg = new ColorDrawable(Color.TRANSPARENT);
    getWindow().setBackgroundDrawable(bg);
  }

  // --------------------------------------------------------------------------------
  // Implementations
  // --------------------------------------------------------------------------------

  final void exit() {
    try {
      if (view != null) {
        try {
          view.release();
        } catch (Exception ex) {
          SdkLog.error(ex);
        }
        view = null;
      }
      if (zoneDataManager != null) {
        try {
          zoneDataManager.destroy();
        } catch (Exception ex) {
          SdkLog.error(ex);
        }
        zoneDataManager = null;
      }
    } catch (Exception ex) {
      SdkLog.error(ex);
    }
  }

  final void loadAd() {
    zoneDataManager = new CutinZoneLoader(getContext(), zoneId, new DialogDataListener(this));
  }

  final void setView(AdResponse data) {
    // Ad type "1" uses the popup view at the window's default size, and "0" stretches the window
    // to full screen for the cut-in view. Any other value exits, leaving view null, so
    // setContentView is skipped.
    if ("1".equals(data.getSettings().getAdType())) {
      view = new MoveCutinPopupView(getContext(), zoneId, data, new DialogViewListener(this));
    } else if ("0".equals(data.getSettings().getAdType())) {
      getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      view = new MoveCutinView(getContext(), zoneId, data, new DialogViewListener(this));
    } else {
      exit();
    }
    if (view != null) {
      setContentView(view);
    }
  }

  public static void showAdDialog(Context context, String zoneId) {
    AdRequestSender.fetchAdvertisingId(context, new AdIdCallback(context, zoneId));
  }

  @Override
  public void dismiss() {
    super.dismiss();
    exit();
  }
}
