/*
 * Feeds the feature guide's pager a fixed count of pages and builds the guide fragment for each
 * position.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four pages of the feature guide.
 */
final class NewFeaturePagerAdapter extends FragmentPagerAdapter {
	NewFeaturePagerAdapter(NewFeatureActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		return NewFeatureActivity$GuideFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Fixed count, so positions 0 to 3 reach newInstance.
		return 4;
	}
}
