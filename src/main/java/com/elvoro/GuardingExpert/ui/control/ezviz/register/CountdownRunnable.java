/*
 * Runs a once-per-second countdown for an EZVIZVerifyAccount screen on a background thread. On
 * every pass it posts a "what == 1" message to the screen's handler, then decrements the screen's
 * shared countdownSeconds until the value drops below zero.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.os.Message;

final class CountdownRunnable implements Runnable {
    final EZVIZVerifyAccount screen;

    CountdownRunnable(EZVIZVerifyAccount screen) {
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

            // No sleep happens on the zero pass, so a start at 60 gives 61 messages over about 60
            // seconds, and the field ends at -1.
            if (this.screen.countdownSeconds != 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            EZVIZVerifyAccount owner = this.screen;
            --owner.countdownSeconds;
        }

    }
}
