/*
 * Smack IQ provider that turns a notification element into a NotificationIq, copying the text of
 * its id, apiKey, message and ext children.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用于解析 推送过去的 内容的类
 */
public final class NotificationIqProvider implements org.jivesoftware.smack.provider.IQProvider {
	/**
	 * 解析xml，得到 推送过来的信息的内容的 所以内容字段
	 */
	@Override
	public final org.jivesoftware.smack.packet.IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		NotificationIq notification = new NotificationIq();
		boolean done = false;
		// Events are pulled until the closing notification tag. Each known child's text is read
		// with nextText, a repeated tag overwrites the earlier value, and unknown tags are
		// skipped.
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if ("id".equals(parser.getName())) {
					notification.setNotificationId(parser.nextText());
				}
				if ("apiKey".equals(parser.getName())) {
					notification.setApiKey(parser.nextText());
				}
				if ("message".equals(parser.getName())) {
					notification.setMessage(parser.nextText());
				}
				if ("ext".equals(parser.getName())) {
					notification.setExt(parser.nextText());
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}
		return notification;
	}
}
