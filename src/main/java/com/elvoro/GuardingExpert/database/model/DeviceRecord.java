/*
 * Row holder that keeps id, name, serial and login name private behind accessors and leaves every
 * other field public. DeviceInfo extends it and copies to and from it in loadFrom and toRecord.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "deviceinfo" table, as DeviceDao writes and reads it.
 */
public class DeviceRecord {
	/**
	 * Starts at -1 until an id is set.
	 */
	private long id = -1;
	private String name = "";
	private String serialNo = "";
	private String loginName = "";
	public int deviceType;
	/**
	 * Holds ConnectionType's int value. DeviceInfo.toRecord writes it, and loadFrom turns it back
	 * through ConnectionType.fromValue.
	 */
	public int regMode;
	public String address = "";
	public int port;
	public String loginPassword = "";
	public int channelNum;
	public int startChan;
	public int ipChannelNum;
	public int startIpChan;
	public int zeroChannelNum;
	public int startZeroChannelNo;
	public String ddnsAddress = "";
	public String ddnsMarker = "";
	public int ddnsPort;
	public int alarmRcvFlag;
	/**
	 * Mirrors DeviceInfo.status in both directions.
	 */
	public int msgPushFlag;
	public int domainId;
	public int reserve1;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSerialNo() {
		return serialNo;
	}

	public final void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}
