/*
 * Expandable list adapter that shows each QualityGroup as a header row and that group's
 * QualityOption items as child rows. A header row shows the title and current value, with an open
 * or closed arrow and a divider line. A child row shows a label and a radio image whose selected
 * state follows the option's flag. The adapter reads straight from the caller's list, not a copy,
 * so edits appear only when the list redraws its rows, for example after notifyDataSetChanged. Row
 * views are inflated on demand and reused when the list passes back a convertView.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

import java.util.List;

/**
 * 画质设置的可展开列表适配器
 */

public final class QualityListAdapter extends BaseExpandableListAdapter {
	/**
	 * 上下文对象, 这里通过它获取系统服务
	 */
	private Context context;

	/**
	 * 用于显示列表的数据
	 */
	private List<QualityGroup> groups;

	/**
	 * 获取系统服务的中间接口. 我们需要通过它获取layout文件生成View
	 */
	private LayoutInflater inflater;

	public QualityListAdapter(Context ctx, List<QualityGroup> g) {
		context = ctx;
		groups = g;
		// The inflater is fetched once here and shared by getChildView and getGroupView.
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {

		// Positions index straight into groups and then into that group's items, so an
		// out-of-range position throws from ArrayList.get.
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions; since hasStableIds returns false, the list does not rely on them
		// across data changes.
		return childPosition;

	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
								   boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view can come back for a different position, so the label and the
			// selection below are set on every call, not only after inflating.
			convertView = inflater.inflate(R.layout.quality_list_childitem_layout, null);
		}
		QualityOption qualityOption = groups.get(groupPosition).items
				.get(childPosition);

		TextView textView = (TextView) convertView
				.findViewById(R.id.quality_custom_list_left_textview);
		textView.setText(qualityOption.label);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.quality_custom_list_radio_imgaview);
		// The radio image takes its selected state from the option's selected flag.
		imageView.setSelected(qualityOption.selected);

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).items.size();

	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();

	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
								   View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quality_list_groupitem_layout, null);
		}

		QualityGroup group = groups.get(groupPosition);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.custom_quality_unfold_imageview);
		TextView textView =  (TextView) convertView.findViewById(R.id.custom_quality_list_group_divider);
		// An expanded group shows the open arrow and hides its divider, and a collapsed group
		// shows the closed arrow and the divider.
		if (isExpanded) {
			imageView.setBackgroundResource(R.drawable.list_put_open);
			textView.setVisibility(View.GONE);
		}else{
			imageView.setBackgroundResource(R.drawable.list_put_away);
			textView.setVisibility(View.VISIBLE);
		}
		
		// The last group never shows a divider; with 3 groups, position 2 hides it whether
		// expanded or not.
		if(groupPosition == groups.size() -1){
			textView.setVisibility(View.GONE);
		}
		((TextView)convertView.findViewById(R.id.quality_custom_list_left_textview)).setText(group.title + " ");
		((TextView)convertView.findViewById(R.id.quality_custom_list_right_textview)).setText(group.value);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
