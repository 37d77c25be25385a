package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.OnPageChangeListener;

final class PageChangeAdapter implements OnPageChangeListener {
    final LiveViewControl owner;

    PageChangeAdapter(LiveViewControl control) {
        owner = control;
    }

    @Override
    public final void onPageChanged(final int index) {
        owner.fragment.onPageSelected(index);

        /* Load the current page and select the first window index it returns */
        int currWindowIndex = owner.loadPage(index);
        // loadPage returns the page's first window index, or 0 when the host is locked.
        owner.setSelectedIndex(currWindowIndex);

        owner.fragment.refreshControls();
    }

}
