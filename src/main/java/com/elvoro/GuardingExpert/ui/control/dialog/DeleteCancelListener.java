/*
 * Listener that only dismisses its dialog. It keeps no state, so one instance can serve any
 * dialog.
 */
package com.elvoro.GuardingExpert.ui.control.dialog;

import android.content.DialogInterface;

/**
 * The cancel button of a delete dialog: the dialog closes and nothing is deleted.
 */
public final class DeleteCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
