/*
 * Contract between the live page and its tool controllers. Controllers pull views and toolbars
 * from it and push page, mode, selection and play-state changes back. prepareWindows must run
 * before getWindowContainer is used.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;

/**
 * The live page as its controllers see it: its windows, delete button and toolbars, and what it
 * shows of pages, window modes and play states.
 */
public interface LiveViewHost {
	/**
	 * In the live page both context getters give the hosting activity.
	 */
	Context getContext();

	Context getHostContext();

	Fragment getHostFragment();

	/** Creates the windows of the window container, before getWindowContainer is read. */
	void prepareWindows();

	WindowContainer getWindowContainer();

	View getDeleteButton();

	View getToolbarLayout();

	LinearLayout getPortraitPtzBar();

	LinearLayout getLandscapePtzBar();

	RelativeLayout getPtzPopLayout();

	/** The fish-eye mode bars. */
	LinearLayout getPortraitLayout();

	LinearLayout getLandscapeLayout();

	/** Rows of windows on a page. */
	int getRowCount();

	Toolbar getToolbar();

	Toolbar getFullscreenToolbar();

	/**
	 * The live page gives its fullscreen toolbar as top and its normal toolbar as bottom.
	 */
	Toolbar getTopToolbar();

	Toolbar getBottomToolbar();

	LinearLayout getPortraitQualityPanel();

	LinearLayout getLandscapeQualityPanel();

	/** 1 while the phone is on a network. */
	int getOnlineState();

	/** While locked, no channel plays and the chosen ones are dropped. */
	boolean isLocked();

	boolean isAnyPlaying();

	/**
	 * Page and mode callbacks; the live page answers each one by redrawing its page line.
	 */
	void updateWindowMode(int mode);

	void onWindowModeSwitched();

	void onPagesRefreshed(int pageCount);

	void onPageSelected(int index);

	void showDeleteArea();

	void hideDeleteArea();

	void setDeleteMode(boolean deleteMode);

	/**
	 * Ends recording on the window's surface and clears its record flag and frame.
	 */
	void stopRecording(PlayItem item);

	void refreshControls();

	void refreshToolbarItems();

	void onPlaySucceeded();

	void updateSelectedWindow(PlayItem item);

	void onWindowStopped();

	void onSelectedWindowStopped();

	/**
	 * The argument tells whether anything still plays, and the switch shows the opposite.
	 */
	void updateStopAllState(boolean isPlaying);
}
