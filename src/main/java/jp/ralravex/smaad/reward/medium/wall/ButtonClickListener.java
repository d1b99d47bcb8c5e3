/*
 * On a click of the wall button, reports the click for the button's zone, then opens the wall
 * activity with the button's zone, user and parameters.
 */
package jp.ralravex.smaad.reward.medium.wall;

import android.view.View;

import jp.ralravex.smaad.reward.medium.wall.api.RequestLauncher;

class ButtonClickListener implements View.OnClickListener {
    final SMRewardWallButton button;

    ButtonClickListener(SMRewardWallButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        RequestLauncher.sendClick(button.getContext(), button.zoneId);
        SMRewardWallActivity.show(button.getContext(), button.zoneId, button.user, button.params);
    }
}
