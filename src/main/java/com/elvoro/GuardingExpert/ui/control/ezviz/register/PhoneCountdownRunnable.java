/*
 * Counts the PhoneInputController's countdownSeconds down once per second on a background thread,
 * sending a message to its CountdownHandler before each step so the get-code button shows the
 * seconds left.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.os.Message;

final class PhoneCountdownRunnable implements Runnable {
    final PhoneInputController screen;

    PhoneCountdownRunnable(PhoneInputController screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        while(this.screen.countdownSeconds >= 0) {
            Message message = new Message();
            message.what = 1;
            if (this.screen.countdownHandler != null) {
                this.screen.countdownHandler.sendMessage(message);
            }

            // Skipping the sleep at zero lets the loop exit right after the last message. If a
            // task sets the field to 0 during a sleep, the next decrement makes it -1 and ends the
            // loop.
            if (this.screen.countdownSeconds != 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            PhoneInputController owner = this.screen;
            --owner.countdownSeconds;
        }

    }
}
