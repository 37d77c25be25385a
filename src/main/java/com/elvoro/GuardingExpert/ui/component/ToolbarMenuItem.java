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
		show();
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(R.color.text_light));
		setBackgroundResource(R.drawable.toolbar_item_bg);
	}

	public ToolbarItem getItemData() {
		return itemData;
	}

	/** A label shows as it is; an icon shows above the tool's word. */
	final void show() {
		// The resource's type tells a label from an icon, so iconRes may hold either kind of id.
		if ("string".equals(getResources().getResourceTypeName(itemData.iconRes))) {
			setText(itemData.iconRes);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, itemData.iconRes, 0, 0);
			// The word comes from the toolbar_items array by enum ordinal, so the array must
			// follow ToolbarItemId's order.
			setText(getResources().getStringArray(R.array.toolbar_items)[itemData.id.ordinal()]);
		}
	}
}
