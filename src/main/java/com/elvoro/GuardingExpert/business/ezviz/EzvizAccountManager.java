/*
 * A singleton front for the cloud SDK's account calls. Most calls return an int error code that ok
 * turns into a boolean, reporting any non-zero code to ErrorManager. retrievePassword instead gets
 * null on failure and reports the SDK's last error. Registration and retrieval wrap success in
 * response objects, and getLoginInfo builds a fresh LoginInfo from the SDK's current user on each
 * call.
 */
package com.elvoro.GuardingExpert.business.ezviz;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;

/**
 * The cloud account's own calls: captcha, mailed codes, registration, password reset and change.
 * Each failure is reported to ErrorManager.
 */
public final class EzvizAccountManager {
	/** The logged-in account. */
	public static final class LoginInfo {
		public final Account account;

		LoginInfo(Account account) {
			this.account = account;
		}
	}

	public static final class Account {
		private final String indexCode;

		Account(String indexCode) {
			this.indexCode = indexCode;
		}

		/** The user name the account logs in with. */
		public String getIndexCode() {
			return indexCode;
		}
	}

	private static EzvizAccountManager instance = null;

	private EzvizAccountManager() {
	}

	public static synchronized EzvizAccountManager getInstance() {
		if (instance == null)
			instance = new EzvizAccountManager();
		return instance;
	}

	/**
	 * 0 means success; any other code is reported once and gives false.
	 */
	private static boolean ok(int error) {
		if (error != 0)
			ErrorManager.getInstance().report(error);
		return error == 0;
	}

	private static Shipin7NetSDK sdk() {
		return Shipin7NetSDK.getInstace();
	}

	public Drawable getCaptchaImage(String token) {
		// Passing the app's resources lets the drawable scale the captcha bitmap for the screen
		// density.
		return new BitmapDrawable(CustomApplication.getInstance().getResources(), sdk().getCaptchaImage(token));
	}

	/** Mails a code to the address once the captcha is right. */
	public boolean sendVerifyCode(String captchaToken, String address, String captcha) {
		return ok(sdk().sendCode(address, captchaToken, captcha));
	}

	public boolean checkVerifyCode(String address, String code) {
		return ok(sdk().checkCode(address, code));
	}

	/** True when the user name is still free. */
	public boolean checkAccount(String userName) {
		return ok(sdk().checkUser(userName));
	}

	/** Registers by phone or by e-mail, each with its mailed code; null on failure. */
	public RegisterRespInfo register(boolean usePhone, String userName, String password, String phone,
			String phoneCode, String email, String emailCode) {
		// Only the chosen pair is sent, either phone with phoneCode or email with emailCode; the
		// other two arguments are ignored.
		boolean done = usePhone ? ok(sdk().register(userName, password, phone, phoneCode))
				: ok(sdk().register(userName, password, email, emailCode));
		// On success the response carries just the user name.
		return done ? new RegisterRespInfo(userName) : null;
	}

	/** Mails a reset code for the account (user name or address); null on failure. */
	public RetrievePwdRespInfo retrievePassword(boolean chinese, String account, String captchaToken, String captcha) {
		// The SDK returns null on failure; otherwise it returns the address the code went to,
		// which goes into the response.
		String address = sdk().retrievePassword(account, captchaToken, captcha);
		if (address == null) {
			ErrorManager.getInstance().report(sdk().getLastError());
			return null;
		}
		return new RetrievePwdRespInfo(address);
	}

	public boolean resetPassword(String account, String password, String code) {
		return ok(sdk().resetPassword(account, password, code));
	}

	public boolean changePassword(String oldPassword, String newPassword) {
		return ok(sdk().changePassword(oldPassword, newPassword));
	}

	public LoginInfo getLoginInfo() {
		// getUser is asked every time, so no login state is cached here.
		return new LoginInfo(new Account(sdk().getUser()));
	}
}
