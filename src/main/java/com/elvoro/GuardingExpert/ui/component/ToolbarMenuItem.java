package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.elvoro.GuardingExpert.R;

/**
 * The button of one tool; selected while the tool is on, checked while a switch is.
 */
public class ToolbarMenuItem extends CheckedTextView {
	private final ToolbarItem itemData;

	public ToolbarMenuItem(Context context, ToolbarItem itemData) {
		super(context);
		this.itemData = itemData;
		setText(itemData.textRes);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(R.color.text_light));
		setBackgroundResource(R.drawable.toolbar_item_bg);
	}

	public ToolbarItem getItemData() {
		return itemData;
	}
}
