/*
 * Wraps GCMRegistrar from the Google Cloud Messaging client library. It checks whether the phone
 * and the manifest support push, starts registration under a sender id, and reads the registration
 * token. A non-empty token is cached in SystemConfig, so the last saved value is still returned
 * when GCM currently has none.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;

/**
 * <pre>
 * 推送操作辅助类
 * </pre>
 */
public final class GcmHelper {
	/**
	 * A fresh non-empty id overwrites the stored one, and the stored value is returned in every
	 * case. An empty fresh id therefore yields the earlier saved id, and any exception yields
	 * null.
	 */
	public static String getPushToken() {
		String deviceToken = null;
		try {
			deviceToken = GCMRegistrar
					.getRegistrationId(CustomApplication
							.getInstance().getApplicationContext());
			if (!TextUtils.isEmpty(deviceToken)) {
				SystemConfig.getInstance().setGcmRegisterId(
						deviceToken);
			}

			deviceToken = SystemConfig
					.getInstance().getGcmRegisterId();
		} catch (Exception ex) {
			ex.printStackTrace();
			deviceToken = null;
		}
		return deviceToken;
	}

	/** 检查手机是否支持GCM推送 */
	public static boolean checkGcmSupport(Context context) {
		boolean isGcmSupport = false;
		try {
			// 检查手机是否支持推送服务
			GCMRegistrar.checkDevice(context);

			// 检查AndroidManifest是否正确配置了必须的权限
			GCMRegistrar.checkManifest(context);

			// Reached only when neither GCMRegistrar check threw an exception.
			isGcmSupport = true;
		} catch (Exception ex) {
			isGcmSupport = false;
		}

		return isGcmSupport;
	}

	/** 注册GCM服务 */
	public static void registerGcm() {
		// Registration is asynchronous, so the token is read later through getPushToken.
		// Exceptions are only printed, and the caller gets no sign of failure.
		try {
			GCMRegistrar.register(CustomApplication
					.getInstance().getApplicationContext(),
					"YOUR_GCM_SENDER_ID");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
