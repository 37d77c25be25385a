/*
 * Builds dialogs on the given context, shows them and returns them so callers can dismiss them
 * later. showError turns an error code into text through ErrorManager and shows it in the same
 * prompt dialog that showMessage uses.
 */
package com.elvoro.GuardingExpert.ui.control.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * The app's waiting, message and error dialogs.
 */
public final class ProgressDialogs {
	private ProgressDialogs() {
	}

	/** A spinning wait dialog the user cannot cancel; the caller dismisses it. */
	public static AlertDialog showProgress(Context context) {
		// A dialog needs a context that can host a window, such as an activity. Because it cannot
		// be cancelled, the back key does not close it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static Dialog showMessage(Context context, String message) {
		// A null listener on the confirm button still closes the dialog, because AlertDialog
		// buttons dismiss by default.
		return new AlertDialog.Builder(context).setTitle(R.string.kPrompt).setMessage(message)
				.setPositiveButton(R.string.kConfirm, null).show();
	}

	public static Dialog showError(Context context, int errorCode) {
		return showMessage(context, ErrorManager.getInstance().getErrorDescription(errorCode));
	}
}
