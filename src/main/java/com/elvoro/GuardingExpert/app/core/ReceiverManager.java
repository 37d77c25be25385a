/*
 * Registers one network change receiver for connectivity broadcasts as soon as it is constructed.
 * The Context and the receiver stay in public fields so that the same pair can be unregistered
 * later.
 */
package com.elvoro.GuardingExpert.app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.elvoro.GuardingExpert.app.receiver.NetWorkChangeBroadcastReceiver;

/**
 * Registers the network change receiver for the life of the app; CustomApplication.release
 * unregisters it.
 */
public final class ReceiverManager {
	public final Context context;
	/**
	 * Each manager has one receiver instance, and unregistering needs this same object.
	 */
	public final BroadcastReceiver receiver = new NetWorkChangeBroadcastReceiver();

	public ReceiverManager(Context context) {
		this.context = context;
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
