/*
 * Runs when the advertising id lookup finishes. On success it starts the cut-in service for the
 * zone and builds a dialog that back press or an outside touch can cancel; that dialog's loadAd
 * begins fetching zone data. On failure it only logs.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin;

import android.content.Context;

import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.adnetwork.medium.movecutin.service.SMMoveCutinService;
import jp.ralravex.smaad.util.SdkLog;

final class AdIdCallback implements BooleanCallback {

  final Context context;
  final String zoneId;

  AdIdCallback(Context context, String zoneId) {
    this.context = context;
    this.zoneId = zoneId;
  }

  @Override
  public void onResult(boolean success) {
    if (!success) {
      SdkLog.error("failed to get advertising id");
    } else {
      SMMoveCutinService.start(context, zoneId);
      SMMoveCutinDialog dialog = new
          SMMoveCutinDialog(context, zoneId);
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(true);
      dialog.loadAd();
    }
  }
}
