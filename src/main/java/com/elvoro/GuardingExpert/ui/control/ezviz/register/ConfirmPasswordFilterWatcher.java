/*
 * Passes what is typed into the confirm-password field of an EZVIZConfirmPWD screen through
 * ErrorDialogs.filterInput and refreshes the confirm button from the screen's isInputComplete on
 * each change.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

final class ConfirmPasswordFilterWatcher implements TextWatcher {
    final EZVIZConfirmPWD screen;

    ConfirmPasswordFilterWatcher(EZVIZConfirmPWD screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is computed before filtering; the re-entrant call that setText below triggers
        // recomputes it on the filtered text.
        this.screen.confirmButton.setEnabled(this.screen.isInputComplete());
        String text = this.screen.confirmPasswordInput.getText().toString();
        String filtered = ErrorDialogs.filterInput(text);
        // The equality check ends the recursion: setText fires this method again, and that pass
        // finds no change.
        if (!text.equals(filtered)) {
            this.screen.confirmPasswordInput.setText(filtered);
        }

        // Moves the cursor to the end after every edit, including one made mid-text.
        this.screen.confirmPasswordInput.setSelection(this.screen.confirmPasswordInput.length());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
