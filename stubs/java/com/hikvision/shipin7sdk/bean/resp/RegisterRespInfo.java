/* Stand-in for the cloud account service SDK: the answer to a registration. */
package com.hikvision.shipin7sdk.bean.resp;

public class RegisterRespInfo {
	private final String userName;

	public RegisterRespInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
