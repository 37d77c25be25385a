/*
 * Returning true reports every group-header click as handled, so the list does not expand or
 * collapse the group itself.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final PictureVideoFragment fragment;

	GroupClickListener(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onGroupClick(ExpandableListView expandableListView,
			View view, int i, long l) {
		return true;
	}
}
