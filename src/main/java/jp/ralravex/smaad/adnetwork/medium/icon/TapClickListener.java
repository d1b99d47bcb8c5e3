/*
 * Click listener on the ad image that hands every tap to the view's executeAdTap.
 */
package jp.ralravex.smaad.adnetwork.medium.icon;

import android.view.View;

class TapClickListener implements View.OnClickListener {
	final SMIconView iconView;

	TapClickListener(SMIconView iconView) {
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		iconView.executeAdTap();
	}
}
