/*
 * Keeps a push connection up until the manager's stopRequested flag is set. While not connected,
 * each pass first asks the info server for the push server address if serverIp or serverPort is
 * empty. It then registers the hardware code with that push server to get a device id and an XMPP
 * host and port, and finally opens the XMPP connection, logs in and attaches the manager's
 * listeners. A step that fails clears the manager fields it depends on, so a later pass redoes it;
 * while connected, the loop only sleeps. These manager fields are shared with DisconnectThread and
 * PushConnectionListener.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.business.cloudmessage.HttpClient;
import com.elvoro.GuardingExpert.util.IoUtil;

import java.util.Locale;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 连接推送服务器 线程：   重连   重联    搜索完推送服务器的地址后，连接上推送服务器 ，并注册长连接
 */
final class ConnectThread extends Thread {
	private ConnectThread(XmppPushManager manager) {
		super();
		this.manager = manager;
	}
	/**
	 * The byte argument is ignored; both constructors only store the manager.
	 */
	ConnectThread(XmppPushManager manager,byte tag){
		this(manager);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	private final XmppPushManager manager;
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void run() {
		boolean b_serverinfo_checked_ok = false;
		boolean b_registered_ok = false;
		
		try{
			// stopRequested is checked only between passes, so a pass already under way finishes
			// its HTTP calls and connect attempt before the loop ends.
			while ( !manager.stopRequested ) {
				if ( !manager.isConnected() ) {
					// Both flags are cleared on every pass, so no result from an earlier pass
					// carries over; only the stored manager fields decide which steps are skipped.
					b_serverinfo_checked_ok = false;
					b_registered_ok = false;
					
					try {
						/**
						 * 判断是否需要连接推送服务器
						 */
						if (DeviceAreaChecker.getInstance().isPushAvailable()) {
							/**
							 * 如果 推送服务器的地址  或  端口   为空，
							 * 就去请求推送服务器  获取 
							 */
							if (TextUtils.isEmpty(manager.serverIp) || TextUtils.isEmpty(manager.serverPort))	{
								/**
								 * 向信息服务器 请求推送服务器的地址
								 */
								String host = DeviceAreaChecker.getInstance().getServerHost();
								String url = String.format(Locale.getDefault(), "http://%s/mobileService/queryServerInfo.do", host);
								
								String version = CustomApplication.getInstance().getAccountManager().getVersion();
								StringBuilder builder = new StringBuilder();
								builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
								// The request is one empty element whose clientversion is the app
								// name, " V" and the version, e.g. app "App" and version "2.1"
								// give "App V2.1".
								builder.append("<request servertype=\"6\" version=\"1.0\" clientversion=\"").append(CustomApplication.getInstance().getAccountManager().getAppName()).append(" V").append(version).append("\"></request>");
								
								String[][] refer = {{"Content-type", "text/xml; charset=utf-8"}};
								
								String responseText = HttpClient.send(url, "POST", refer, builder.toString()).body;
								if (responseText == null){
									b_serverinfo_checked_ok = false;
								}
								else{
									// If either tag is missing or empty, resetServerInfo is called
									// and the flag stays false, so the next pass asks the info
									// server again.
									manager.serverIp =  IoUtil.extractBetween(responseText, "<ip>", "</ip>");
									manager.serverPort =  IoUtil.extractBetween(responseText, "<port>", "</port>");
									
									if (TextUtils.isEmpty(manager.serverIp) || TextUtils.isEmpty(manager.serverPort)){
										manager.resetServerInfo();
										b_serverinfo_checked_ok = false;
									}
									else{
										b_serverinfo_checked_ok = true;
									}
								}
							}
							else{
								b_serverinfo_checked_ok = true;
							}
							
							/**
							 * 向推送服务器，注册手机信息       到 推送服务器   以 获取连接的 地址，端口，手机登陆ID
							 */
							if (!b_serverinfo_checked_ok){
								manager.resetServerInfo();
							}
							else{
								// Registration is skipped when server address, XMPP address and
								// device id are all still held from before, so a reconnect after a
								// drop reuses the same device id.
								boolean ipOk = !TextUtils.isEmpty(manager.serverIp) && !TextUtils.isEmpty(manager.serverPort);
								boolean xmppOk = !TextUtils.isEmpty(manager.xmppHost) && (-1 != manager.xmppPort);
								boolean deviceIdOk = !TextUtils.isEmpty(manager.deviceId);
								b_registered_ok = ipOk && xmppOk && deviceIdOk;
								
								if (!b_registered_ok){
									SystemConfig config = SystemConfig.getInstance();
									String username = config.getHardwareCode();
									String type = "1";
									String sim = username; 
									String token = "";
									String app = CustomApplication.getInstance().getAccountManager().getAppName();
									
									String ver = CustomApplication.getInstance().getAccountManager().getVersion();
									
									// Form body, e.g.
									// "action=register&username=H&type=1&sim=H&token=&ver=V&app=A",
									// with the hardware code H sent both as username and sim and
									// an empty token.
									StringBuffer buffer = new StringBuffer();
									buffer.append("action=").append("register");    //动作
									buffer.append("&");
									buffer.append("username=").append(username);	//唯一设备号
									buffer.append("&");
									buffer.append("type=").append(type);
									buffer.append("&");
									buffer.append("sim=").append(sim);
									buffer.append("&");
									buffer.append("token=").append(token);
									buffer.append("&");
									buffer.append("ver=").append(ver);				//软件版本号
									buffer.append("&");
									buffer.append("app=").append(app);				//app ：appName
									
									String serverIp = manager.serverIp;
									String port = manager.serverPort;
									String path = "client_api.do";
									String url = String.format(Locale.getDefault(), "http://%s:%s/%s", serverIp, port, path);
									
									String[][] headers = {{"Content-type", "application/x-www-form-urlencoded"}};
									String responseText = HttpClient.send(url, "POST", headers, buffer.toString()).body;
									if (responseText == null){
										b_registered_ok = false;
									}
									else{
										String [] result_segments;
										String temp;
										result_segments = responseText.split(",");
										if (result_segments == null || (result_segments.length < 3)){
											b_registered_ok = false;
										}
										else{
											temp = result_segments[0];
											if ("100".equals(temp) || "101".equals(temp)){
												b_registered_ok = false;
											}
											else{
												manager.deviceId = result_segments[1];
												
												if (TextUtils.isEmpty(manager.deviceId)){
													b_registered_ok = false;
												}
												else{
													temp = result_segments[2];
													String [] temps = temp.split(":");
													if (temps == null || (temps.length < 2)){
														b_registered_ok = false;
													}
													else{
														manager.xmppHost = temps[0]; 
														if (TextUtils.isEmpty( temps[1] )){
															b_registered_ok = false;
														}
														else{
															// A non-numeric port throws NumberFormatException,
															// which ends this pass in the generic catch below.
															manager.xmppPort = Integer.valueOf(temps[1]);
															
															boolean status = !TextUtils.isEmpty(manager.xmppHost);
															status = status && (-1 != manager.xmppPort );
															b_registered_ok = status;
														}
													}
												}
											}
										}
									}
								}
							}
							
							/**
							 * 连接到推送服务器，得到注册长连接的返回值。
							 */
							if (!b_registered_ok){
								// Only the registration results are cleared here; serverIp and
								// serverPort stay, so the next pass registers again without a new
								// address lookup.
								manager.xmppHost = null;
						    	manager.xmppPort = -1;
						    	manager.deviceId = null;
							}
							else{
								// The connection is checked again just before connecting, and the
								// connect runs under connectionLock so that creating
								// manager.connection is serialized with other holders of that
								// lock.
								if (!manager.isConnected()){
									synchronized (manager.connectionLock){
										ConnectionConfiguration connectionConfig = new ConnectionConfiguration(manager.xmppHost, manager.xmppPort);
								        	// TLS is required, SASL is turned off so Smack falls
								        	// back to its non-SASL login, and stream compression
								        	// is off.
								        	connectionConfig.setSecurityMode( ConnectionConfiguration.SecurityMode.required );
								        connectionConfig.setSASLAuthenticationEnabled(false);
								        	connectionConfig.setCompressionEnabled(false);
								        	
								        manager.connection = new XMPPConnection(connectionConfig);
								        manager.connection.connect();
								        
								        org.jivesoftware.smack.provider.ProviderManager pm = org.jivesoftware.smack.provider.ProviderManager.getInstance();
								        // Registered before login, so IQs in the
								        // androidpn:iq:notification namespace are parsed by
								        // NotificationIqProvider into NotificationIq.
								        pm.addIQProvider("notification", "androidpn:iq:notification", new NotificationIqProvider());
								        
								        
								        // The device id from registration is the user name, with a
								        // null password and the resource "CLIENT".
								        manager.connection.login(manager.deviceId, null, "CLIENT"); 
								        
								        
								        // The type filter means packetListener receives only
								        // NotificationIq packets; connectionListener lets
								        // PushConnectionListener react to a dropped connection.
								        org.jivesoftware.smack.filter.PacketTypeFilter packetFilter = new org.jivesoftware.smack.filter.PacketTypeFilter(NotificationIq.class);
										
										manager.connection.addConnectionListener(manager.connectionListener);	
										manager.connection.addPacketListener(manager.packetListener, packetFilter);
									}
								}
							}
						}
					}
					catch(XMPPException e){
						e.printStackTrace();
						// A 401 in the error text calls resetServerInfo, the same call used when
						// the address lookup fails.
						if (e.getMessage() != null && e.getMessage().contains("401")){
							manager.resetServerInfo();
						}
					} 
					catch(Exception e){
						// Any other failure, e.g. I/O or a bad port number, is only logged; the
						// loop then retries at once.
						e.printStackTrace();
					}
					
				}	// end if !isConnected() 
				else{
					// While connected, the state is polled every 3 seconds. An interrupt here
					// escapes to the outer catch and ends the thread without clearing
					// stopRequested.
					Thread.sleep(3000);
				}
			} // end while
			// Cleared on a normal exit so that a later ConnectThread for the same manager runs its
			// loop.
			manager.stopRequested = false;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
