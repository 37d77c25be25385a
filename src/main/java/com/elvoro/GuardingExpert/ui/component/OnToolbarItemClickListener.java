/*
 * Toolbar passes the tapped view itself; its item data carries the tool's id.
 */
package com.elvoro.GuardingExpert.ui.component;

/**
 * Told when a toolbar's tool is tapped.
 */
public interface OnToolbarItemClickListener {
	void onItemClick(ToolbarMenuItem menuItem);
}
