/*
 * A plain data holder with one public id and eight private fields, each private field read and
 * written through a getter and setter that store and return the value with no checks or
 * conversion.
 */
package jp.ralravex.smaad.adnetwork.medium.wall.db.entity;

/**
 * One row of the clickstatus table; id is the row's _id.
 */
public class ConversionRecord {
	
	/**
	 * Unlike the other fields, id has no accessor pair, so code reads and writes it directly.
	 */
	public long id;
	
	/**
	 * Reference fields stay null and numeric ones stay 0 until their setters run; no setter
	 * rejects null or any number.
	 */
	private String packageName;
	
	private String zoneId;
	
	private int adId;
	
	private int status;
	
	private int type;
	
	private long timeLog;
	
	private long clickLog;
	
	private String token;
	
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getZoneId() {
		return zoneId;
	}
	
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	
	public int getAdId() {
		return adId;
	}
	
	public void setAdId(int adId) {
		this.adId = adId;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public long getTimeLog() {
		return timeLog;
	}
	
	public void setTimeLog(long timeLog) {
		this.timeLog = timeLog;
	}
	
	public long getClickLog() {
		return clickLog;
	}
	
	public void setClickLog(long clickLog) {
		this.clickLog = clickLog;
	}
	
	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
}
