/*
 * Dialog button listener that takes no action when clicked.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
