/*
 * Passes a thumbnail selection unchanged to the fragment's static thumbnailSelected handler, with
 * the same group, position and overlay view.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.widget.ImageView;

final class FragmentThumbnailCallback implements ThumbnailCallback {
	final PictureVideoFragment fragment;

	FragmentThumbnailCallback(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onThumbnailSelected(int groupPosition, int position,
			ImageView selectedBgImageView) {
		PictureVideoFragment.thumbnailSelected(this.fragment, groupPosition,
				position, selectedBgImageView);
	}
}
