/*
 * Forwards any click on its view to the fragment's onActionClick.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
	final PictureVideoFragment fragment;

	FragmentClickListener(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		this.fragment.onActionClick();
	}
}
