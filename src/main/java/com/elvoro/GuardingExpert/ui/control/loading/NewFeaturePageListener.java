/*
 * Keeps the guide's page indicator in step with the ViewPager; the scrolling callbacks are
 * ignored.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.support.v4.view.ViewPager;

final class NewFeaturePageListener implements ViewPager.OnPageChangeListener {
    final NewFeatureActivity activity;

    NewFeaturePageListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float percent,
            int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Only a settled page selection moves the indicator.
        activity.pageIndicator.setSelectIndex(position);
    }
}
