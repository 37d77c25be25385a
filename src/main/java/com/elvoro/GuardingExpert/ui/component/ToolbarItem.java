package com.elvoro.GuardingExpert.ui.component;

/**
 * A tool shown in a toolbar: its id and its label.
 */
public class ToolbarItem {
	public final ToolbarItemId id;
	public final int textRes;

	public ToolbarItem(ToolbarItemId id, int textRes) {
		this.id = id;
		this.textRes = textRes;
	}
}
