/*
 * Rotation timer task that reloads the view's ad for its current zone.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

class ReloadAdTask implements Runnable {
	final SMIconView iconView;

	ReloadAdTask(SMIconView iconView) {
		this.iconView = iconView;
	}

	@Override
	public void run() {
		iconView.loadAd(iconView.zoneId);
	}
}
