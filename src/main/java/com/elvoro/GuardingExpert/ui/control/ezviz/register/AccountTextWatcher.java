/*
 * Keeps the submit button of an EZVIZVerifyAccount screen enabled only while its account field
 * holds non-blank text, re-checked on every text change.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {
    final EZVIZVerifyAccount screen;

    AccountTextWatcher(EZVIZVerifyAccount screen) {
        this.screen = screen;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s and trims it first, so "   " counts as empty and
        // disables the button.
        if (TextUtils.isEmpty(this.screen.accountInput.getText().toString().trim())) {
            this.screen.submitButton.setEnabled(false);
        } else {
            this.screen.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
