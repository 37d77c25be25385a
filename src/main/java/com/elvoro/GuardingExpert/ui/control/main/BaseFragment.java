/*
 * Base for the main screen's pages. It keeps a static current page and mode shared by all pages,
 * records its own page type and reaches the main screen's bottom bar.
 */
package com.elvoro.GuardingExpert.ui.control.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page of the main screen. The number in "switch_to_fragment" picks the page.
 */
public class BaseFragment extends Fragment {
	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_NOTIFICATION = 1;
	/**
	 * Page numbers carried in "switch_to_fragment"; live view is the home page 0 and playback is
	 * 5.
	 */
	public static final int devicePage = 2;
	public static final int cloudPage = 3;
	public static final int picturesPage = 4;
	public static final int playbackPage = 5;
	public static final int PAGE_LIVE_VIEW = FRAGMENT_HOME;
	public static final int PAGE_PLAYBACK = playbackPage;
	/** The mode of the page in front; playback sets MODE_PLAYBACK. */
	public static final int MODE_PLAYBACK = -1;
	/**
	 * Static, so every page reads and writes the same mode.
	 */
	public static int currentMode = 0;

	public static int currentPage = FRAGMENT_HOME;
	private int pageType = FRAGMENT_HOME;

	public final void setMode(int mode) {
		currentMode = mode;
	}

	/** Takes the page number in front as this page's type. */
	protected final void initFragment() {
		// Must be called while currentPage still names this page, or the type taken will belong to
		// another page.
		setPageType(currentPage);
	}

	public final RootActivity getRootActivity() {
		// The cast requires the host activity to be a RootActivity.
		return (RootActivity) getActivity();
	}

	/** Full screen: the main screen's bottom bar comes back or goes. */
	protected void showControls() {
		getRootActivity().getBottomBar().setVisibility(View.VISIBLE);
	}

	protected void hideControls() {
		// INVISIBLE keeps the bar's space in the layout, unlike GONE.
		getRootActivity().getBottomBar().setVisibility(View.INVISIBLE);
	}

	/** Called when the page is shown again. */
	public void initPage() {
	}

	public final void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public final int getPageType() {
		return pageType;
	}

	public final Context getHostContext() {
		return getActivity();
	}
}
