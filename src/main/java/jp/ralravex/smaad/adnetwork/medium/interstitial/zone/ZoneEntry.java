package jp.ralravex.smaad.adnetwork.medium.interstitial.zone;

import java.util.regex.Pattern;

/**
 * One ad from a server line, fields in file order: id, title, tapPath, imageUrl.
 */
public class ZoneEntry {
    // --------------------------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------------------------
    public String id;
    public String title;
    public String tapPath;
    public String imageUrl;

    // --------------------------------------------------------------------------------
    // Factory
    // --------------------------------------------------------------------------------

    // Parses a comma separated line; returns null when it has fewer than four parts
    public static ZoneEntry parse(String line) {
        ZoneEntry result = null;
        if (line != null) {
            // String.split drops trailing empty fields, so "a,b,c," gives three parts and yields
            // null. Parts after the fourth are ignored. A null line also yields null.
            String[] parts = line.split(Pattern.quote(","));
            if (parts != null && parts.length >= 4) {
                result = new ZoneEntry();
                result.id = parts[0];
                result.title = parts[1];
                result.tapPath = parts[2];
                result.imageUrl = parts[3];
            }
        }
        return result;
    }
}
