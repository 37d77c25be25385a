/*
 * Calls the fragment's static confirm handler when the user confirms.
 */
package com.elvoro.GuardingExpert.ui.control.images;

final class FragmentConfirmCallback implements ConfirmCallback {
	final PictureVideoFragment fragment;

	FragmentConfirmCallback(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		PictureVideoFragment.confirm(this.fragment);
	}
}
