/* Stand-in for the cloud account service SDK: where the reset code of a forgotten password went. */
package com.hikvision.shipin7sdk.bean.resp;

public class RetrievePwdRespInfo {
	private final String phoneNumber;

	public RetrievePwdRespInfo(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
