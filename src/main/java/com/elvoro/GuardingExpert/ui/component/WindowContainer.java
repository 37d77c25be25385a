package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The grid of play windows, windowMode x windowMode to a page. A window shows on the page of its
 * serial; windows with serial -1 are not shown. A swipe turns the page, a double tap selects a
 * window and asks for it alone, a tap selects a window, a long press selects it and starts
 * dragging it: the drop swaps it with the window under it, and the drag's end is told in any case.
 */
public class WindowContainer extends ViewGroup {
	private int windowMode = 1;
	private int lastWindowMode = 1;
	private int currentPage = 0;
	private int screenCount = 1;
	private boolean touchEnabled = true;
	private PlayItemContainer dragSource = null;
	private OnPageChangeListener pageChangeListener;
	private OnWindowEventListener windowEventListener;
	private OnTouchListener touchListener;
	private final GestureDetector gestureDetector;

	public WindowContainer(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector follow the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				select(windowAt(e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				PlayItemContainer window = windowAt(e.getX(), e.getY());
				if (window != null && windowEventListener != null) {
					select(window);
					windowEventListener.onWindowModeChanged(window, windowMode, -1);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				PlayItemContainer window = windowAt(e.getX(), e.getY());
				if (window != null && windowEventListener != null) {
					select(window);
					dragSource = window;
					windowEventListener.onItemLongClick(window);
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly horizontal flings turn the page. A leftward fling (negative
				// velocity) goes to the next page, and the new page must stay within 0 to
				// screenCount - 1.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int page = currentPage + (velocityX < 0 ? 1 : -1);
				if (page < 0 || page >= screenCount) {
					return false;
				}
				setCurrentPage(page);
				if (pageChangeListener != null) {
					pageChangeListener.onPageChanged(page);
				}
				return true;
			}
		});
	}

	private void select(PlayItemContainer window) {
		// A tap on empty space gives null and leaves the selection unchanged.
		if (window != null) {
			for (int i = 0; i < getChildCount(); i++) {
				((PlayItemContainer) getChildAt(i)).setViewSelected(getChildAt(i) == window);
			}
		}
	}

	private PlayItemContainer windowAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Hidden windows are laid out with zero size, so the width check keeps them from being
			// hit.
			if (child.getWidth() > 0 && x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
					&& y < child.getBottom()) {
				return (PlayItemContainer) child;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return super.dispatchTouchEvent(ev);
		}
		// During a drag the children and the gesture detector see nothing; only the touch listener
		// follows the events.
		if (dragSource != null) {
			if (touchListener != null) {
				touchListener.onTouch(this, ev);
			}
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				PlayItemContainer source = dragSource;
				PlayItemContainer target = windowAt(ev.getX(), ev.getY());
				dragSource = null;
				// A swap needs a lift, not a cancel, over a different window that has a serial,
				// while the refresh follows the end of every drag. windowEventListener is set
				// whenever dragSource is, because onLongPress checks it before storing the drag.
				if (action == MotionEvent.ACTION_UP && target != null && target != source
						&& target.getWindowSerial() >= 0) {
					windowEventListener.onWindowSwapped(source, target);
				}
				windowEventListener.onRefreshRequested();
			}
			return true;
		}
		gestureDetector.onTouchEvent(ev);
		// Children still get the events, but the result is always true, so this view keeps the
		// whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// The listener is stored here instead of being handed to View, so it is called only from
		// dispatchTouchEvent during a drag.
		touchListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int perPage = windowMode * windowMode;
		int width = (r - l) / windowMode;
		int height = (b - t) / windowMode;
		for (int i = 0; i < getChildCount(); i++) {
			PlayItemContainer child = (PlayItemContainer) getChildAt(i);
			int serial = child.getWindowSerial();
			// Example: in mode 2 (four windows per page), serial 6 is on page 1 in cell 2, so it
			// sits in column 0, row 1.
			if (serial < 0 || serial / perPage != currentPage) {
				child.layout(0, 0, 0, 0);
				continue;
			}
			int cell = serial % perPage;
			int left = cell % windowMode * width;
			int top = cell / windowMode * height;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(left, top, left + width, top + height);
		}
	}

	public int getWindowMode() {
		return windowMode;
	}

	/** The grid shows the page that holds the selected window. */
	public void setWindowMode(int mode) {
		windowMode = mode;
		for (int i = 0; i < getChildCount(); i++) {
			PlayItemContainer child = (PlayItemContainer) getChildAt(i);
			if (child.isSelected() && child.getWindowSerial() >= 0) {
				// Example: a selected window with serial 5 in mode 2 shows page 1. With no window
				// selected, the current page is kept.
				currentPage = child.getWindowSerial() / (mode * mode);
			}
		}
		requestLayout();
	}

	public int getLastWindowMode() {
		return lastWindowMode;
	}

	public void setLastWindowMode(int mode) {
		lastWindowMode = mode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		requestLayout();
	}

	public int getScreenCount() {
		return screenCount;
	}

	public void setScreenCount(int count) {
		screenCount = count;
		requestLayout();
	}

	public boolean isTouchEnable() {
		return touchEnabled;
	}

	public void setIsTouchEnable(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnWindowLongClickListener(OnWindowEventListener listener) {
		windowEventListener = listener;
	}
}
