/* Stand-in for the cloud stream client's server address (see CASClient). */
package com.hik.CASClient;

public class ST_SERVER_INFO {
	public String szServerIP;
	public int nServerPort;
}
