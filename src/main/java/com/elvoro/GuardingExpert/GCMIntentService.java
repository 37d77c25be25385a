/*
 * Relays Google Cloud Messaging callbacks to the rest of the app. A push message's TYPE and EXT
 * extras are copied, unparsed, into a new broadcast limited to this app's package. An error
 * becomes a broadcast built by CloudMessageParser, and the registration ID from a register or
 * unregister event is handed to CloudMessageManager. Creation, deleted-message notices and
 * recoverable errors keep the base service's handling.
 */
package com.elvoro.GuardingExpert;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageManager;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageParser;
import com.elvoro.GuardingExpert.util.message.MessageExtras;

/**
 * Google云消息服务类，用于处理用户接收谷歌云消息
 * 
 */

public class GCMIntentService extends GCMBaseIntentService{

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		// 收到googleg cloud 服务器推送的已删除消息通知
		super.onDeletedMessages(context, total);
	}

	@Override
	protected void onError(Context context, String errorMsg) {
		// The error text is not acted on here; whatever receives the built intent must handle it.
		Intent intent =  CloudMessageParser.getInstance().buildErrorIntent(errorMsg);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onMessage(Context context, Intent onMessageIntent) {
		// 收到Google 云推送通知，对于前端来讲不直接解析
		String msgTag = onMessageIntent.getStringExtra(MessageExtras.TYPE);
		// Only TYPE and EXT are forwarded, and parsing is left to the receiver of this action.
		String msgContentStr = onMessageIntent.getStringExtra(MessageExtras.EXT);
		// The receiver is targeted by action name, and setPackage below keeps the broadcast from
		// reaching receivers in other apps.
		Intent intent = new Intent();
		intent.setAction("com.elvoro.GuardingExpert.app.receiver.CloudMessageReceiver");
		intent.putExtra(MessageExtras.TYPE, msgTag);
		intent.putExtra(MessageExtras.EXT, msgContentStr);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		//注册成功回调方法
		//向服务器注册用户信息		
		CloudMessageManager.getInstance().register(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		//接收通知用户停止接收推送通知
		//上报注销用户
		CloudMessageManager.getInstance().unregister(registrationId);
	}

}
