/*
 * Enables the next button of an EZVIZInputCode screen only while its code field is non-blank,
 * re-evaluated on every edit.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    final EZVIZInputCode screen;

    CodeTextWatcher(EZVIZInputCode screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed before the comparison, so a code made only of spaces still leaves
        // the button disabled.
        if (this.screen.codeInput.getText().toString().trim().equals("")) {
            this.screen.nextButton.setEnabled(false);
        } else {
            this.screen.nextButton.setEnabled(true);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
