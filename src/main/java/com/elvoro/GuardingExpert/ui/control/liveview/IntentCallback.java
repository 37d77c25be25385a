/*
 * Forwards each received intent to the fragment's static processIntent, passing the fragment so
 * handling runs against its state.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.content.Intent;

final class IntentCallback implements IntentConsumer {
	final LiveViewFragment fragment;

	IntentCallback(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void handleIntent(Intent intent) {
		LiveViewFragment.processIntent(this.fragment, intent);
	}
}
