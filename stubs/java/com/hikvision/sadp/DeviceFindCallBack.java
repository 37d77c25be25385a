/* Stand-in for the LAN search library (SADP): the callback that reports found devices. */
package com.hikvision.sadp;

public interface DeviceFindCallBack {
	void fDeviceFindCallBack(SADP_DEVICE_INFO data);
}
