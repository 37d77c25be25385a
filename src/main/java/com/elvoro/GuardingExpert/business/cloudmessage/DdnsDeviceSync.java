/*
 * Asks the DDNS server to add a device to the phone's account, delete one, or clear all devices,
 * by POSTing an XML request to modifyUserDevice.do. The account is identified by the hardware code
 * joined with the app name, and a password derived from that string. The reply's <ret> value
 * decides the result, with 0 and 2 counted as success. Any failure reports an error code that
 * depends on the operation type.
 */
package com.elvoro.GuardingExpert.business.cloudmessage;

import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.util.IoUtil;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.Locale;

/**
 * 
 * 类描述：向DDNS服务器发出新增/删除设备的要求
 */
public final class DdnsDeviceSync {

	/**
	 * <pre>
	 * 新增一个设备到用户账号下
	 * </pre>
	 * 
	 * @param deviceInfo
	 *            待新增的设备信息，不能为NULL
	 * @return 新增是否成功
	 */
	public static boolean addDevice(DeviceInfo deviceInfo) {
		// Type 1, sent to the DDNS server chosen by DeviceAreaChecker.
		return modifyUserDevice(deviceInfo, 1,
				DeviceAreaChecker.getInstance().getDdnsServer());
	}

	/**
	 * <pre>
	 * 新增或删除用户账号下的设备
	 * </pre>
	 * 
	 * @param deviceInfo
	 *            待新增的设备信息，不能为NULL
	 * @param type
	 *            操作类型。“1”代表新增，“2”代表删除，“3”代表清空所有设备
	 * @param ddnsServer
	 *            DDNS服务器
	 * @return 新增或删除是否成功
	 */
	static boolean modifyUserDevice(final DeviceInfo deviceInfo,
			final int type, final String ddnsServer) {
		// ddnsServer is inserted as is, so it may carry a ":port" suffix but must not include a
		// scheme.
		String ddnsUrl = "http://"
				+ ddnsServer + "/mobileService/modifyUserDevice.do";
		String appId = CustomApplication.getInstance()
				.getAccountManager().getAppName();
		String hardwareCode = SystemConfig.getInstance().getHardwareCode();
		// For hardware code "H1" and app name "GX", the username is "H1@#$GX". The password is
		// that string plus a fixed suffix, passed through IoUtil.md5Hex.
		String username = hardwareCode + "@#$" + appId;
		String password = String.format(Locale.getDefault(),
				"%sexamplecorp", username);
		password = IoUtil.md5Hex(password);
		String sn = "";
		// For type 3 (clear all), the serial is left empty and deviceInfo is never read, so it is
		// only dereferenced for types 1 and 2.
		if (3 != type) {
			sn = deviceInfo.getSerialNo();
		}
		String version = CustomApplication.getInstance().getAccountManager()
				.getVersion();
		// The values are joined with no separator, so "GX" and "1.2" give "GX1.2".
		String clientversion = appId + version;

		StringBuilder xmlBody = new StringBuilder();
		xmlBody.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlBody.append("<request type=\"%s\" userid=\"%s\" password=\"%s\" ");
		xmlBody.append("serial=\"%s\" chantype=\"1\" channo=\"1\" ");
		xmlBody.append("version=\"%s\" clientversion=\"%s\">");
		xmlBody.append("</request>");
		// The arguments fill the %s slots in this order: type, userid, password, serial, version,
		// clientversion.
		String tmp = String.format(Locale.getDefault(), xmlBody.toString(), type,
				username, password, sn, version, clientversion);
		// Only the response body is kept. A null body is treated as failure below.
		String responseString = HttpClient
				.send(ddnsUrl, "POST",
						new String[][] { { "Content-type",
								"text/xml; charset=utf-8" } }, tmp).body;

		String operationDesc = "";
		switch (type) {
			case 1:
				operationDesc = "新增设备 ";
				break;
			case 2:
				operationDesc = "删除设备 ";
				break;
			case 3:
				operationDesc = "清空所有设备 ";
				break;
			default:
				break;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("4500_CLOUD_MESSAGE").append("  ");
		sb.append("向DDNS服务器");
		sb.append("(").append(ddnsServer).append(")");
		sb.append("  ").append(operationDesc);
		sb.append(" 返回信息：").append(" ").append(responseString);
		sb.append("  (0-成功，");
		sb.append("1-参数错误，");
		sb.append("2-无此记录； ");
		sb.append("3-密码认证不通过)");

		// A missing body reports the error for this type and returns false.
		if (null == responseString) {
			reportError(type);
			return false;
		}

		try {
			String retTag = "<ret>";
			String retEndTag = "</ret>";
			// A reply containing <ret>2</ret> parses to 2 and counts as success, as 0 does, which
			// the log legend lists as "no such record". A missing tag or a non-numeric value
			// throws, and the catch block reports the error and returns false.
			String retVal = IoUtil.extractBetween(responseString,
					retTag, retEndTag);
			int ret = Integer.valueOf(retVal);
			if (0 != ret && 2 != ret) {
				reportError(type);
				return false;
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			reportError(type);
		}

		return false;
	}

	/**
	 * <pre>
	 * 删除用户账号下的一个设备
	 * </pre>
	 * 
	 * @param deviceInfo
	 *            待删除的设备信息，不能为NULL
	 * @return 删除是否成功
	 */
	public static boolean deleteDevice(DeviceInfo deviceInfo) {

		// Type 2, sent to the same DDNS server as addDevice.
		return modifyUserDevice(deviceInfo, 2,
				DeviceAreaChecker.getInstance().getDdnsServer());
	}

	// 新增失败与删除/清空失败分别上报不同的错误码
	private static void reportError(int type) {
		// A type outside 1 to 3 reports nothing.
		switch (type) {
			case 1:
				ErrorManager.getInstance().report(5405);
				break;
			case 2:
			case 3:
				ErrorManager.getInstance().report(5406);
				break;
			default:
				break;
		}
	}
}
