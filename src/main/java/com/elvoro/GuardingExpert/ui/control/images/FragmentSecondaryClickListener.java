/*
 * Routes a click on its view to the fragment's static toggleSecondary handler.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;

final class FragmentSecondaryClickListener implements View.OnClickListener {
	final PictureVideoFragment fragment;

	FragmentSecondaryClickListener(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		PictureVideoFragment.toggleSecondary(this.fragment);
	}
}
