/*
 * Fetches a new captcha image for a PhoneInputController through the account manager, showing a
 * progress bar in the image's place while it loads and swapping the image in afterwards.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.elvoro.GuardingExpert.business.ezviz.EzvizAccountManager;

public final class LoadCaptchaTask extends AsyncTask {
    final PhoneInputController screen;

    protected LoadCaptchaTask(PhoneInputController screen) {
        this.screen = screen;
    }

    protected final Object doInBackground(Object[] params) {
        // A fresh token taken from the current time in milliseconds is stored on the screen before
        // the fetch. The submit path later sends whichever token is stored, so it pairs with the
        // most recently requested image.
        this.screen.captchaToken = "" + System.currentTimeMillis();
        return EzvizAccountManager.getInstance().getCaptchaImage(this.screen.captchaToken);
    }

    protected final void onPostExecute(Object result) {
        Drawable drawable = (Drawable)result;
        // Runs on the UI thread, reversing the visibility switch made in onPreExecute.
        this.screen.captchaProgress.setVisibility(View.GONE);
        this.screen.captchaImage.setVisibility(View.VISIBLE);
        this.screen.captchaImage.setImageDrawable(drawable);
    }

    protected final void onPreExecute() {
        this.screen.captchaProgress.setVisibility(View.VISIBLE);
        this.screen.captchaImage.setVisibility(View.GONE);
    }
}
