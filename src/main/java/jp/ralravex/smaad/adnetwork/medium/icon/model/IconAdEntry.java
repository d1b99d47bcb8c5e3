/*
 * Parses one comma-separated response line into an icon ad with id, title, tap path and image
 * path, or returns null when fewer than four fields are present.
 */
package jp.ralravex.smaad.adnetwork.medium.icon.model;

import android.text.Html;

import java.util.regex.Pattern;

public class IconAdEntry {
    public String id;
    public String title;
    public String tapPath;
    public String imagePath;

    public static IconAdEntry parse(final String s) {
        IconAdEntry entry = null;
        if (s != null) {
            final String[] split = s.split(Pattern.quote(","));
            if (split != null && split.length >= 4) {
                entry = new IconAdEntry();
                entry.id = split[0];
                // The title field is decoded as HTML, so entities and tags become plain text.
                entry.title = Html.fromHtml(split[1]).toString();
                entry.tapPath = split[2];
                entry.imagePath = split[3];
            }
        }
        return entry;
    }
}
