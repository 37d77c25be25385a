/*
 * Stand-in for the vendor's mobile utility library (MobileUtility): the password strength rule
 * rates a password from its own characters; a device-list QR text holds one device a line, as
 * "name,registration mode,domain,address,port,user,password".
 */
package com.hik.mobileutility;

public class MobileUtility {
	private static final MobileUtility instance = new MobileUtility();

	public static MobileUtility getInstance() {
		return instance;
	}

	/**
	 * 0 for a password that is too short (under 8), too long (over 16), the user name itself or of
	 * one kind of characters only; otherwise 1, 2 or 3 as it mixes two, three or four kinds
	 * (digits, lower case, upper case, others).
	 */
	public int checkPasswordLevel(String password, String user) {
		if (password == null || password.length() < 8 || password.length() > 16 || password.equals(user))
			return 0;
		int digits = 0, lower = 0, upper = 0, other = 0;
		for (char c : password.toCharArray()) {
			if (Character.isDigit(c))
				digits = 1;
			else if (Character.isLowerCase(c))
				lower = 1;
			else if (Character.isUpperCase(c))
				upper = 1;
			else
				other = 1;
		}
		return digits + lower + upper + other - 1;
	}

	/** The devices of a QR text; null when no line has all seven fields. */
	public QrDeviceInfo[] getDeviceList(String text) {
		java.util.ArrayList<QrDeviceInfo> devices = new java.util.ArrayList<QrDeviceInfo>();
		for (String line : text.split("\n")) {
			String[] f = line.trim().split(",", -1);
			if (f.length != 7)
				continue;
			try {
				devices.add(new QrDeviceInfo(f[0], Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4]), f[5], f[6]));
			} catch (NumberFormatException e) {
				// not a device line
			}
		}
		return devices.isEmpty() ? null : devices.toArray(new QrDeviceInfo[0]);
	}
}
