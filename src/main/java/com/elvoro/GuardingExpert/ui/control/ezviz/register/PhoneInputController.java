/*
 * Drives the screen where the user enters an email or user name plus a captcha code and asks for a
 * verification code. The constructor binds the views, attaches watchers that keep the submit
 * button in step with both fields, reads the TYPE and Account extras and loads the first captcha.
 * Tapping the image reloads the captcha. Tapping submit validates the input and starts
 * VerifyPhoneCodeTask for "EZVIZ_REGISTER", or RetrievePwdTask for any other type. Those tasks,
 * LoadCaptchaTask and the countdown thread all read and write this object's package-private
 * fields, such as captchaToken, account and countdownSeconds.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz.register;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ClearEditText;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

import java.util.regex.Pattern;

public final class PhoneInputController implements View.OnClickListener {
    /**
     * The activity that hosts these views; it also serves as the Context for resources, toasts and
     * dialogs.
     */
    EZVIZInputPhone screen;
    private View rootView;
    Context context;
    ClearEditText accountInput;
    Button submitButton;
    private RelativeLayout inputLayout;
    ClearEditText verifyInput;
    ImageView captchaImage;  //验证码图片
    ProgressBar captchaProgress;

    /**
     * Replaced by each LoadCaptchaTask run on a background thread and read on submit.
     */
    String captchaToken;
    private String registerType;
    private String presetAccount;
    private String verifyCode;
    /**
     * Holds the trimmed account captured on the last submit click; tasks read it when they open
     * the next screen.
     */
    String account;
    /**
     * Created while the object is constructed, so it is bound to the looper of the constructing
     * thread and handles messages there.
     */
    Handler countdownHandler = new CountdownHandler(this);
    /**
     * Shared with the countdown thread, which decrements it; tasks reset it to 0 on failure.
     */
    int countdownSeconds;

    public PhoneInputController(EZVIZInputPhone screen) {
        this.screen = screen;
        this.rootView = this.screen.getContentLayout();
        this.context = this.screen;
        this.screen.getTitleView().setText(R.string.kInputEmail);
        this.accountInput = (ClearEditText) this.screen.findViewById(R.id.ce_ezviz_inputphone_nember);
        this.accountInput.setHint(R.string.kEmail);
        this.submitButton = (Button) this.screen.findViewById(R.id.btn_ezviz_inputphone_get_code);
        this.inputLayout = (RelativeLayout) this.screen.findViewById(R.id.rl_ezviz_inputphone_verify);
        this.inputLayout.setVisibility(View.VISIBLE);
        this.verifyInput = (ClearEditText) this.screen.findViewById(R.id.ce_ezviz_inputphone_verify);
        this.captchaImage = (ImageView) this.screen.findViewById(R.id.devicemanager_image_verify_code_img);
        this.captchaProgress = (ProgressBar) this.screen.findViewById(R.id.devicemanager_load_verify_code_pb);
        this.submitButton.setOnClickListener(this);
        this.captchaImage.setOnClickListener(this);
        this.accountInput.addTextChangedListener(new PhoneFieldWatcher(this));
        this.verifyInput.addTextChangedListener(new VerifyFieldWatcher(this));
        // Overwritten by the first LoadCaptchaTask before any image is shown.
        this.captchaToken = "" + System.currentTimeMillis();
        this.registerType = this.screen.getIntent().getStringExtra("TYPE");
        this.presetAccount = this.screen.getIntent().getStringExtra("Account");
        // Only the forgot-password type changes the title and hint so that a user name is accepted
        // as well as an email; a null or any other type keeps the email wording.
        if (this.registerType != null && this.registerType.equals("EZVIZ_FORFET_PWD")) {
            this.screen.getTitleView().setText(R.string.kVerifyAccount);
            this.accountInput.setHint(this.context.getResources().getString(R.string.kUserName) + "/" + this.context.getResources().getString(R.string.kEmail));
        }

        if (this.presetAccount != null && !this.presetAccount.equals("")) {
            // The account watcher is already attached, so this fires it; the button stays disabled
            // while the code field is empty.
            this.accountInput.setText(this.presetAccount);
        }

        // Sets the initial button state, because the watchers run only on later edits.
        if (!this.accountInput.getText().toString().trim().equals("") && !this.verifyInput.getText().toString().trim().equals("")) {
            this.submitButton.setEnabled(true);
        } else {
            this.submitButton.setEnabled(false);
        }

        // Clearing the code field here also fires VerifyFieldWatcher, which leaves the button
        // disabled until a code is typed.
        this.refreshCaptcha();
    }

    protected final void refreshCaptcha() {
        // Clears any earlier code because a new image and token are about to replace it.
        this.verifyInput.setText("");
        (new LoadCaptchaTask(this)).execute(new Void[]{null, null, null});
    }

    protected final void startCountdown() {
        // Set before the thread starts so that its first pass sees 60; about 60 seconds and 61
        // button updates follow.
        this.countdownSeconds = 60;
        (new Thread(new PhoneCountdownRunnable(this))).start();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.devicemanager_image_verify_code_img:
                this.refreshCaptcha();
                break;
            case R.id.btn_ezviz_inputphone_get_code:
                this.account = this.accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(this.account)) {
                    ToastUtil.makeText(this.context, R.string.kEmailNotNull, Toast.LENGTH_LONG).show();
                    return;
                }

                if (this.registerType != null && this.registerType.equals("EZVIZ_REGISTER") && !Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(this.account).matches()) {
                    ToastUtil.makeText(this.context, R.string.kEmailInvalid, Toast.LENGTH_LONG).show();
                    return;
                }

                this.verifyCode = this.verifyInput.getText().toString().trim();
                if (TextUtils.isEmpty(this.verifyCode)) {
                    ToastUtil.makeText(this.context, R.string.kVerifyCodeNotNull, Toast.LENGTH_LONG).show();
                    return;
                }

                // The constant comes first so that a null type falls to the retrieve branch. Both
                // tasks receive the captcha token, the account and the typed code, in that order.
                if ("EZVIZ_REGISTER".equals(this.registerType)) {
                    (new VerifyPhoneCodeTask(this, this.captchaToken, this.account, this.verifyCode)).execute(new Void[]{null, null, null});
                } else {
                    (new RetrievePwdTask(this, this.captchaToken, this.account, this.verifyCode)).execute(new Void[]{null, null, null});
                }
            default:
        }
    }
}
