/*
 * A singleton that wraps the SDK's current ServerInfo in a new ServerConfig on every getConfig
 * call, so nothing is cached between calls.
 */
package com.elvoro.GuardingExpert.business.cloud;

import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.ServerInfo;

/**
 * The cloud's server config of the logged-in account.
 */
public final class ServerConfigManager {
	private static ServerConfigManager instance = null;

	private ServerConfigManager() {
	}

	public static synchronized ServerConfigManager getInstance() {
		if (instance == null)
			instance = new ServerConfigManager();
		return instance;
	}

	/** Null, with the error reported, when no account is logged in. */
	public ServerConfig getConfig() {
		ServerInfo info = Shipin7NetSDK.getInstace().getServerInfo();
		if (info == null) {
			// The SDK's last error is reported before null is returned, so callers need only check
			// for null.
			ErrorManager.getInstance().report(Shipin7NetSDK.getInstace().getLastError());
			return null;
		}
		return new ServerConfig(info);
	}
}
