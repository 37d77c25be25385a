/*
 * Relays selection events from an item's window layout to that item's selection listener, passing
 * the item along.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.component.OnViewSelectedListener;

final class PlayItemViewSelectListener implements OnViewSelectedListener {
    final PlayItem owner;

    PlayItemViewSelectListener(PlayItem playItem) {
        this.owner = playItem;
    }

    @Override
    public final void onViewSelected(boolean isSelected) {

        // The listener may still be unassigned; events that arrive before then are dropped.
        if (owner.selectionListener != null) {

            owner.selectionListener.onSelectionChanged(owner, isSelected);
        }
    }
}
