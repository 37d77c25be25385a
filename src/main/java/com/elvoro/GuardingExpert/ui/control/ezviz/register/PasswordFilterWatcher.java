/*
 * Passes what is typed into the password field of an EZVIZConfirmPWD screen through
 * ErrorDialogs.filterInput and refreshes the confirm button from the screen's isInputComplete on
 * each change.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

final class PasswordFilterWatcher implements TextWatcher {
    final EZVIZConfirmPWD screen;

    PasswordFilterWatcher(EZVIZConfirmPWD screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is computed before filtering; the call re-entered through setText recomputes it on
        // the filtered text.
        this.screen.confirmButton.setEnabled(this.screen.isInputComplete());
        String text = this.screen.passwordInput.getText().toString();
        String filtered = ErrorDialogs.filterInput(text);
        // Comparing first keeps setText from firing endlessly, because the re-entered pass finds
        // nothing to change.
        if (!text.equals(filtered)) {
            this.screen.passwordInput.setText(filtered);
        }

        // Moves the cursor to the end after every edit.
        this.screen.passwordInput.setSelection(this.screen.passwordInput.length());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
