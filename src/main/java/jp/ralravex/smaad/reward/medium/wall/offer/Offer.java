/*
 * One offer parsed from an element of the offer-list JSON array. fromJson reads id, pid, price,
 * sdk and installed as strings into the public fields.
 */
package jp.ralravex.smaad.reward.medium.wall.offer;

import org.json.JSONObject;

public class Offer {

	public String offerId;
	public String packageId;
	public String price;
	public String sdk;
	public String installedFlag;

	public static Offer fromJson(JSONObject json) {
		Offer r = null;
		try {
			if (json != null) {
				Offer offer = new Offer();
				offer.offerId = json.getString("id");
				offer.packageId = json.getString("pid");
				offer.price = json.getString("price");
				offer.sdk = json.getString("sdk");
				offer.installedFlag = json.getString("installed");
				r = offer;
			}
		}
		catch (Exception e) {
		}
		return r;
	}

}
