/*
 * Ends the push session while holding the manager's monitor. It detaches the listeners, sets
 * stopRequested so the connect loop stops, asks the push server to log out the device id,
 * disconnects the XMPP connection and resets the server info. Because the listeners are removed
 * first, the disconnect below no longer reaches PushConnectionListener or the packet listener.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.cloudmessage.HttpClient;

import java.util.Locale;

/**
 * 与推送服务器断开连接 的线程。  注销推送服务器长连接，
 */
final class DisconnectThread extends Thread {
	private DisconnectThread(XmppPushManager manager) {
		super();
		this.manager = manager;
	}
	DisconnectThread(XmppPushManager manager,byte tag){
		this(manager);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	private final XmppPushManager manager;
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void run() {
		
		// The manager, not its connect thread, which may not exist yet.
		synchronized (manager) {
			/**
			 * 确保 连接到推送服务器  不为空,
			 * 并且监听移除
			 */
			if (manager.connection != null) {
				manager.connection.removeConnectionListener(manager.connectionListener);
				manager.connection.removePacketListener(manager.packetListener);
			}
			
			manager.stopRequested = true;
			
			
			/**
			 * 向推送服务器 注销手机，取消 推送服务器的  注册长连接  的请求
			 */
			try {
				// Logout is sent only when a device id is held; the body reads e.g.
				// "action=logout&username=H&type=1&deviceid=D".
				if (!TextUtils.isEmpty(manager.deviceId)){
					SystemConfig config = SystemConfig.getInstance();
					String username = config.getHardwareCode();
					String type = "1";
					String deviceId = manager.deviceId;
					
					StringBuffer buffer = new StringBuffer();
					buffer.append("action=").append("logout");    //动作
					buffer.append("&");
					buffer.append("username=").append(username);	//唯一设备号
					buffer.append("&");
					buffer.append("type=").append(type);
					buffer.append("&");
					buffer.append("deviceid=").append(deviceId); 			//推送服务器返回的 设备ID
					
					String host = manager.serverIp;
					String port = manager.serverPort;
					String path = "client_api.do";
					String url = String.format(Locale.getDefault(), "http://%s:%s/%s", host, port, path);
					
					String[][] headers = {{"Content-type", "application/x-www-form-urlencoded"}};
					
					String responseText = HttpClient.send(url, "POST", headers, buffer.toString()).body;
					if (responseText != null){   // 返回 1 ：注销成功
						// The reply must be a bare integer. A reply of 1 clears deviceId, other
						// numbers leave it, and non-numeric text throws into the catch below; the
						// disconnect and reset after it still run.
						Integer returnvalue = Integer.valueOf(responseText);
						if (1 == returnvalue){
							manager.deviceId = null;
						}
					}
				}
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
			
			/**
			 * 断开推送服务器
			 */
			if (manager.connection != null && manager.connection.isConnected()) {
				manager.connection.disconnect();
			}
			/**
			 * 重置推送服务器信息
			 */
			manager.resetServerInfo();
			
		}
		
		
	}
}
