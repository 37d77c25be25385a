/*
 * Smack IQ packet carrying one push notification's id, apiKey, message and ext.
 * NotificationIqProvider fills these fields, and NotificationPacketListener reads them.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

/**
 * 定义一个推送过来的信息  NotificationIq
 */
public class NotificationIq extends org.jivesoftware.smack.packet.IQ {
	private String notificationId = null;
	private String apiKey = null;
	private String message = null;
	private String ext = null;
	
	@Override
	public final String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		    buf.append("<notification xmlns=\"androidpn:iq:notification\">");
			if (notificationId != null) {
				buf.append("<id>").append(notificationId).append("</id>");
			}
			
			buf.append("</notification> ");
		return buf.toString();
	}
	
	public final void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	public final String getNotificationId() {
		return notificationId;
	}
	
	public final void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public final String getApiKey() {
		return apiKey;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	public final String getMessage() {
		return message;
	}
	
	public final void setExt(String ext){
		this.ext = ext;
	}
	public final String getExt() {
		return ext;
	}
}
