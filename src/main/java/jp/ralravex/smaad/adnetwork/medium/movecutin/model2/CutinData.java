/*
 * Plain record extending BaseRecord that carries one tracked click's package, zone, ad id, status,
 * type, timestamps and tracking id; it has no logic beyond its accessors.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model2;

import jp.ralravex.smaad.util.db.record.BaseRecord;

/**
 * Row saved to ClickStatusDatabase by CutinHelper.saveClickAndOpen. That method sets every field
 * except timeLog. status and type stay 0 until their setters run.
 */
public class CutinData extends BaseRecord {
    public long id;
    private String packageName;
    private String zoneId;
    /**
     * Set from the AdInfo's ads id through IntParser.parseInt.
     */
    private int adId;
    private int status = 0;
    /**
     * saveClickAndOpen sets 2 when the ad's price is above 0, and 1 otherwise.
     */
    private int type = 0;

    /**
     * Epoch milliseconds of the click; this is the same instant written into the tracking id's
     * timestamp.
     */
    private long clickLog;
    private long timeLog;

    /**
     * When saveClickAndOpen sets it, it reads "moveCutin-", the zone id, a yyyyMMddHHmmss time and
     * six random digits, joined by dashes.
     */
    private String trackingId;

    public String getPackageName() {
        return packageName;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setTimeLog(long timeLog) {
        this.timeLog = timeLog;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setClickLog(long clickLog) {
        this.clickLog = clickLog;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getAdId() {
        return adId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getTimeLog() {
        return timeLog;
    }

    public long getClickLog() {
        return clickLog;
    }

    public String getTrackingId() {
        return trackingId;
    }
}
