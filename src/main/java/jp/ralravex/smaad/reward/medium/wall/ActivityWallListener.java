/*
 * Forwards wall events to the hosting activity: a load failure and a network error both show the
 * network error dialog, and a close request finishes the activity.
 */
package jp.ralravex.smaad.reward.medium.wall;

class ActivityWallListener implements WallListener {
    final SMRewardWallActivity activity;

    ActivityWallListener(SMRewardWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        activity.showNetworkErrorDialog();
    }

    @Override
    public void onNetworkError() {
        activity.showNetworkErrorDialog();
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
