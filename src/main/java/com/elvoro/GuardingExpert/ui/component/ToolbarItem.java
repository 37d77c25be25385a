package com.elvoro.GuardingExpert.ui.component;

/**
 * A tool shown in a toolbar: its id and its label (a string) or its icon (a drawable).
 */
public class ToolbarItem {
	public final ToolbarItemId id;
	public int iconRes;

	public ToolbarItem(ToolbarItemId id, int iconRes) {
		this.id = id;
		this.iconRes = iconRes;
	}
}
