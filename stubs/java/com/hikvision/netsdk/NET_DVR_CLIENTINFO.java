/* Stand-in for HCNetSDK's live view request (see HCNetSDK). */
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
	public int lChannel, lLinkMode;
	public String sMultiCastIP;
}
