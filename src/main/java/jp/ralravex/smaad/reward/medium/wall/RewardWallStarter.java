/*
 * Runs once the advertising id lookup finishes. When the lookup succeeds and both the zone id and
 * the user are non-empty, it starts the wall service, preloads the zone's offers and opens
 * SMRewardWallActivity with the parameter as the "params" extra. A failed lookup is only logged,
 * and an empty zone id or user does nothing.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.content.Context;
import android.content.Intent;

import jp.ralravex.smaad.core.BooleanCallback;
import jp.ralravex.smaad.reward.medium.wall.api.OfferFacade;
import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.StringUtil;

final class RewardWallStarter implements BooleanCallback {
    final SMRewardWallParameter parameter;
    final Context context;

    RewardWallStarter(SMRewardWallParameter parameter, Context context) {
        this.parameter = parameter;
        this.context = context;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            SdkLog.debug("failed to get advertising id");
        } else {
            if (StringUtil.isEmpty(parameter.getZoneId()) || StringUtil.isEmpty(parameter.getUser())) {
            } else {
                SMRewardWallService.start(context, parameter.getZoneId(), parameter.getUser());
                OfferFacade.loadOffers(context, parameter.getZoneId(), null);
                Intent intent = new Intent(context, SMRewardWallActivity.class);
                intent.putExtra("params", parameter);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Starting an activity from a non-activity context throws, so the retry adds
                    // FLAG_ACTIVITY_NEW_TASK and logs the error if that fails too.
                    try {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception retryError) {
                        SdkLog.error(retryError);
                    }
                }
            }
        }
    }
}
