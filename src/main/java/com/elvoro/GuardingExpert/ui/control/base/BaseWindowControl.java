package com.elvoro.GuardingExpert.ui.control.base;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

import java.util.ArrayList;

/**
 * The windows of a play page and their grid: which one is selected, how many pages they need,
 * and dragging one onto another or onto the delete button. In live view (live) a window's index
 * is also the window index of the memory channel it plays, so a swap moves that too.
 */
public abstract class BaseWindowControl {
	public WindowContainer windowContainer;
	public final ArrayList<PlayItem> windows = new ArrayList<PlayItem>();
	public int windowMode = 1;
	public View deleteButton;
	/** Set while a dragged window is over the delete button. */
	public boolean isInDeleteArea = false;
	private final boolean live;
	private int selectedIndex = 0;

	protected BaseWindowControl(boolean live) {
		this.live = live;
	}

	public abstract ArrayList<PlayItem> getWindows();

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/** Selects the window of this serial and clears the others. */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		for (PlayItem item : windows) {
			item.container.getWindowLayout().setViewSelected(item.container.getWindowSerial() == index);
		}
	}

	/** The selected window. */
	public final PlayItem getItem() {
		for (PlayItem item : windows) {
			if (item.container.getWindowSerial() == selectedIndex) {
				return item;
			}
		}
		// With no window of the selected serial, the first window is returned; an empty list
		// throws.
		return windows.get(0);
	}

	/** True when no window plays or is starting. */
	public final boolean isAllStopped() {
		for (PlayItem item : windows) {
			// REQUEST_PLAYING counts as running, so a window that is still starting keeps this
			// false.
			if (item.getState() == PlayState.PLAYING || item.getState() == PlayState.REQUEST_PLAYING) {
				return false;
			}
		}
		return true;
	}

	/** Shows the pages the numbered windows need and returns their count. */
	public final int layoutWindows(WindowContainer container, ArrayList<PlayItem> items) {
		int used = 0;
		for (PlayItem item : items) {
			if (item.container.getWindowSerial() >= 0) {
				used++;
			}
		}
		int perPage = container.getWindowMode() * container.getWindowMode();
		// Ceiling division with a floor of one page: mode 2 with 5 numbered windows gives (5 + 3)
		// / 4 = 2 pages, and no windows still gives 1.
		int pages = Math.max(1, (used + perPage - 1) / perPage);
		container.setScreenCount(pages);
		if (container.getCurrentPage() >= pages) {
			// Keeps the shown page inside the new count after windows are removed.
			container.setCurrentPage(pages - 1);
		}
		return pages;
	}

	/** From a long press on: follows the drag to know whether it ends on the delete button. */
	public final void prepareDrag() {
		isInDeleteArea = false;
		windowContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect area = new Rect();
				isInDeleteArea = deleteButton.getVisibility() == View.VISIBLE
						&& deleteButton.getGlobalVisibleRect(area)
						&& area.contains((int) event.getRawX(), (int) event.getRawY());
				// WindowContainer ignores the return value and calls this only during a drag.
				return false;
			}
		});
	}

	public final void finishDrag(boolean locked) {
		windowContainer.setOnTouchListener(null);
		isInDeleteArea = false;
		layoutWindows(windowContainer, getWindows());
	}

	/** The two windows trade places, with their channels; not when dropped on the delete button. */
	public final void swapWindows(PlayItemContainer source, PlayItemContainer dest) {
		if (isInDeleteArea) {
			return;
		}
		int from = source.getWindowSerial();
		int to = dest.getWindowSerial();
		PlayItem fromItem = null;
		PlayItem toItem = null;
		for (PlayItem item : windows) {
			if (item.container == source) {
				fromItem = item;
			} else if (item.container == dest) {
				toItem = item;
			}
		}
		// windows is indexed by serial, so the two items trade slots along with their serials:
		// swapping serials 1 and 3 puts the source at index 3 and the destination at index 1.
		windows.set(to, fromItem);
		windows.set(from, toItem);
		source.setWindowSerial(to);
		dest.setWindowSerial(from);
		if (live) {
			for (MemoryChannel channel : MemoryChannelCache.getInstance().getChannels()) {
				if (channel.getWindowSerial() == from || channel.getWindowSerial() == to) {
					// In live view, a channel bound to either serial moves to the other, and each
					// moved channel is passed to removeFromStorage.
					channel.setWindowSerial(channel.getWindowSerial() == from ? to : from);
					MemoryChannelCache.getInstance().removeFromStorage(channel);
				}
			}
		}
		if (selectedIndex == from || selectedIndex == to) {
			// Selection follows the window it was on, not the grid position.
			setSelectedIndex(selectedIndex == from ? to : from);
		}
		windowContainer.requestLayout();
	}
}
