/*
 * Grid adapter for one page of media thumbnails, with each cell a square a quarter of the screen
 * wide. Cells show a placeholder and then ask the shared BitmapCache to load the thumbnail
 * asynchronously. Selection and video overlays are set on every bind because cells are recycled.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.entity.MediaFile;
import com.elvoro.GuardingExpert.entity.MediaType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThumbnailAdapter extends BaseAdapter {
	/**
	 * The copy-on-write list holds its own copy of the items, so the caller's list, often a
	 * subList, is not kept.
	 */
	private List<MediaFile> items = new CopyOnWriteArrayList();
	private LayoutInflater inflater;

	public ThumbnailAdapter(Context context, List<MediaFile> items) {
		this.items.clear();
		this.items.addAll(items);

		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final void setItems(List<MediaFile> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		if (convertView == null) {
			holder = new ThumbnailViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.images_listview_thumbnail_item_layout, null);
			// For a 1080 px wide screen each cell is 270 px square.
			int itemSize = CustomApplication.getInstance()
					.getSettingsManager().screenWidth / 4;

			holder.layout = ((RelativeLayout) convertView
					.findViewById(R.id.images_thumbnail_item_layout));
			// The cast requires the cell layout's parent in the inflated layout to be a
			// LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout
					.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.layout.setLayoutParams(params);

			holder.imageView = ((ImageView) convertView
					.findViewById(R.id.images_thumbnail_item_imageview));
			holder.selectedBgView = ((ImageView) convertView
					.findViewById(R.id.images_thumbnail_item_selected_bg_imageview));
			holder.videoBgView = ((ImageView) convertView
					.findViewById(R.id.images_thumbnail_item_video_bg_imageview));
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView.getTag();
		}
		final MediaFile item = this.items.get(position);
		// The placeholder is set first so a recycled cell never shows the previous item's
		// thumbnail while loading.
		holder.imageView.setImageResource(R.drawable.image_no_image_bg);
		// The tag records which item the view currently shows.
		holder.imageView.setTag(item);
		BitmapCache.getInstance().display(item.thumbnailPath, holder.imageView, true,
				new ThumbnailBitmapCallback(this, item));
		if (item.selected) {
			holder.selectedBgView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedBgView.setVisibility(View.GONE);
		}
		if (item.type == MediaType.VIDEO) {
			holder.videoBgView.setVisibility(View.VISIBLE);
		} else {
			holder.videoBgView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
