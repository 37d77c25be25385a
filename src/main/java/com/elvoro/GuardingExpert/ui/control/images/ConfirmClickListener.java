/*
 * Dialog button listener that calls the confirm callback whichever button index it receives.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfirmCallback callback;

	ConfirmClickListener(ConfirmCallback callback) {
		this.callback = callback;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.callback.onConfirm();
	}
}
