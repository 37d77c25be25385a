/*
 * Serializable scan-result row, carried between activities inside the "scanlist" intent extra.
 * Every field starts empty or zero, so a freshly built item holds no null strings. type selects
 * how ScanResultActivity maps address, port and serverAddress onto a DeviceInfo: 0 for a direct
 * address, 3 for DDNS, anything else for an IP server.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import java.io.Serializable;

public final class ScanResultItem
implements Serializable
{
	String address;
	/**
	 * Package-private, so the click listeners and the add step read it directly; setChecked and
	 * isChecked use the same field.
	 */
	boolean checked;
	String name;
	int port;
	String serverAddress;
	String userName;
	int type;
	/**
	 * Copied unchanged by ScanResultActivity into the new device's password.
	 */
	String password;

	public ScanResultItem()
	{
		this.name = "";
		this.type = 0;
		this.address = "";
		this.port = 0;
		this.serverAddress = "";
		this.userName = "";
		this.password = "";
		this.checked = false;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public final int getType()
	{
		return this.type;
	}

	public final void setPort(int port)
	{
		this.port = port;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final void setUserName(String userName)
	{
		this.userName = userName;
	}

	public final void setServerAddress(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final int getPort()
	{
		return this.port;
	}

	public final String getServerAddress()
	{
		return this.serverAddress;
	}

	public final String getUserName()
	{
		return this.userName;
	}

	public final String getPassword()
	{
		return this.password;
	}

	public final boolean isChecked() {
		return this.checked;
	}
}
