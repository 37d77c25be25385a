/*
 * Enables the PhoneInputController's submit button only while both the account field and the
 * captcha code field hold non-blank text. It is attached to the code field and mirrors
 * PhoneFieldWatcher on the account field.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyFieldWatcher implements TextWatcher {
    final PhoneInputController screen;

    VerifyFieldWatcher(PhoneInputController screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clearing of the code field in refreshCaptcha fires this check, which disables the
        // button until a new code is typed.
        if (!this.screen.accountInput.getText().toString().trim().equals("") && !this.screen.verifyInput.getText().toString().trim().equals("")) {
            this.screen.submitButton.setEnabled(true);
        } else {
            this.screen.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
