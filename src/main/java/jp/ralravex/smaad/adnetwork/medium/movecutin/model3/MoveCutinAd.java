/*
 * Plain holder for one cut-in ad's id, type and three image URLs, filled in through setters, with
 * a method to look up a bitmap through ImageLoader for each URL.
 */
package jp.ralravex.smaad.adnetwork.medium.movecutin.model3;

import android.content.Context;
import android.graphics.Bitmap;

import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.image.ImageLoader;

/**
 * Holds the ads id and URLs of one cut-in ad. Each load method passes ImageLoader.getCachedBitmap
 * the value IntParser.toKey gives for the matching URL, not the URL string itself.
 */
public class MoveCutinAd {

  /**
   * The rectangle, portrait and landscape URLs are independent; each has its own setter and its
   * own load method.
   */
  private String rectangleUrl;
  private String portraitUrl;
  private String adType;
  private String adsId;
  private String landscapeUrl;

  /**
   * The three load methods differ only in which URL they key on; each returns whatever ImageLoader
   * gives back for that key.
   */
  public Bitmap loadRectangleImage(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getRectangleUrl()));
  }

  public Bitmap loadLandscapeImage(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getLandscapeUrl()));
  }

  public Bitmap loadPortraitImage(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getPortraitUrl()));
  }

  public String getRectangleUrl() {
    return rectangleUrl;
  }

  public void setRectangleUrl(String rectangleUrl) {
    this.rectangleUrl = rectangleUrl;
  }

  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public String getLandscapeUrl() {
    return landscapeUrl;
  }

  public void setLandscapeUrl(String landscapeUrl) {
    this.landscapeUrl = landscapeUrl;
  }

  public String getAdsId() {
    return adsId;
  }

  public void setAdsId(String adsId) {
    this.adsId = adsId;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }
}
