/*
 * Routes a click on its view to the fragment's static toggleGroups handler.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;

final class FragmentToggleClickListener implements View.OnClickListener {
	final PictureVideoFragment fragment;

	FragmentToggleClickListener(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		PictureVideoFragment.toggleGroups(this.fragment);
	}
}
