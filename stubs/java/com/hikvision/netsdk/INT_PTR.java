/* Stand-in for the device SDK (HCNetSDK): an int out-parameter. */
package com.hikvision.netsdk;

public class INT_PTR {
	public int iValue;
}
