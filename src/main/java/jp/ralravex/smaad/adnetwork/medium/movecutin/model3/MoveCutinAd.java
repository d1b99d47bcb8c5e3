package jp.ralravex.smaad.adnetwork.medium.movecutin.model3;

import android.content.Context;
import android.graphics.Bitmap;

import jp.ralravex.smaad.util.IntParser;
import jp.ralravex.smaad.util.image.ImageLoader;

/**
 * Holds the URLs and title of one cut-in ad. Each load method passes ImageLoader.getCachedBitmap
 * the value IntParser.toInt gives for the matching URL, not the URL string itself.
 */
public class MoveCutinAd {

  private String imageUrl;
  private String thumbUrl;
  private String iconUrl;
  private String title;
  private String linkUrl;

  public Bitmap loadImage(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getImageUrl()));
  }

  public Bitmap loadLinkImage(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getLinkUrl()));
  }

  public Bitmap loadThumbnail(Context context) {
    return ImageLoader.getCachedBitmap(context, IntParser.toKey(getThumbUrl()));
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }
}
