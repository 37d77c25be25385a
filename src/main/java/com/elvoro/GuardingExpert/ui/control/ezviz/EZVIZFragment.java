/*
 * Is the cloud account page, which switches between a login form and the account's device list. A
 * login runs as an EzvizLoginTask. When it ends, whenDone reports any error and calls initPage,
 * and initPage reads EzvizManager's state to decide which part to show. The device list itself
 * belongs to an EzvizDeviceListController made with this fragment. Register and forgotten-password
 * buttons open EZVIZInputPhone with a "TYPE" extra that selects the flow.
 */
package com.elvoro.GuardingExpert.ui.control.ezviz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.ui.control.dialog.ProgressDialogs;
import com.elvoro.GuardingExpert.ui.control.ezviz.register.EZVIZInputPhone;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * The cloud account page: the login form while logged out, the account's devices
 * (EzvizDeviceListController) once logged in.
 */
public class EZVIZFragment extends BaseFragment {
	private View contentView;
	private View loginLayout;
	/**
	 * Created once the layout is inflated; initPage relies on it being set, so initPage must not
	 * run before onCreateView.
	 */
	private EzvizDeviceListController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.ezviz_fragment, container, false);
		loginLayout = contentView.findViewById(R.id.ezviz_login_layout);
		// Both fields are final so the click listeners below can read their text when clicked, not
		// when they are built.
		final EditText user = (EditText) contentView.findViewById(R.id.ezviz_login_user);
		final EditText password = (EditText) contentView.findViewById(R.id.ezviz_login_password);
		contentView.findViewById(R.id.ezviz_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the user name is trimmed; the password is passed as typed, and the verify
				// code and captcha are passed empty.
				EzvizLoginTask task = new EzvizLoginTask(getActivity(), user.getText().toString().trim(),
						password.getText().toString(), "", "", SystemConfig.getInstance().isLastLanguageChinese());
				// Runs on the UI thread after doInBackground, whether or not the login succeeded.
				task.whenDone = new Runnable() {
					@Override
					public void run() {
						// A failed login leaves the state other than EZVIZ_LOGIN, and the error
						// EzvizLoginTask reported to ErrorManager is shown.
						if (EzvizManager.getInstance().getState() != EzvizState.EZVIZ_LOGIN)
							ProgressDialogs.showError(getActivity(), ErrorManager.getInstance().getLastError());
						// Runs in both cases, so a success swaps the form for the device list.
						initPage();
					}
				};
				task.execute(null, null, null);
			}
		});
		contentView.findViewById(R.id.ezviz_register_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), EZVIZInputPhone.class).putExtra("TYPE", "EZVIZ_REGISTER"));
			}
		});
		contentView.findViewById(R.id.ezviz_forget_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The forgotten-password flow is given whatever account is typed in the login
				// field, trimmed, and may be empty.
				startActivity(new Intent(getActivity(), EZVIZInputPhone.class).putExtra("TYPE", "EZVIZ_FORFET_PWD")
						.putExtra("Account", user.getText().toString().trim()));
			}
		});
		// Built after contentView is assigned, so getContentView returns the inflated layout from
		// this point on.
		controller = new EzvizDeviceListController(this);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks the state on every resume, so a login or logout made elsewhere is reflected on
		// return.
		initPage();
	}

	/** Shows the login form or the device list, by the login state. */
	@Override
	public void initPage() {
		boolean loggedIn = EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN;
		// The form is shown exactly when the account is not in the EZVIZ_LOGIN state.
		loginLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		if (loggedIn)
			controller.showDeviceList();
		else
			controller.hideDeviceList();
	}

	public final View getContentView() {
		return contentView;
	}

	final void launchActivity(Context context, Class<?> activity) {
		startActivity(new Intent(context, activity));
	}
}
