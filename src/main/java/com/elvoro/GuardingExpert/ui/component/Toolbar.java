/*
 * setItems rebuilds the row from item data, one ToolbarMenuItem per item, and each tap goes to a
 * snapshot of the listener list. The lookups scan the children for a matching id, and every setter
 * does nothing when none matches.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tools. Every listener added is told of each tap.
 */
public class Toolbar extends LinearLayout {
	private final ArrayList<OnToolbarItemClickListener> listeners = new ArrayList<OnToolbarItemClickListener>();

	public Toolbar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public static int maxItemCount = 5;

	/** Shows items, each itemWidth wide when given (0 shares the width); other is the set of the other orientation. */
	public void setItems(List<ToolbarItem> items, List<ToolbarItem> other, int itemWidth) {
		setItems(items);
		for (int i = 0; i < getChildCount(); i++) {
			// Replaces the shared-width params set by setItems: each child gets exactly itemWidth
			// and weight 0, so 120 gives every tool 120 pixels.
			getChildAt(i).setLayoutParams(new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT, 0));
		}
	}

	public void setItems(List<ToolbarItem> items) {
		// The old views go, along with their click handlers; listeners added earlier stay and hear
		// the new items.
		removeAllViews();
		for (ToolbarItem item : items) {
			final ToolbarMenuItem view = new ToolbarMenuItem(getContext(), item);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Iterates a copy, so a listener may add another during a tap without breaking
					// the loop.
					for (OnToolbarItemClickListener listener : new ArrayList<OnToolbarItemClickListener>(listeners)) {
						listener.onItemClick(view);
					}
				}
			});
			// Width 0 with weight 1 shares the row equally among the tools.
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void addOnItemClickListener(OnToolbarItemClickListener listener) {
		listeners.add(listener);
	}

	public ToolbarMenuItem getItem(ToolbarItemId id) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is a ToolbarMenuItem because only setItems adds children. The first
			// child with the id wins, and the result is null when none has it.
			ToolbarMenuItem item = (ToolbarMenuItem) getChildAt(i);
			if (item.getItemData().id == id) {
				return item;
			}
		}
		return null;
	}

	public void setItemEnabled(ToolbarItemId id, boolean enabled) {
		ToolbarMenuItem item = getItem(id);
		if (item != null) {
			item.setEnabled(enabled);
		}
	}

	public void setItemChecked(ToolbarItemId id, boolean checked) {
		ToolbarMenuItem item = getItem(id);
		if (item != null) {
			item.setChecked(checked);
		}
	}

	public void setItemHidden(ToolbarItemId id, boolean hidden) {
		ToolbarMenuItem item = getItem(id);
		if (item != null) {
			item.setVisibility(hidden ? GONE : VISIBLE);
		}
	}

	public void setItemSelected(ToolbarItemId id, boolean selected) {
		ToolbarMenuItem item = getItem(id);
		if (item != null) {
			item.setSelected(selected);
		}
	}

	public boolean isItemSelected(ToolbarItemId id) {
		ToolbarMenuItem item = getItem(id);
		return item != null && item.isSelected();
	}

	public boolean isItemChecked(ToolbarItemId id) {
		ToolbarMenuItem item = getItem(id);
		return item != null && item.isChecked();
	}

	public void setItemVisible(ToolbarItemId id, boolean visible) {
		setItemHidden(id, !visible);
	}

	/** Shows the items' icons again after they changed. */
	public void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			((ToolbarMenuItem) getChildAt(i)).show();
		}
	}
}
