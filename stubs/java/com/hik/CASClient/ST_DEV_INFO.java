/* Stand-in for the cloud stream client's device description (see CASClient). */
package com.hik.CASClient;

public class ST_DEV_INFO {
	public String szDevSerial, szOperationCode, szKey;
	public int enEncryptType;
}
