/*
 * Forwards a page click as its item's file path and position to the adapter's select listener. The
 * listener is read at click time, so it may be set after this object is created; while it is null,
 * clicks are ignored.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;

import com.elvoro.GuardingExpert.entity.MediaFile;

final class ItemClickListener implements View.OnClickListener {
	final ImageViewPagerAdapter adapter;
	final MediaFile item;
	final int position;

	ItemClickListener(ImageViewPagerAdapter adapter, MediaFile item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectListener != null) {
			adapter.selectListener.onImageSelected(item.filePath, position);
		}
	}
}
