/*
 * Turns a grid cell click into a group-wide selection.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.R;

final class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGroupAdapter adapter;
	final ChildViewHolder holder;
	
	ThumbnailItemClickListener(ImageGroupAdapter adapter, ChildViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The absolute index is the page start plus the cell position; for example, start 48 and
		// cell 5 give 53. It is stored even when no callback is set.
		adapter.selectedIndex = holder.startPosition + position;
		if (adapter.callback != null) {
			ImageView selectedBgImageView = (ImageView) view
					.findViewById(R.id.images_thumbnail_item_selected_bg_imageview);
			adapter.callback.onThumbnailSelected(holder.groupPosition,
					holder.startPosition + position, selectedBgImageView);
		}
	}
}
