/*
 * Keeps a process-wide singleton that reads and writes device-related entries in the private
 * "devicemanager" SharedPreferences file. init must be called with a Context before setLastRegMode
 * or getLastRegMode, since both open the file through that stored context. Of these entries, this
 * class itself persists only the last registration mode, and it takes that value's fallback from
 * RegistrationDefaults.
 */
package com.elvoro.GuardingExpert.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.config.device.DdnsType;
import com.elvoro.GuardingExpert.config.device.RegistrationDefaults;

/**
 * 存放一些设备配置信息的类
 */

public final class DeviceConfig
{
	/**
	 * Name of the private preferences file; the key strings below name entries inside it, and this
	 * class itself reads and writes only lastRegModeKey.
	 */
	public static String prefsName				= "devicemanager";
	public static String lastRegModeKey			= "device_lastregmode";
	public static String addDeviceKey			= "adddevice";
	public static String serialNoKey 			= "device_serialno";
	public static String idKey					= "device_id";
	public static String nameKey				= "device_name";
	public static String regModeKey				= "device_regmode";
	public static String ipKey 					= "device_ip";
	public static String ddnsAddressKey			= "device_ddnsaddress";
	public static String ddnsMarkerKey			= "device_ddnsmarker";
	public static String portKey 				= "device_port";
	public static String ddnsPortKey			= "device_ddnsport";
	public static String usernameKey 			= "device_username";
	public static String passwordKey 			= "device_password";
	public static String channelCountKey		= "device_channelcount";
	public static String ipChannelCountKey		= "device_ipchannelcount";
	public static String zeroChannelCountKey	= "device_zerochannelcount";
	private static DeviceConfig instance 		= null;
	private Context context 					= null;
	
	private DeviceConfig()
	{
		
	}
	
	/**
	 * Lazily creates the single instance; synchronized so two threads making the first call at
	 * once cannot each build one.
	 */
	public static synchronized DeviceConfig getInstance()
	{
		if (instance == null)
		{
			instance = new DeviceConfig();
		}
		return instance;
	}	
	 
	public final void setLastRegMode(int lastRegMode)
	{
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(lastRegModeKey, lastRegMode);
		// commit writes synchronously before returning, so a getLastRegMode call right after sees
		// the new value.
		editor.commit();
	}
	
	public final void init(Context context)
	{
		this.context = context;
	}
	
	public final int getLastRegMode()
	{
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Fallback used when nothing is stored: the configured default connection type, replaced
		// by IP_DOMAIN when DDNS is switched off (ddnsType is NO_DDNS).
		int def = RegistrationDefaults.defaultConnectionType.getValue();
		if (RegistrationDefaults.ddnsType == DdnsType.NO_DDNS)
		{
			def = ConnectionType.IP_DOMAIN.getValue();
		}
		
		if (prefs.contains(lastRegModeKey))
		{
			return prefs.getInt(lastRegModeKey, def);
		}
		else
		{
			return def;
		}
	}
}
