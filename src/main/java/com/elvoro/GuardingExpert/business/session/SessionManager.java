/*
 * Lazily creates and hands out a single SessionManager instance; the class holds no other state.
 */
package com.elvoro.GuardingExpert.business.session;

public final class SessionManager {
	private static SessionManager instance = null;

	public static synchronized SessionManager getInstance() {
		if (null == instance)
			instance = new SessionManager();

		return instance;
	}
}
