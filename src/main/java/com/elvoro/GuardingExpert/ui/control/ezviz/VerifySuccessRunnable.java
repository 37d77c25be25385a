/*
 * Runs on the activity's handler after a successful add: it dismisses the progress dialog, shows a
 * success toast, toggles the soft keyboard and finishes the add-device screen.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.view.inputmethod.InputMethodManager;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

final class VerifySuccessRunnable implements Runnable {

    final VerifyDeviceTask task;

    VerifySuccessRunnable(VerifyDeviceTask task) {
        this.task = task;
    }

    public final void run() {
        task.dialog.dismiss();
        ToastUtil.show(task.activity, R.string.kAddSucceed);
        // A toggle, not a hide, so the outcome depends on whether the keyboard is showing at this
        // moment.
        task.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        task.activity.finish();
    }
}
