/*
 * Public-field row. DeviceInfo.toShipinDevice fills every field except id and account, which stay
 * at -1 and empty.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "shipin7_deviceinfo" table: a device of the cloud account.
 */
public class ShipinDevice {
	public long id = -1;
	public String account = "";
	public String deviceName = "";
	public int deviceType;
	public String serialNo = "";
	public String loginName = "";
	public String password = "";
}
