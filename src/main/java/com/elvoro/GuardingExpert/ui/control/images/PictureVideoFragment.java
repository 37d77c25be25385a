/*
 * Is the pictures and videos page. groups is the list shown by the ExpandableListView through
 * ImageGroupAdapter. ExpandGroupsTask reloads it when the page is created or shown, and again
 * after a delete. Edit mode shows the select-all and delete buttons, and thumbnail taps then
 * toggle each file's selected flag. Outside edit mode, a tap opens the viewer or player with every
 * file of the same type, starting at the tapped one.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.MediaFile;
import com.elvoro.GuardingExpert.entity.MediaGroup;
import com.elvoro.GuardingExpert.entity.MediaType;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures and videos page: the files by date with their thumbnails. A tap opens a picture in
 * the viewer or plays a video; in edit mode taps select files, and the selection can be deleted.
 */
public class PictureVideoFragment extends BaseFragment {
	/**
	 * The same list the adapter was given; after it changes, the adapter must be notified.
	 */
	final List<MediaGroup> groups = new ArrayList<MediaGroup>();
	final MediaFileStore fileManager = new MediaFileStore();
	ImageGroupAdapter adapter;
	ExpandableListView listView;
	View emptyView;
	private boolean editMode = false;
	private Button editButton;
	private Button selectAllButton;
	private Button deleteButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.images_fragment, container, false);
		listView = (ExpandableListView) root.findViewById(R.id.images_listview);
		emptyView = root.findViewById(R.id.images_empty_view);
		adapter = new ImageGroupAdapter(this, groups);
		adapter.setThumbnailCallback(new FragmentThumbnailCallback(this));
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new GroupClickListener(this));
		editButton = (Button) root.findViewById(R.id.images_edit_btn);
		editButton.setOnClickListener(new FragmentClickListener(this));
		selectAllButton = (Button) root.findViewById(R.id.images_select_all_btn);
		selectAllButton.setOnClickListener(new FragmentToggleClickListener(this));
		deleteButton = (Button) root.findViewById(R.id.images_delete_btn);
		deleteButton.setOnClickListener(new FragmentSecondaryClickListener(this));
		// The first load runs on creation; initPage runs the same task again when the page is
		// shown.
		new ExpandGroupsTask(this, (byte) 0).execute();
		return root;
	}

	@Override
	public void initPage() {
		new ExpandGroupsTask(this, (byte) 0).execute();
	}

	/**
	 * Runs the load on the calling thread and always reports success.
	 */
	static Boolean loadGroups(PictureVideoFragment fragment) {
		new LoadGroupsRunnable(fragment).run();
		return Boolean.TRUE;
	}

	/** Edit mode on or off; leaving it drops the selection. */
	void onActionClick() {
		editMode = !editMode;
		editButton.setText(editMode ? R.string.kCancel : R.string.kEdit);
		selectAllButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// Leaving edit mode clears every selection, so stale selections cannot be deleted later.
		if (!editMode) {
			setAllSelected(false);
		}
	}

	private void setAllSelected(boolean selected) {
		for (MediaGroup group : groups) {
			for (MediaFile file : group.files) {
				file.selected = selected;
			}
		}
		// Refreshes all visible rows so the selection marks update.
		adapter.notifyDataSetChanged();
	}

	private List<MediaFile> selectedFiles() {
		List<MediaFile> selected = new ArrayList<MediaFile>();
		for (MediaGroup group : groups) {
			for (MediaFile file : group.files) {
				if (file.selected) {
					selected.add(file);
				}
			}
		}
		return selected;
	}

	/** Selects every file, or none when all are selected. */
	static void toggleGroups(PictureVideoFragment fragment) {
		int count = 0;
		for (MediaGroup group : fragment.groups) {
			count += group.getCount();
		}
		// Example: with 3 of 5 files selected, 3 < 5, so all are selected; with 5 of 5 selected,
		// all are cleared.
		fragment.setAllSelected(fragment.selectedFiles().size() < count);
	}

	/** Asks before deleting the selected files. */
	static void toggleSecondary(PictureVideoFragment fragment) {
		// With nothing selected, no dialog is shown.
		if (fragment.selectedFiles().isEmpty()) {
			return;
		}
		new AlertDialog.Builder(fragment.getActivity()).setMessage(R.string.kDeleteConfirm)
				.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(new FragmentConfirmCallback(fragment)))
				.setNegativeButton(R.string.kCancel, new EmptyClickListener()).show();
	}

	static void confirm(PictureVideoFragment fragment) {
		for (MediaFile file : fragment.selectedFiles()) {
			// A file whose delete fails stays on disk; the reload below shows it again.
			fragment.fileManager.delete(file);
		}
		// Called while in edit mode, so this leaves edit mode and clears the selection.
		fragment.onActionClick();
		// Rescans the storage so the deleted files disappear from the list.
		new ExpandGroupsTask(fragment, (byte) 0).execute();
	}

	static void thumbnailSelected(PictureVideoFragment fragment, int groupPosition, int position, ImageView selectedBgImageView) {
		MediaFile file = fragment.groups.get(groupPosition).files.get(position);
		// In edit mode a tap only toggles the file and its mark, and nothing opens.
		if (fragment.editMode) {
			file.selected = !file.selected;
			selectedBgImageView.setVisibility(file.selected ? View.VISIBLE : View.GONE);
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		int index = 0;
		for (MediaGroup group : fragment.groups) {
			for (MediaFile other : group.files) {
				// Only files of the tapped type are collected. Example: with p1, v1 and p2 in
				// order and p2 tapped, paths is [p1, p2] and index is 1.
				if (other.type == file.type) {
					if (other == file) {
						index = paths.size();
					}
					paths.add(other.filePath);
				}
			}
		}
		// Pictures open in ImagesViewActivity and videos in LocalPlayActivity; both read the
		// "files" and "index" extras.
		Intent intent = new Intent(fragment.getActivity(),
				file.type == MediaType.PICTURE ? ImagesViewActivity.class : LocalPlayActivity.class);
		intent.putStringArrayListExtra("files", paths);
		intent.putExtra("index", index);
		fragment.startActivity(intent);
	}
}
