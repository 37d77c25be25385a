/*
 * Turns "what == 1" messages into updates of the PhoneInputController's submit button. During a
 * countdown the button is grey and disabled and shows the remaining seconds; at zero it is
 * restored to its plain black, enabled label.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.elvoro.GuardingExpert.R;

public final class CountdownHandler extends Handler {
    final PhoneInputController screen;

    protected CountdownHandler(PhoneInputController screen) {
        this.screen = screen;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                String label = this.screen.context.getResources().getString(R.string.kGetVerifyCode);
                // The message carries no value, so the count is read when the message is handled.
                // Both 0 and the -1 left after the sender's last pass restore the button, while 60
                // shows the label followed by "(60)".
                if (this.screen.countdownSeconds > 0) {
                    this.screen.submitButton.setTextColor(Color.GRAY);
                    this.screen.submitButton.setEnabled(false);
                    this.screen.submitButton.setText(label + "(" + this.screen.countdownSeconds + ")");
                } else {
                    this.screen.submitButton.setTextColor(Color.BLACK);
                    this.screen.submitButton.setEnabled(true);
                    this.screen.submitButton.setText(label);
                }
            default:
        }
    }
}
