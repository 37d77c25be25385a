/*
 * Watches the first password field of the change-password screen. On each change it re-checks
 * whether the confirm button may be enabled, and it replaces the text with what
 * ErrorDialogs.filterInput returns.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

final class FirstPasswordWatcher implements TextWatcher {

    final EZVIZChangePWDActivity activity;

    FirstPasswordWatcher(EZVIZChangePWDActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The enable check runs before filtering, so it sees the unfiltered text; writing back
        // filtered text fires this callback again, and that repeat makes no change once the text
        // equals its filtered form.
        activity.confirmButton.setEnabled(activity.isInputValid());
        // Replace the text with its filtered form and keep the cursor at the end
        String strInput = activity.firstPasswordEdit.getText().toString();
        String filtered = ErrorDialogs.filterInput(strInput);
        if (!strInput.equals(filtered)) {
            activity.firstPasswordEdit.setText(filtered);
        }
        activity.firstPasswordEdit.setSelection(activity.firstPasswordEdit.length());
    }
}
