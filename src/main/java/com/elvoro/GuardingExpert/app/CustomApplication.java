/*
 * Application subclass that brings up the process: native libraries load when the class
 * initializes, then onCreate sets the static instance, initializes configuration, database and
 * login singletons, builds the receiver, settings, session, account and device helpers, selects
 * the cloud server by language, and finishes with the main Handler and cloud messaging. The
 * getters hand those helpers to the rest of the app and return null until onCreate has assigned
 * them. release() undoes the quality, SDK and receiver setup and depends on onCreate having run
 * first.
 */
package com.elvoro.GuardingExpert.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;

import com.hik.CASClient.CASClient;
import com.hik.RtspClient.RtspClient;
import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.GuardingExpert.app.prefs.DeviceConfig;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.app.core.AppComponents;
import com.elvoro.GuardingExpert.app.core.ComponentInitializer;
import com.elvoro.GuardingExpert.app.core.ContextInitializer;
import com.elvoro.GuardingExpert.app.core.DefaultInitializer;
import com.elvoro.GuardingExpert.app.device.DeviceManager;
import com.elvoro.GuardingExpert.app.core.ReceiverManager;
import com.elvoro.GuardingExpert.app.core.SettingsManager;
import com.elvoro.GuardingExpert.business.session.SessionManager;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageManager;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.business.media.quality.QualityManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.database.DatabaseManager;

public class CustomApplication extends Application
{
	/**
	 * Assigned in onCreate; getInstance() returns null before that.
	 */
	private static CustomApplication instance;
	private Handler mainHandler;
	private ReceiverManager receiverManager = null;

	private SessionManager sessionManager = null;
	private DeviceManager deviceManager = null;
	private AppComponents accountManager = null;
	private SettingsManager settingsManager = null;

	public static CustomApplication getInstance()
	{
		return instance;
	}

	public final void release()
	{
		QualityManager.getInstance().release();
		// 非登出状态则重置
		if (EzvizManager.getInstance().getState() != EzvizState.EZVIZ_LOGOUT)
		{
			EzvizManager.getInstance().reset(false);
		}
		HCNetSDK.getInstance().NET_DVR_Cleanup();
		// receiverManager is only assigned in onCreate, so release must not run before it.
		receiverManager.context.unregisterReceiver(receiverManager.receiver);
	}

	public final LayoutConfig getLayoutConfig()
	{
		// Builds a new LayoutConfig from the current Configuration on every call rather than
		// returning a value cached at startup.
		return new LayoutConfig(getResources().getConfiguration());
	}

	public final Handler getMainHandler()
	{
		return mainHandler;
	}

	public final ReceiverManager getReceiverManager()
	{
		return receiverManager;
	}

	public final AppComponents getAccountManager()
	{
		return accountManager;
	}

	public final DeviceManager getDeviceManager()
	{
		return deviceManager;
	}

	public final SettingsManager getSettingsManager()
	{
		return settingsManager;
	}

	/** The installed version's code from the manifest. */
	public final int getVersionCode()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Falls back to 0 when the package manager cannot find this app's own package.
			return 0;
		}
	}

	/**
	 * Runs once when the class is initialized, before onCreate; if a library is missing,
	 * System.loadLibrary throws UnsatisfiedLinkError and startup fails.
	 */
	static
	{
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("SystemTransform");

		System.loadLibrary("streamconvert");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before any other setup so code reached from onCreate can already call getInstance().
		CustomApplication.instance = this;

		SystemConfig.getInstance().init(this);
		DeviceConfig.getInstance().init(this);
		DatabaseManager.getInstance().initialize(this);
		DeviceLoginManager.getInstance().setContext(this);

		new ContextInitializer(this);
		new ComponentInitializer(this);
		receiverManager = new ReceiverManager(this);
		settingsManager = new SettingsManager(this);
		sessionManager = new SessionManager();
		accountManager = new AppComponents(this);
		deviceManager = new DeviceManager(this);
		new DefaultInitializer();

		// 初始化萤石云
		String token = accountManager.getAppName();
		CASClient.setLogPrint(true, true);
		RtspClient.setLogPrint(true);
		// On first run the server follows the device language and that choice is saved; later runs
		// reuse the saved flag, so changing the device language afterwards does not switch
		// servers. Example: a locale whose language is "zh" stores true and picks the first of the
		// two addresses, and every later start picks it again. The value from getAppName is passed
		// as the last argument of each init call.
		if (SystemConfig.getInstance().isFirstRun())
		{
			Configuration configuration = getResources().getConfiguration();
			String language = configuration.locale.getLanguage();
			if (language.endsWith("zh"))
			{
				SystemConfig.getInstance().setLastLanguageChinese(true);
				EzvizManager.getInstance().init(CustomApplication.this, "https://i.ys7.com", token);
			}
			else
			{
				SystemConfig.getInstance().setLastLanguageChinese(false);
				EzvizManager.getInstance().init(CustomApplication.this, "https://i.ezviz7.com", token);
			}
		}
		else
		{
			if (SystemConfig.getInstance().isLastLanguageChinese())
			{
				EzvizManager.getInstance().init(CustomApplication.this, "https://i.ys7.com", token);
			}
			else
			{
				EzvizManager.getInstance().init(CustomApplication.this, "https://i.ezviz7.com", token);
			}
		}

		// The no-argument Handler binds to the calling thread's Looper, and onCreate runs on the
		// main thread; getMainHandler() returns null until this line has run.
		mainHandler = new Handler();
		CloudMessageManager.getInstance().init(this);
	}
}
