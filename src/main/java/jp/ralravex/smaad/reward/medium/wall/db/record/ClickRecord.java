/*
 * Plain holder that ClickStatusDatabase fills from a cursor and turns back into ContentValues.
 * ClickStatusChecker changes only status and timeLog on it before writing it back.
 */
package jp.ralravex.smaad.reward.medium.wall.db.record;

import jp.ralravex.smaad.util.db.record.BaseRecord;

/**
 * One row of the click table. The inherited rowId field carries the _id column when a row is
 * read back. The setters do no checking.
 */
public class ClickRecord extends BaseRecord {
	private String packageName;
	private String zoneId;
	private int adId;

	/**
	 * Stays 0 until set. The checker reads only rows at 1 (clicked) and moves them to 2
	 * (installed).
	 */
	private int status = 0;
	/**
	 * A value of 1 makes the checker promote the row as soon as its package is installed.
	 */
	private int type = 0;
	/**
	 * Holds milliseconds from System.currentTimeMillis once set by the checker.
	 */
	private long timeLog;
	private long clickLog;
	private String userId;
	private String token;

	public String getPackageName() {
		return packageName;
	}

	public void setAdId(final int adId) {
		this.adId = adId;
	}

	public void setTimeLog(final long timeLog) {
		this.timeLog = timeLog;
	}

	public void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public void setClickLog(final long clickLog) {
		this.clickLog = clickLog;
	}

	public void setZoneId(final String zoneId) {
		this.zoneId = zoneId;
	}

	public int getAdId() {
		return adId;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setToken(final String token) {
		this.token = token;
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

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
