/*
 * One offer-wall entry parsed from JSON. fromJson returns null when the object is null or any of
 * the five keys is missing, and NiwallLoader.parseAds drops such entries.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.offer;

import org.json.JSONObject;

public class Offer {
    public String offerId;
    public String packageId;
    public String price;
    public String sdk;
    /**
     * Kept as the server sent it; buildHitUrl treats only the exact string "1" as already
     * installed.
     */
    public String installed;

    public static Offer fromJson( final JSONObject json ) {
        Offer offer = null;
        if ( json != null ) {
            try {
                final Offer parsed = new Offer();
                parsed.offerId = json.getString( "id" );
                parsed.packageId = json.getString( "pid" );
                parsed.price = json.getString( "price" );
                parsed.sdk = json.getString( "sdk" );
                parsed.installed = json.getString( "installed" );
                offer = parsed;
            } catch ( final Exception e ) {
                // ignore exception
            }
        }
        return offer;
    }
}
