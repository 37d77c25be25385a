/*
 * Network helpers that turn a host name into an IP address string and ask the ConnectivityManager
 * from NetworkHelper whether any network, or Wi-Fi in particular, is connected.
 */
package com.elvoro.GuardingExpert.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvoro.GuardingExpert.app.NetworkHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络帮助类
 */

public final class NetworkUtil {
	/**
     * 将输入的域名解析为Ip
     *@param domain - 要解析的域名
     *@return 成功解析并返回ip地址，解析失败，返回null
     */
	public static String resolveHostAddress(String domain){
		
		String ip = null;
		//	从url中提取域名
		if (domain != null) {
			domain = domain.replace("http://", "");

			InetAddress address = null;
			try {
				// getByName may block while it waits for a DNS query.
				address = InetAddress.getByName(domain);
				if (address != null) {
					ip = address.getHostAddress();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		return ip;
	}
	/**
	 * 判断当前网络是否连接
	 *@return true表示当前已连接网络，false表示网络未连接
	 */
	public static boolean isNetworkConnected()
	{
		ConnectivityManager manager = NetworkHelper.getInstance().getConnectivityManager();
		
		// This is null when there is no active network, which counts as not connected.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(null != networkInfo)
		{
			if(networkInfo.isConnected())
				return true;
			else
				return false;
		}
		else
			return false;
		
	}
	
	/**
	 * 判断当前WIFI是否连接
	 *@return true表示当前WIFI已开启连接状态，false表示WIFI未连接
	 */
	public static boolean isWifiConnected()
	{
		boolean result = false;
		
		ConnectivityManager manager = NetworkHelper.getInstance().getConnectivityManager();
		
		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(null != networkInfo)
		{
			NetworkInfo.State state = networkInfo.getState();
			if(NetworkInfo.State.CONNECTED == state)
				result = true;
		}
		
		return result;
		
		
	}
}
