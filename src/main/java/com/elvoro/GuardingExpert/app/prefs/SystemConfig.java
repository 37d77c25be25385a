/*
 * Stores app-wide settings that must survive restarts in the private "system_config"
 * SharedPreferences file, reached through a lazily built singleton. init must run first: it saves
 * the Context that every accessor uses, works out the first-run flag, and creates the persistent
 * random string. Credentials pass through CredentialCipher, encrypted on save and decrypted on
 * read, and the reencrypt methods rewrite stored credentials through those same save paths. Every
 * setter commits synchronously, so a getter called right after it sees the new value.
 */
package com.elvoro.GuardingExpert.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.database.crypto.CredentialCipher;
import com.elvoro.GuardingExpert.entity.NotificationEntry;

import java.util.ArrayList;
import java.util.Random;

/**
 * 存放一些系统参数，应用退出后也保留的数据
 */

public final class SystemConfig
{
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static SystemConfig	instance;
	/**
	 * Set by init; every preference accessor dereferences it, so calling them before init throws a
	 * NullPointerException.
	 */
	private Context 							context;
	// 标识是否第一次运行
	private boolean 							firstRun = false;
	// 保存随机生成的字符串
	private String 								randomStr;
	
	public static SystemConfig getInstance()
	{
		if (instance == null)
		{
			instance = new SystemConfig();
		}
		return instance;
	}	

