/*
 * Reads an image file's width and height without decoding its pixels.
 */
package jp.ralravex.smaad.util.image;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public class ImageSizeReader {
	public static Point getSize(File file) {
		Point p = new Point();
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPurgeable = true;
			o.inJustDecodeBounds = true;
			// Only the bounds are decoded; an exception, as with a null file, leaves the point at
			// (0, 0).
			BitmapFactory.decodeFile(file.getAbsolutePath(), o);
			p.x = o.outWidth;
			p.y = o.outHeight;
		} catch (Exception e) {
		}
		return p;
	}
}
