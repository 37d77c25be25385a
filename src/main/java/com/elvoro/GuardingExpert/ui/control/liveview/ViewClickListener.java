/*
 * Sends every click, whatever view it comes from, to the fragment's static handleViewClick; the
 * clicked view is not passed on.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
	final LiveViewFragment fragment;

	ViewClickListener(LiveViewFragment liveViewFragment) {
		this.fragment = liveViewFragment;
	}

	@Override
	public final void onClick(View view) {
		LiveViewFragment.handleViewClick(this.fragment);
	}
}
