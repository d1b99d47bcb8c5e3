/*
 * Routes wall events to the activity: both kinds of error show the network error dialog, and a
 * close finishes it.
 */
package jp.ralravex.smaad.adnetwork.medium.wall;

class WallCallbacks implements WallEventListener {
	
	final SMWallActivity activity;
	
	
	WallCallbacks(SMWallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFetchError() {
		activity.showNetworkErrorDialog();
	}
	
	@Override
	public void onError() {
		activity.showNetworkErrorDialog();
	}
	
	@Override
	public void onClose() {
		activity.finish();
	}
	
}
