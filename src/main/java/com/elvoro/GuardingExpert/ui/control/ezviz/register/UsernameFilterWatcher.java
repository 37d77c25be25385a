/*
 * Restricts the user-name field of an EZVIZConfirmPWD screen to ASCII letters, digits and
 * underscores while the user types, and refreshes the confirm button from isInputComplete on each
 * change.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class UsernameFilterWatcher implements TextWatcher {
    final EZVIZConfirmPWD screen;

    UsernameFilterWatcher(EZVIZConfirmPWD screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.screen.confirmButton.setEnabled(this.screen.isInputComplete());
        String text = this.screen.userNameInput.getText().toString();
        // Removes every other character, so "ab-c 1" becomes "abc1"; setText then re-enters this
        // method, which finds nothing left to remove and stops.
        String filtered = Pattern.compile("[^0-9a-zA-Z_]").matcher(text).replaceAll("");
        if (!text.equals(filtered)) {
            this.screen.userNameInput.setText(filtered);
        }

        // Keeps the cursor at the end after every edit, including one made in the middle.
        this.screen.userNameInput.setSelection(this.screen.userNameInput.length());
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
