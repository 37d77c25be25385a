/*
 * Caches the date title view of one group header row.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.widget.TextView;

public final class GroupViewHolder {
	public TextView titleView;
	final ImageGroupAdapter outer;

	public GroupViewHolder(ImageGroupAdapter outer) {
		this.outer = outer;
	}
}
