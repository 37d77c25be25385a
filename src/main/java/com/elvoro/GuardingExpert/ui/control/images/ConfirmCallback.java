/*
 * Single no-argument notification fired when the user confirms.
 */
package com.elvoro.GuardingExpert.ui.control.images;

public abstract interface ConfirmCallback {
	public abstract void onConfirm();
}
