package jp.ralravex.smaad.adnetwork.medium.movecutin.model2;

import jp.ralravex.smaad.util.db.record.BaseRecord;

/**
 * Row saved to ClickStatusDatabase by CutinHelper.saveClickAndOpen. That method sets every field
 * except modifiedTime. orientation and shownCount stay 0 until their setters run.
 */
public class CutinData extends BaseRecord {
    public long id;
    private String adId;
    private String slotName;
    private int mediaType;
    private int orientation = 0;
    private int shownCount = 0;

    private long timestamp;
    private long modifiedTime;

    private String trackingId;

    public String getAdId() {
        return adId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getShownCount() {
        return shownCount;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrackingId() {
        return trackingId;
    }
}
