package com.elvoro.GuardingExpert.util;

import android.text.TextUtils;

public final class IpAddressValidator {

	public static boolean isValidIpv4(String ip) {
		boolean flag = false;
		
		if (!TextUtils.isEmpty(ip)) {
			String tempIp = ip.trim();

			if (tempIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")
					&& (Integer.parseInt((tempIp.split("\\."))[0]) < 255)
					&& (Integer.parseInt((tempIp.split("\\."))[1]) <= 255)
					&& (Integer.parseInt((tempIp.split("\\."))[2]) <= 255)
					&& (Integer.parseInt((tempIp.split("\\."))[3]) <= 255)) {
				flag = true;
			}
		}

		return flag;
	}
}
