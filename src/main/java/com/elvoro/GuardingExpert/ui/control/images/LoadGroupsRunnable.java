/*
 * Rebuilds the fragment's group list from the file manager. The list is emptied first, then one
 * group is added per date key whose file list is non-null and non-empty, in the order getDates
 * returns. A null or empty key list leaves the groups empty.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import com.elvoro.GuardingExpert.entity.MediaGroup;

import java.util.Iterator;
import java.util.List;

final class LoadGroupsRunnable implements Runnable {
	final PictureVideoFragment fragment;

	LoadGroupsRunnable(PictureVideoFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.groups.clear();
		List keyList = this.fragment.fileManager.getDates();
		if ((keyList != null) && (!keyList.isEmpty())) {
			Iterator keyIter = keyList.iterator();
			do {
				if (!keyIter.hasNext()) {
					break;
				}
				String key = (String) keyIter.next();
				List fileList = this.fragment.fileManager.getFiles(key);
				if ((fileList != null) && (!fileList.isEmpty())) {
					MediaGroup thumbnailGroup = new MediaGroup(key, fileList);
					this.fragment.groups.add(thumbnailGroup);
				}
			} while (true);
		}
	}
}
