/*
 * Holds one quality setting shown as an expandable group: a title, its current value text, its
 * type and the selectable options, read directly by QualityListAdapter.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import java.util.ArrayList;

public final class QualityGroup {

	/**
	 * 清晰度设置标题
	 */
	String title = "";
	/**
	 * 当前"清晰度设置"的值（如：高清）
	 */
	String value = "";
	/**
	 * 当前"清晰度设置"选择的item，默认没有选中
	 */
	private int selectedIndex = -1;
	/**
	 * 所有可选的"清晰度设置"
	 */
	ArrayList<QualityItem> items = new ArrayList<QualityItem>();
	QualityGroupType type;
	public QualityGroup(String title, String value, QualityGroupType type,
			java.util.List<QualityItem> items) {
		this.title = title;
		this.type = type;
		// Copies the given list, so later changes to the caller's list do not alter this group.
		this.items = new ArrayList<QualityItem>(items);
		this.value = value;
	}

}
