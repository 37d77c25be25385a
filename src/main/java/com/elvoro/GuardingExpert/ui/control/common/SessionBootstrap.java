package com.elvoro.GuardingExpert.ui.control.common;

import android.app.Activity;

import com.elvoro.GuardingExpert.app.ActivityStack;
import com.elvoro.GuardingExpert.business.session.SessionManager;

/**
 * Starts the user session: the screen that opens the main screen becomes the current one.
 */
public final class SessionBootstrap {
	private SessionBootstrap() {
	}

	public static void start(Activity activity) {
		SessionManager.getInstance();
		ActivityStack.getInstance().current = activity;
	}
}
