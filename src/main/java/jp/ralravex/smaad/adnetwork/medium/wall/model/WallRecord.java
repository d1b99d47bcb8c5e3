/*
 * Parses one comma-separated line into its first four fields, taken as id, package name, price and
 * sdk. Extra fields are ignored, and null comes back for a null line or fewer fields; trailing
 * empty fields are dropped by split.
 */
package jp.ralravex.smaad.adnetwork.medium.wall.model;

import java.util.regex.Pattern;

public class WallRecord {
	
	public static WallRecord parse(String line) {
		if (line != null) {
			String[] parts = line.split(Pattern.quote(","));
			if (parts != null && parts.length >= 4) {
				WallRecord retval = new WallRecord();
				retval.id = parts[0];
				retval.packageName = parts[1];
				retval.price = parts[2];
				retval.sdk = parts[3];
				return retval;
			}
		}
		return null;
	}
	
	
	
	public String id;
	
	public String packageName;
	
	public String price;
	
	public String sdk;
	
}
