/* Stand-in for the cloud SDK's error exception (see Shipin7NetSDK). */
package com.hikvision.shipin7sdk.exception;

public class VideoGoNetSDKException extends Exception {
	private final int errorCode;

	public VideoGoNetSDKException(int errorCode) {
		super("cloud error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
