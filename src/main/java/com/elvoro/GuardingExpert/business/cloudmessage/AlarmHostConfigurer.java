/*
 * Points an IP camera or DVR at an alarm server, or clears that setting, by PUTting an HTTP-host
 * notification XML to the device's PSIA endpoint with Basic authentication. The server address
 * comes from DeviceAreaChecker, and the XML template depends on whether that address is an IPv4
 * address or a host name. Two bodies are built: a single notification entry and a list that wraps
 * the same entry. Both are handed to HttpClient with the two matching URLs, and only the returned
 * HTTP status is used. A 2xx status means success, and other outcomes report an error code to
 * ErrorManager.
 */
package com.elvoro.GuardingExpert.business.cloudmessage;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.util.IpAddressValidator;
import com.elvoro.GuardingExpert.util.encoding.Base64Encoder;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.Locale;

/**
 * <pre>
 * 报警服务器地址设定工具类
 * </pre>
 */
public final class AlarmHostConfigurer {
	/**
	 * <pre>
	 * 向设备设置或清除报警服务器地址。（NOTICE:此方法会发起网络请求，不要在UI线程调用）
	 * </pre>
	 * 
	 * @param deviceInfo
	 *            待设置的设备
	 * @param isSettingAlarmHost
	 *            是否是要设置报警服务器地址
	 * @return 设置是否成功
	 */
	static boolean configureAlarmHost(DeviceInfo deviceInfo,
			boolean isSettingAlarmHost) {

		// Gives up quietly, with no error reported, when no alarm server is known for the current
		// area.
		if (!DeviceAreaChecker.getInstance().isAlarmServerAvailable()) {
			return false;
		}

		// Stops only when the device is offline and also has no address. An offline device that
		// has an address, or an online one without an address, still goes on to build requests
		// from whatever address is stored.
		if (!deviceInfo.isOnline() &&
				TextUtils.isEmpty(deviceInfo.address)) {
			return false;
		}

		// alarmPort becomes portNo in the XML when setting. throttleTime becomes
		// intervalBetweenEvents in both the set and clear cases.
		int alarmPort = 7200;
		int throttleTime = 30;

		String deviceAddress = deviceInfo.address;
		int devicePort = deviceInfo.port;
		String setAlarmHostUrl = String.format(Locale.US,
				"http://%1$s:%2$d/PSIA/Custom/Event/notification/httpHost",
				deviceAddress, devicePort);
		String firstHostUrl = String.format(Locale.US,
				"http://%1$s:%2$d/PSIA/Custom/Event/notification/httpHost/1",
				deviceAddress, devicePort);

		String basicFormat = "%s:%s";
		// For user "admin" and password "12345", the string "admin:12345" is encoded to bytes with
		// the platform default charset, Base64-encoded, and prefixed with "Basic ".
		String auth = String.format(basicFormat,
				deviceInfo.getUserName(), deviceInfo.getPassword());
		auth = new Base64Encoder().encode(auth
				.getBytes());
		auth = String.format(Locale.US, "Basic %s", auth);

		String[][] headers = { { "Content-type", "text/xml; charset=utf-8" },
				{ "Authorization", auth } };

		// The server address is read before the clear branch below, so clearing overwrites it
		// after it has been fetched.
		String alarmHost = DeviceAreaChecker.getInstance()
				.getAlarmServerAddress();

		String xmlString;
		String listXmlString;
		// 如果是要清除报警服务器地址，则先清空服务器地址与端口
		if (!isSettingAlarmHost) {
			alarmHost = "";
			alarmPort = 0;
		}

		int responseCode;
		// Picks the template. A dotted IPv4 value is sent as addressingFormatType ipaddress in an
		// <ipAddress> element. Any other value, such as a domain name, is sent as hostname in a
		// <hostName> element.
		boolean supportIp = IpAddressValidator.isValidIpv4(alarmHost);
		if (supportIp) {
			// The template uses positional placeholders: %1$s is the host, %2$d the port and %3$d
			// the event interval. Locale.US keeps the formatted numbers in ASCII digits whatever
			// the phone's locale is.
			StringBuilder ipXmlBuilder = new StringBuilder();
			ipXmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			ipXmlBuilder.append("<HttpHostNotification version=\"1.0\" ");
			ipXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			ipXmlBuilder.append("<id>1</id>");
			ipXmlBuilder.append("<url>/</url>");
			ipXmlBuilder.append("<protocolType>HTTP</protocolType>");
			ipXmlBuilder.append("<parameterFormatType>XML</parameterFormatType>");
			ipXmlBuilder
					.append("<addressingFormatType>ipaddress</addressingFormatType>");
			ipXmlBuilder.append("<ipAddress>%1$s</ipAddress>");
			ipXmlBuilder.append("<portNo>%2$d</portNo>");
			ipXmlBuilder.append("<userName></userName>");
			ipXmlBuilder
					.append("<httpAuthenticationMethod>none</httpAuthenticationMethod>");
			ipXmlBuilder.append("<Extensions ");
			ipXmlBuilder
					.append("xmlns=\"urn:selfextension:psiaext-ver10-xsd\">");
			ipXmlBuilder
					.append("<intervalBetweenEvents>%3$d</intervalBetweenEvents>");
			ipXmlBuilder.append("</Extensions>");
			ipXmlBuilder.append("</HttpHostNotification>");
			// xmlString holds a bare HttpHostNotification element. The list body built next wraps
			// an identical element in HttpHostNotificationList, so both bodies always carry the
			// same values.
			xmlString = String.format(Locale.US,
					ipXmlBuilder.toString(), alarmHost, alarmPort,
					throttleTime);

			StringBuilder ipListXmlBuilder = new StringBuilder();
			ipListXmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			ipListXmlBuilder.append("<HttpHostNotificationList version=\"1.0\" ");
			ipListXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			ipListXmlBuilder.append("<HttpHostNotification version=\"1.0\" ");
			ipListXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			ipListXmlBuilder.append("<id>1</id>");
			ipListXmlBuilder.append("<url>/</url>");
			ipListXmlBuilder.append("<protocolType>HTTP</protocolType>");
			ipListXmlBuilder
					.append("<parameterFormatType>XML</parameterFormatType>");
			ipListXmlBuilder
					.append("<addressingFormatType>ipaddress</addressingFormatType>");
			ipListXmlBuilder.append("<ipAddress>%1$s</ipAddress>");
			ipListXmlBuilder.append("<portNo>%2$d</portNo>");
			ipListXmlBuilder.append("<userName></userName>");
			ipListXmlBuilder
					.append("<httpAuthenticationMethod>none</httpAuthenticationMethod>");
			ipListXmlBuilder.append("<Extensions ");
			ipListXmlBuilder
					.append("xmlns=\"urn:selfextension:psiaext-ver10-xsd\">");
			ipListXmlBuilder
					.append("<intervalBetweenEvents>%3$d</intervalBetweenEvents>");
			ipListXmlBuilder.append("</Extensions>");
			ipListXmlBuilder.append("</HttpHostNotification>");
			ipListXmlBuilder.append("</HttpHostNotificationList>");
			listXmlString = String.format(Locale.US,
					ipListXmlBuilder.toString(), alarmHost, alarmPort,
					throttleTime);
		} else {
			// Same as the IPv4 templates, apart from the addressing type and the element that
			// holds the host.
			StringBuilder nameXmlBuilder = new StringBuilder();
			nameXmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			nameXmlBuilder.append("<HttpHostNotification version=\"1.0\" ");
			nameXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			nameXmlBuilder.append("<id>1</id>");
			nameXmlBuilder.append("<url>/</url>");
			nameXmlBuilder.append("<protocolType>HTTP</protocolType>");
			nameXmlBuilder
					.append("<parameterFormatType>XML</parameterFormatType>");
			nameXmlBuilder
					.append("<addressingFormatType>hostname</addressingFormatType>");
			nameXmlBuilder.append("<hostName>%1$s</hostName>");
			nameXmlBuilder.append("<portNo>%2$d</portNo>");
			nameXmlBuilder.append("<userName></userName>");
			nameXmlBuilder
					.append("<httpAuthenticationMethod>none</httpAuthenticationMethod>");
			nameXmlBuilder.append("<Extensions ");
			nameXmlBuilder
					.append("xmlns=\"urn:selfextension:psiaext-ver10-xsd\">");
			nameXmlBuilder
					.append("<intervalBetweenEvents>%3$d</intervalBetweenEvents>");
			nameXmlBuilder.append("</Extensions>");
			nameXmlBuilder.append("</HttpHostNotification>");

			xmlString = String.format(Locale.US,
					nameXmlBuilder.toString(), alarmHost, alarmPort,
					throttleTime);

			StringBuilder nameListXmlBuilder = new StringBuilder();
			nameListXmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			nameListXmlBuilder.append("<HttpHostNotificationList version=\"1.0\" ");
			nameListXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			nameListXmlBuilder.append("<HttpHostNotification version=\"1.0\" ");
			nameListXmlBuilder.append("xmlns=\"urn:psialliance-org\">");
			nameListXmlBuilder.append("<id>1</id>");
			nameListXmlBuilder.append("<url>/</url>");
			nameListXmlBuilder.append("<protocolType>HTTP</protocolType>");
			nameListXmlBuilder
					.append("<parameterFormatType>XML</parameterFormatType>");
			nameListXmlBuilder
					.append("<addressingFormatType>hostname</addressingFormatType>");
			nameListXmlBuilder.append("<hostName>%1$s</hostName>");
			nameListXmlBuilder.append("<portNo>%2$d</portNo>");
			nameListXmlBuilder.append("<userName></userName>");
			nameListXmlBuilder
					.append("<httpAuthenticationMethod>none</httpAuthenticationMethod>");
			nameListXmlBuilder.append("<Extensions ");
			nameListXmlBuilder
					.append("xmlns=\"urn:selfextension:psiaext-ver10-xsd\">");
			nameListXmlBuilder
					.append("<intervalBetweenEvents>%3$d</intervalBetweenEvents>");
			nameListXmlBuilder.append("</Extensions>");
			nameListXmlBuilder.append("</HttpHostNotification>");
			nameListXmlBuilder.append("</HttpHostNotificationList>");
			listXmlString = String.format(Locale.US,
					nameListXmlBuilder.toString(), alarmHost, alarmPort,
					throttleTime);
		}
		// Passes both URLs and both bodies together with the PUT method. Only the status field of
		// the result is read, and the response body is ignored.
		responseCode = HttpClient.send(firstHostUrl,
				setAlarmHostUrl, "PUT", headers, xmlString, listXmlString,
				true).status;

		// For example, 200 or 204 returns true. A status of -1 reports code 7, and any other
		// status, such as 401, reports code 23. Both of those cases return false.
		if (responseCode >= 200 && responseCode < 300) {
			return true;
		} else if (responseCode == -1) {
			ErrorManager.getInstance().report(7);
			return false;
		} else {
			ErrorManager.getInstance().report(23);
			return false;
		}
	}
}
