/*
 * Registers or logs out this phone with the push server by POSTing a form-encoded request that
 * carries the push token. The server host and port come from DeviceAreaChecker. Only a reply body
 * of exactly "1" counts as success, and failures report separate codes for register and logout.
 * Each instance keeps a registered flag, so a repeated register call skips the network once it has
 * succeeded.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.push;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.business.cloudmessage.HttpClient;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.Locale;

/**
 * <pre>
 * 推送服务器注册类
 * </pre>
 */
public final class PushServerRegistrar {
	/**
	 * Set only after a successful register and cleared only by a successful logout. It belongs to
	 * each instance, not to the class.
	 */
	private boolean registered = false;

	/** 发送注册或注销请求 */
	private static boolean sendRegistration(boolean isRegister,
                                            final String deviceToken) {
		// Returns before any network call and reports code 5400.
		if (TextUtils.isEmpty(deviceToken)) {
			// 推送token为空，无法发送请求
			ErrorManager.getInstance().report(5400);
			return false;
		}

		String userName = SystemConfig.getInstance().getHardwareCode();
		String clientVersion = CustomApplication.getInstance()
				.getAccountManager().getVersion();
		// For a register call, the body looks like
		// "action=register&username=H1&type=4&sim=&token=T&ver=1.0&app=GX". A logout call sends
		// "deviceid=T" in place of "token=T". Values are appended as is.
		StringBuffer request = new StringBuffer();
		if (isRegister) {
			request.append("action=register");
		} else {
			request.append("action=logout");
		}
		request.append("&");
		request.append("username=");
		request.append(userName);
		request.append("&");
		request.append("type=4");
		request.append("&");
		request.append("sim=");
		request.append("&");
		if (isRegister) {
			request.append("token=");
		} else {
			request.append("deviceid=");
		}
		request.append(deviceToken).append("&")
				.append("ver=").append(clientVersion).append("&")
				.append("app=").append(CustomApplication.getInstance()
				.getAccountManager().getAppName());

		String pushIp = DeviceAreaChecker.getInstance()
				.getPushServerAddress();
		int pushPort = DeviceAreaChecker.getInstance()
				.getPushServerPort();
		// The int port is formatted through %s, which gives host:port/client_api.do.
		String url = String.format(Locale.getDefault(), "http://%s:%s/%s",
				pushIp, pushPort, "client_api.do");
		String[][] headers = { { "Content-type",
				"application/x-www-form-urlencoded" } };

		String response = HttpClient.send(
				url, "POST", headers, request.toString()).body;

		// 组装日志信息
		StringBuilder sb = new StringBuilder();
		sb.append("4500_CLOUD_MESSAGE");
		sb.append(isRegister ? "  "
				+ "向推送服务器注册手机    "
				: " " + "向推送服务器注销手机 ");
		sb.append("(").append(pushIp).append(")");
		sb.append(" ").append("返回值：").append(response);
		sb.append("  ").append("(“1”表示成功)");

		// A null body reports code 5402 for register or 5403 for logout.
		if (null == response) {
			if (isRegister) {
				ErrorManager.getInstance().report(5402);
			} else {
				ErrorManager.getInstance().report(5403);
			}
			return false;
		}

		// The match is exact, so a reply such as "1\n" or " 1" falls through and is reported as a
		// failure.
		if ("1".equals(response)) {
			return true;
		}

		if (isRegister) {
			ErrorManager.getInstance().report(5402);
		} else {
			ErrorManager.getInstance().report(5403);
		}
		return false;
	}

	/**
	 * 注册
	 */
	public boolean register(final String pushToken) {
		// Once registered, the call returns true without a request, even if a different token is
		// passed.
		if (registered) {
			return true;
		}

		if (!DeviceAreaChecker.getInstance().isPushServerAvailable()) {
			return false;
		}

		if (sendRegistration(true, pushToken)) {
			registered = true;
			return true;
		}

		return false;
	}

	/**
	 * 注销
	 */
	public boolean logout(final String pushToken) {
		// When the push server is unavailable, the && short-circuits. No request is sent, no error
		// is reported, and the registered flag stays as it was.
		boolean result = DeviceAreaChecker.getInstance().isPushServerAvailable()
				&& sendRegistration(false, pushToken);
		if (result) {
			registered = false;
		}
		return result;
	}
}
