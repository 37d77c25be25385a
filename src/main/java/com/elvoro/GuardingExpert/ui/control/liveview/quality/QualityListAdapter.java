/*
 * Feeds an expandable list with quality groups as headers and their QualityItem options as child
 * rows. Group rows show the title and current value, an open or closed icon and a divider, and can
 * be drawn gray. Child rows show the option name and a radio image whose selected state mirrors
 * item.selected. The caller's group list is kept by reference, not copied, and every id is a plain
 * position.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

import java.util.List;

public final class QualityListAdapter extends BaseExpandableListAdapter {

	private List<QualityGroup> groups;
	private LayoutInflater inflater;
	private Context context;

	public QualityListAdapter(Context context, List<QualityGroup> groups) {
		this.context = context;
		this.groups = groups;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Defaults to true; when false, getGroupView grays every group after the first while the first
	 * group's value equals the kMainStream string.
	 */
	private boolean mainStreamEnabled = true;

	/**
	 * Takes effect on the next getGroupView call only; this method does not refresh the list
	 * itself.
	 */
	public void setMainStreamEnabled(boolean enabled) {

		mainStreamEnabled = enabled;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Positions serve as ids, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		// Reuses a recycled row when one is given; a new row is inflated only when convertView is
		// null.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.quality_list_childitem_layout, null);
		}
	
		QualityItem item = groups.get(groupPosition).items.get(childPosition);
		TextView title = (TextView) convertView
				.findViewById(R.id.quality_custom_list_left_textview);
		title.setText(item.name);
		ImageView isSelectImg = (ImageView) convertView
				.findViewById(R.id.quality_custom_list_radio_imgaview);
		isSelectImg.setSelected(item.selected);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.quality_list_groupitem_layout, null);
		}
		QualityGroup group = groups.get(groupPosition);
		ImageView groupUnfoldImage = (ImageView) convertView
				.findViewById(R.id.custom_quality_unfold_imageview);
		TextView groupDivier = (TextView) convertView
				.findViewById(R.id.custom_quality_list_group_divider);
		if (isExpanded)// true: expanded, false: collapsed
		{
			groupUnfoldImage.setBackgroundResource(R.drawable.list_put_open);
			groupDivier.setVisibility(View.GONE);
		} else {
			groupUnfoldImage.setBackgroundResource(R.drawable.list_put_away);
			groupDivier.setVisibility(View.VISIBLE);
		}
		
		// The last group never shows the divider, whatever its expanded state.
		if (groupPosition == groups.size()-1) {
			groupDivier.setVisibility(View.GONE);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.quality_custom_list_left_textview);
		title.setText(group.title + " ");
		TextView value = (TextView) convertView
				.findViewById(R.id.quality_custom_list_right_textview);
		value.setText(group.value);
		// Example: after setMainStreamEnabled(false), with groups.get(0).value equal to the
		// kMainStream text, group 2 is drawn gray while group 0 keeps the normal color; with any
		// other first value every row uses live_view_item_text_color.
		if (!mainStreamEnabled && groupPosition!=0 && context.getString(R.string.kMainStream).equals(groups.get(0).value)) {
			title.setTextColor(Color.GRAY);
			value.setTextColor(Color.GRAY);
		} else {
			// Colors are reset here because a recycled row may still be gray from an earlier bind.
			title.setTextColor(context.getResources().getColor(
					R.color.live_view_item_text_color));
			value.setTextColor(context.getResources().getColor(
					R.color.live_view_item_text_color));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
