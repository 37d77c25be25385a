/* Stand-in for the vendor's mobile utility library: one device read from a QR code. */
package com.hik.mobileutility;

public class QrDeviceInfo {
	private final String deviceName, domainName, address, userName, password;
	private final int regType, port;

	public QrDeviceInfo(String deviceName, int regType, String domainName, String address, int port,
			String userName, String password) {
		this.deviceName = deviceName;
		this.regType = regType;
		this.domainName = domainName;
		this.address = address;
		this.port = port;
		this.userName = userName;
		this.password = password;
	}

	public String getDeviceName() { return deviceName; }
	public int getRegType() { return regType; }
	public String getDomainName() { return domainName; }
	public String getaddress() { return address; }
	public int getport() { return port; }
	public String getUserName() { return userName; }
	public String getPassword() { return password; }
}