	/**
	 * Returns the JSON written by setNotificationList, or an empty string when no list has been
	 * stored.
	 */
	public final String getNotificationJson()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getString("notification_id", "");
	}
	
	/**
	 * Returns the 8-digit string stored by init, falling back to 10000000 when the entry is
	 * missing.
	 */
	public final String getRandomStr()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getString("random_str", "10000000");
	}
	
	public final void setCurrentVersionCode(int currentVersionCode) 
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("current_version_code", currentVersionCode);
		editor.commit();
	}

	/**
	 * Writes all six counters and the timestamp in one commit so they are saved as a set;
	 * currentTime is stored as given and read back by getCurrentTime.
	 */
	public final void saveTrafficStats(long mobileToday,long mobileMonth , long mobileHistory 
		, long wifiToday,long wifiMonth,long wifiHistory, String currentTime)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong("mobile_today_traffic", mobileToday);
		editor.putLong("mobile_month_traffic", mobileMonth);
		editor.putLong("mobile_history_traffic", mobileHistory);
		editor.putLong("wifi_today_traffic", wifiToday);
		editor.putLong("wifi_month_traffic", wifiMonth);
		editor.putLong("wifi_history_traffic", wifiHistory);
		editor.putString("current_time", currentTime);
		editor.commit();
	}
	/**
	 * 初始化上下文，并在需要时生成随机字符串
	 */
	public final void init(Context context)
	{
		this.context = context;

		SharedPreferences prefs = this.context.getSharedPreferences("system_config", Context.MODE_PRIVATE);

		// The language key is written only by setLastLanguageChinese, so its absence marks a run
		// before that setter was ever called; the result is held in memory for isFirstRun until
		// the next init.
		if (!prefs.contains("is_last_language_chinese"))	// 如果配置中不存在，标识第一次启动
		{
			firstRun = true;
		}
		else // 已经运行过了
		{
			firstRun = false;
		}
		
		// 生成一个字符串，保存在配置中，应用重启后不清除
		if (!prefs.contains("random_str")) // 如果配置中不存在，生成一个字符串并保存
		{
			// nextInt(MAX - MIN + 1) is nextInt(90000000), which yields 0..89999999; adding MIN
			// gives 10000000..99999999, so the string always has exactly 8 digits.
			final int  MIN = 10000000;
			final int  MAX = 99999999;
			Random random = new Random();
			int num = random.nextInt(MAX - MIN + 1) + MIN;
			// randomStr is assigned only when a new value is generated; getRandomStr reads the
			// preference rather than this field.
			randomStr = String.valueOf(num);
			
			SharedPreferences prefs2 = this.context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
			Editor editor = prefs2.edit();
			editor.putString("random_str", randomStr);
			editor.commit();
		}
	}
	
	public final void setLastLanguageChinese(Boolean isLastLanguageChinese)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("is_last_language_chinese", isLastLanguageChinese);
		editor.commit();
	}
	
	public final void setPassword(String password)
	{
		// 加密保存
		String cipherText = null;
		// The cipher text, not the plain password, is what gets stored under "password";
		// getPassword reverses it with decrypt.
		cipherText = CredentialCipher.getInstance().encrypt(password);
		
		SharedPreferences prefs2 = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor2 = prefs2.edit();
		editor2.putString("password", cipherText);
		editor2.commit();
	}
	
	public final void saveSp7Account(String username, String password)
	{
		// 加密保存
		String cipherPassText = null;
		String cipherUserText = null;
		
		// Username and password are encrypted separately and committed together, so getSp7Username
		// and getSp7Password each decrypt one entry.
		cipherPassText = CredentialCipher.getInstance().encrypt(password);
		cipherUserText = CredentialCipher.getInstance().encrypt(username);
		
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("sp7_account_username", cipherUserText);
		editor.putString("sp7_account_password", cipherPassText);
		
		editor.commit();
	}
	
	public final void setNotificationList(ArrayList<NotificationEntry> notificatonList) 
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// An empty list writes nothing, so any JSON stored earlier under "notification_id" stays
		// in place; a non-empty list is serialized with Gson and replaces it.
		if (notificatonList.size() <= 0) {
			editor.commit();
		}else {
			Gson gson = new Gson();
			editor.putString("notification_id", gson.toJson(notificatonList));
			editor.commit();
		}
	} 
	
	public final void setSp7AccountAutoLogin(boolean isSp7AccountAutoLogin)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("is_sp7_account_auto_login", isSp7AccountAutoLogin);
		editor.commit();
	}
	
	public final String getPassword()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// 解密
		String cipherText = prefs.getString("password", "");
		String decryptText = null;
		decryptText = CredentialCipher.getInstance().decrypt(cipherText);
		
		return decryptText;
	}
	
	public final void setWindowMode(int currentMode)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("window_mode", currentMode);
		editor.commit();
	}
	
	public final void setGcmRegisterId(String registerID){
		// Null or empty IDs are ignored, so a blank value never overwrites a previously saved ID.
		if (TextUtils.isEmpty(registerID)) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("gcmRegisterID", registerID);
		editor.commit();
	}
	
	// 保存是否使用硬解码
	public final void setHardDecode(boolean bHard)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("hard_decode", bHard);
		editor.commit();
	}

	public final void setCountryValue(int countryValue)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("country_value", countryValue);
		editor.commit();
	}

	public final void setRegionDdnsAddr(String regionDdnsAddr)
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("region_ddns_addr", regionDdnsAddr);
		editor.commit();
	}
	
	public final boolean isSp7AccountAutoLogin()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getBoolean("is_sp7_account_auto_login", false);
	}
	
	public final String getSp7Username()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// 解密
		String cipherText = prefs.getString("sp7_account_username", "");
		String decryptText = null;
		decryptText = CredentialCipher.getInstance().decrypt(cipherText);
		
		return decryptText;
	}

	public final void setRegionAlarmAddr(String regionAlarmAddr){
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("region_alarm_addr", regionAlarmAddr);
		editor.commit();
	}
	
	public final String getSp7Password()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// 解密
		String cipherText = prefs.getString("sp7_account_password", "");
		String decryptText = null;
		decryptText = CredentialCipher.getInstance().decrypt(cipherText);
		
		return decryptText;
	}
	
	public final void reencryptPassword()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// Runs only when a password entry exists; the stored string is passed back through
		// setPassword, which encrypts it with encrypt and overwrites the entry.
		boolean containPass = prefs.contains("password");
		if (containPass) {
			String curPass = prefs.getString("password", "");
			setPassword(curPass);
		}
	}
	
	public final void reencryptSp7Account()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// Runs if either SP7 entry exists; a missing one is read as an empty string.
		boolean containPass = prefs.contains("sp7_account_password") ||  prefs.contains("sp7_account_username");
		if (containPass) {
			String curUser = prefs.getString("sp7_account_username", "");
			String curPass = prefs.getString("sp7_account_password", "");
			// The stored password is decoded with decryptLegacy, while the stored username is
			// passed on as read; saveSp7Account then encrypts both with encrypt.
			curPass = CredentialCipher.getInstance().decryptLegacy(curPass);
			saveSp7Account(curUser, curPass);
		}
	}
	
	public final boolean isLastLanguageChinese()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// Defaults to true when never set, which is also the state in which init reports a first
		// run.
		return prefs.getBoolean("is_last_language_chinese", true);
	}
	
	public final String getHardwareCode()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		String hardCode = prefs.getString("hardware_code", "");
		// When no code is cached yet, it asks the SDK for one using the application instance
		// rather than the stored context, then saves it so later calls skip the SDK.
		if (hardCode == null || "".equals(hardCode))
		{
			hardCode = Shipin7NetSDK.getHarewareCode(CustomApplication.getInstance());
			Editor editor = prefs.edit();
			editor.putString("hardware_code", hardCode);
			editor.commit();
		}
		return hardCode;
	}
	
	public final int getCurrentVersionCode() 
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// 0 means no version code has been saved yet.
		return prefs.getInt("current_version_code", 0);
	}

	public final String getCurrentTime()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getString("current_time", "");
	}
	
	public final long getMobileTodayTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("mobile_today_traffic", 0);
	}
	public final long getMobileMonthTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("mobile_month_traffic", 0);
	}
	public final long getMobileHistoryTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("mobile_history_traffic", 0);
	}
	public final long getWifiTodayTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("wifi_today_traffic", 0);
	}
	public final long getWifiMonthTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("wifi_month_traffic", 0);
	}
	public final long getWifiHistoryTraffic()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getLong("wifi_history_traffic", 0);
	}
	
	public final boolean isFirstRun()
	{
		// Reflects the state computed by the last init call, not the current preferences.
		return firstRun;
	}
	
	public final int getWindowMode()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		// Used only when setWindowMode has never been called.
		int defaultMode = 2;
		return prefs.getInt("window_mode", defaultMode);
	}

	public final String getGcmRegisterId() {
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		String registerId = prefs.getString("gcmRegisterID", "");
		return registerId;
	}
	
	// 返回是否使用硬解码
	public final boolean isHardDecode()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		
		return prefs.getBoolean("hard_decode", false);
	}
	
	public final int getCountryValue()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		
		// -1 means no country has been saved by setCountryValue.
		return prefs.getInt("country_value", -1);
	}
	
	public final String getRegionDdnsAddr()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getString("region_ddns_addr", "");
	}
	
	public final String getRegionAlarmAddr()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getString("region_alarm_addr", "");
	}

	/**
	 * 标示当前的报警设置关于Hik-Online
	 */
	public final void markAlarmSetAboutHikOnline()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Only ever set to true; nothing in this class clears the flag.
		editor.putBoolean("corrent_alarm_set_about_hik_online", true);
		editor.commit();
	}

	/**
	 * 判断当前的报警设置是否关于Hik-Online
	 * @return 是，返回true，否则返回false
	 */
	public final boolean isAlarmSetAboutHikOnline()
	{
		SharedPreferences prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		return prefs.getBoolean("corrent_alarm_set_about_hik_online", false);
	}
}
