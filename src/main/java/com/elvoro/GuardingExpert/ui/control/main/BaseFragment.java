package com.elvoro.GuardingExpert.ui.control.main;

import android.support.v4.app.Fragment;

/**
 * A page of the main screen. The number in "switch_to_fragment" picks the page.
 */
public class BaseFragment extends Fragment {
	public static final int FRAGMENT_HOME = 0;
	public static final int FRAGMENT_NOTIFICATION = 1;

	public static int currentPage = FRAGMENT_HOME;
}
