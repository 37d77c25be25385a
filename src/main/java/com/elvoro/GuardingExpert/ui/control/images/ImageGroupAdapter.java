/*
 * Adapts date-keyed media groups to an expandable list. Each group header shows the date and its
 * count. Each child row is a grid showing one page of the group's files. The page size is derived
 * from screen size. A click on a grid cell, through ThumbnailItemClickListener, records the
 * absolute file index in selectedIndex and reports it to the thumbnail callback. startIndex and
 * endIndex are scratch fields that are overwritten on every child bind.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.entity.MediaGroup;

import java.util.List;

public final class ImageGroupAdapter extends BaseExpandableListAdapter {
	private PictureVideoFragment fragment;
	private List<MediaGroup> groups;
	ThumbnailCallback callback = null;

	private LayoutInflater inflater;
	/**
	 * Counts how many square quarter-width cells fit down the screen. For example, 1920 / (1080 /
	 * 4) = 1920 / 270 = 7 in integer division.
	 */
	private static final int columns = CustomApplication.getInstance()
			.getSettingsManager().screenHeight
			/ (CustomApplication.getInstance().getSettingsManager().screenWidth / 4);
	/**
	 * With 7 columns the page holds 4 * (7 + 5) = 48 files.
	 */
	private static final int pageSize = 4 * (columns + 5);
	private int startIndex = 0;
	private int endIndex = 0;
	/**
	 * Absolute index of the last clicked file within its group's list; ThumbnailItemClickListener
	 * sets it.
	 */
	int selectedIndex = 0;

	public ImageGroupAdapter(PictureVideoFragment fragment,
			List<MediaGroup> groups) {
		this.fragment = fragment;
		this.groups = groups;

		this.inflater = this.fragment.getActivity().getLayoutInflater();
	}

	public final void setThumbnailCallback(ThumbnailCallback callback) {
		this.callback = callback;
	}

	public final Object getChild(int groupPosition, int childPosition) {
		// Ignores childPosition and returns the last selected file, falling back to the first file
		// once selectedIndex exceeds the group's size.
		if (this.selectedIndex < this.groups.get(groupPosition).files
				.size()) {
			return this.groups.get(groupPosition).files
					.get(this.selectedIndex);
		}
		return this.groups.get(groupPosition).files.get(0);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		if (this.selectedIndex < this.groups.get(groupPosition).files
				.size()) {
			return this.selectedIndex;
		}
		return 0L;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.images_listview_thumbnail_layout, null);
			holder.grid = ((ImagesGridView) convertView
					.findViewById(R.id.images_listview_image_gridview));
			// Page start and end, clamped to the list size. For 100 files, child 2 gives start 96
			// and end min(144, 100) = 100, which is 4 thumbnails.
			this.startIndex = (childPosition * pageSize);
			this.endIndex = (this.startIndex + pageSize);
			this.endIndex = (this.groups.get(groupPosition).files
					.size() < this.endIndex ? this.groups
					.get(groupPosition).files.size() : this.endIndex);
			// ThumbnailAdapter copies the subList's elements into its own list.
			holder.thumbnailAdapter = new ThumbnailAdapter(
					this.fragment.getActivity(), this.groups
							.get(groupPosition).files.subList(this.startIndex,
							this.endIndex));
			holder.grid.setAdapter(holder.thumbnailAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			// A recycled row resets to the first page when the whole group fits on one page;
			// otherwise it uses childPosition pages in.
			if (this.groups.get(groupPosition).files.size() < pageSize)
				this.startIndex = 0;
			else
				this.startIndex = (childPosition * pageSize);
			this.endIndex = (this.startIndex + pageSize);
			this.endIndex = (this.groups.get(groupPosition).files
					.size() < this.endIndex ? this.groups
					.get(groupPosition).files.size() : this.endIndex);

			holder.thumbnailAdapter.setItems(this.groups
					.get(groupPosition).files.subList(this.startIndex,
					this.endIndex));
		}
		holder.groupPosition = groupPosition;
		// Captures the page start so clicks can map grid positions back to group indexes after the
		// scratch fields change.
		holder.startPosition = this.startIndex;
		// The listener is rebuilt on every bind because the row may now show a different group or
		// page.
		holder.grid
				.setOnItemClickListener(new ThumbnailItemClickListener(
						this, holder));
		return convertView;
	}

	/**
	 * Pages rounded up; e.g. 100 files with pageSize 48 gives 3 children, and 96 gives 2.
	 */
	public final int getChildrenCount(int groupPosition) {
		return (this.groups.get(groupPosition).files.size() + pageSize - 1) / pageSize;
	}

	public final Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (view == null) {
			groupViewHolder = new GroupViewHolder(this);
			view = this.inflater.inflate(
					R.layout.images_listview_date_info_layout, null);
			groupViewHolder.titleView = ((TextView) view
					.findViewById(R.id.images_date_textview));
			view.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) view.getTag();
		}
		// The title reads as the date followed by the group count in parentheses.
		String str = this.groups.get(groupPosition).date + "("
				+ this.groups.get(groupPosition).getCount() + ")";
		groupViewHolder.titleView.setText(str);
		return view;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
