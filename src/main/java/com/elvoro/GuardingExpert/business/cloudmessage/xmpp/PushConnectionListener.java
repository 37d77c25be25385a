/*
 * Restarts the push connection when Smack reports that it closed on an error. An orderly close
 * does nothing, so it does not cause a reconnect.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

/**
 * 与推送服务器的连接。   断开连接重连   连接成功
 */
final class PushConnectionListener extends org.jivesoftware.smack.AbstractConnectionListener {
	private PushConnectionListener(XmppPushManager manager) {
		this.manager = manager;
	}
	PushConnectionListener(XmppPushManager manager, byte tag){
		this(manager);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private final XmppPushManager manager;
	/////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void connectionClosed() {
	}

	@Override
	public final void connectionClosedOnError(Exception e) {
		// A connection that still reports itself as connected is closed first. startConnect then
		// begins the connect cycle again.
		e.printStackTrace();
		
		if (manager.connection != null && manager.connection.isConnected()) {
			manager.connection.disconnect();
		}
		
		manager.startConnect();
	}

}
