package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

/**
 * 与推送服务器的连接。   断开连接重连   连接成功
 */
final class PushConnectionListener implements org.a.a.h {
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
	public final void a() {
	}

	@Override
	public final void a(Exception e) {
		e.printStackTrace();
		
		if (manager.connection != null && manager.connection.e()) {
			manager.connection.h();
		}
		
		manager.startConnect();
	}

}
