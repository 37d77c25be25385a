/*
 * Loads the fragment's media groups in the background, then on the UI thread shows or hides the
 * empty view, refreshes the adapter and expands every group. The background result must be a
 * Boolean; anything else fails at the cast.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.os.AsyncTask;
import android.view.View;

final class ExpandGroupsTask extends AsyncTask<Object, Object, Object> {
	/**
	 * The extra byte parameter only delegates to the private constructor.
	 */
	final PictureVideoFragment fragment;

	private ExpandGroupsTask(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	ExpandGroupsTask(PictureVideoFragment fragment, byte unused) {
		this(fragment);
	}

	protected final Object doInBackground(Object[] params) {
		return PictureVideoFragment.loadGroups(this.fragment);
	}

	protected final void onPostExecute(Object result) {
		boolean loaded = ((Boolean) result).booleanValue();
		if (loaded) {
			if (this.fragment.groups.isEmpty() == true)
				this.fragment.emptyView.setVisibility(View.VISIBLE);
			else
				this.fragment.emptyView.setVisibility(View.INVISIBLE);
			// The data change is announced before expanding, so getGroupCount already counts the
			// new groups.
			this.fragment.adapter.notifyDataSetChanged();
			for (int groupIdx=0; groupIdx<this.fragment.adapter.getGroupCount(); ++groupIdx) {
				this.fragment.listView.expandGroup(groupIdx);
			}
		} else {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
