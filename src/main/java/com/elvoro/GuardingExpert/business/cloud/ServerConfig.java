/*
 * Holds the ServerInfo reference it is given, with no checks of its own.
 */
package com.elvoro.GuardingExpert.business.cloud;

import com.hikvision.shipin7sdk.bean.ServerInfo;

/**
 * The cloud's servers as the account service gives them after login.
 */
public final class ServerConfig {
	public final ServerInfo info;

	public ServerConfig(ServerInfo info) {
		this.info = info;
	}
}
