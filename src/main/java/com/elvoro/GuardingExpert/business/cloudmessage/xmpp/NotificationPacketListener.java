/*
 * Receives packets from the push connection and rebroadcasts each NotificationIq's four fields as
 * an Intent restricted to this app's package.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

import android.content.Intent;
import android.util.Log;

import com.elvoro.GuardingExpert.app.CustomApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 监听 接收的 数据， 如果信息是需要的数据，发广播告诉外界，得到了 推送来的信息
 */
public final class NotificationPacketListener implements PacketListener {
	@Override
	public final void processPacket(Packet packet) {
    	//判断 这个数据包  是不是 NotificationIq
    	if(packet instanceof NotificationIq) {
    		//判断 推送过来的信息 是否为 androidpn:iq:notification
    		NotificationIq iqNotification = (NotificationIq)packet;
    		// This check passes for every NotificationIq, since getChildElementXML always writes
    		// that namespace.
    		if (iqNotification.getChildElementXML().contains("androidpn:iq:notification")) {
    			String notificationId = iqNotification.getNotificationId();
    			String notificationApiKey = iqNotification.getApiKey();
    			String notificationMessage = iqNotification.getMessage();
    			String notificationExt = iqNotification.getExt();

    			Log.i("PacketListener", 
    					" processPacket:  notificationId: "+notificationId+
    					" notificationApiKey: "+notificationApiKey+
    					" notificationMessage: "+notificationMessage+
    					" notificationExt: "+notificationExt);
    			
    			//发送广播，把 信息内容 传给 广播的注册者
    			Intent intent = new Intent("com.elvoro.GuardingExpert.app.receiver.CloudMessageReceiver");
    			// Limiting the Intent to this app's package means only receivers inside the app
    			// get the notification. The fields go out as extras "id", "key", "message" and
    			// "ext".
    			intent.setPackage(CustomApplication.getInstance().getPackageName());
    			intent.putExtra("id", notificationId);
    			intent.putExtra("key", notificationApiKey);
    			intent.putExtra("message", notificationMessage);
    			intent.putExtra("ext", notificationExt);
    			CustomApplication.getInstance().sendBroadcast(intent);
    		} 
    	} 
    	
	}
}
