package com.elvoro.GuardingExpert.ui.control.main;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A page of the main screen. The number in "switch_to_fragment" picks the page.
 */
public class BaseFragment extends Fragment {
	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_NOTIFICATION = 1;
	public static final int devicePage = 2;
	public static final int cloudPage = 3;
	public static final int picturesPage = 4;
	public static final int PAGE_LIVE_VIEW = FRAGMENT_HOME;

	public static int currentPage = FRAGMENT_HOME;
	private int pageType = FRAGMENT_HOME;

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
