/*
 * Runnable that, when run, starts the push service by calling the static
 * XMPPIntentService.startPushService.
 */
package com.elvoro.GuardingExpert.business.cloudmessage.xmpp;

/**
 * 启动服务 类：用于子线程 启动服务 连接推送服务器
 */
final class ServiceStartRunnable implements Runnable {
	ServiceStartRunnable(XMPPIntentService service) {
		this.service = service;
	}
	/////////////////////////////////////////////////////////////////////////////
	private final XMPPIntentService service;
	/////////////////////////////////////////////////////////////////////////////
	@Override
	public final void run() {
		XMPPIntentService.startPushService();
	}

}
