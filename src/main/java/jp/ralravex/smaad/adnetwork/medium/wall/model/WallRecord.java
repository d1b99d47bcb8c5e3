package jp.ralravex.smaad.adnetwork.medium.wall.model;

import java.util.regex.Pattern;

public class WallRecord {
	
	/**
	 * Splits on literal commas and needs at least four fields; extra fields are ignored. Null
	 * input or fewer fields returns null.
	 */
	public static WallRecord parse(String line) {
		if (line != null) {
			// split drops trailing empty fields, so "a,b,c," gives three parts.
			String[] parts = line.split(Pattern.quote(","));
			if (parts != null && parts.length >= 4) {
				WallRecord retval = new WallRecord();
				retval.firstPart = parts[0];
				retval.secondPart = parts[1];
				retval.thirdPart = parts[2];
				retval.fourthPart = parts[3];
				return retval;
			}
		}
		return null;
	}
	
	
	
	public String firstPart;
	
	public String secondPart;
	
	public String thirdPart;
	
	public String fourthPart;
	
}
