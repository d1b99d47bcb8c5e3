/*
 * Holds the values of one click log row. ClickLogDatabase fills and reads it, and
 * CheckInstalledTask changes its status and time.
 */
package jp.ralravex.smaad.adnetwork.medium.niwall.database.model;

import jp.ralravex.smaad.util.db.record.BaseRecord;

/**
 * Field holder for one click log row; the row id lives in the inherited rowId field.
 */
public class LogRecord extends BaseRecord {
	private String packageName;
	private String zoneId;
	private int adId;
	/**
	 * Status and type start at 0. CheckInstalledTask acts only on status 1, sets status 2, and
	 * promotes type 1 without waiting.
	 */
	private int status = 0;
	private int type = 0;
	/**
	 * A timeLog of 0 means CheckInstalledTask has not stamped the row yet; once stamped it holds
	 * epoch milliseconds.
	 */
	private long timeLog;
	private long clickLog;
	private String token;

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

	public void setType(int type) {
		this.type = type;
	}

	public void setToken(String token) {
		this.token = token;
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

	public String getToken() {
		return token;
	}
}
