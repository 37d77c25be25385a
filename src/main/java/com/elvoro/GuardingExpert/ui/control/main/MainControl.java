/*
 * Static holder for the main screen's shared mask view; it is never instantiated.
 */
package com.elvoro.GuardingExpert.ui.control.main;

import android.view.View;

/**
 * The main screen's shared views: mask dims it while a small screen shows over it.
 */
public final class MainControl {
	public static View mask;

	private MainControl() {
	}
}
