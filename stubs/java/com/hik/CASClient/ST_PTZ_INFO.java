/* Stand-in for the cloud stream client's PTZ command (see CASClient). */
package com.hik.CASClient;

public class ST_PTZ_INFO {
	public int iChannel, iSpeed, iPresetIndex;
	public String szAction, szCommand;
}
