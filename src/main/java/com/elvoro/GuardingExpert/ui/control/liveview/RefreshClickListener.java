/*
 * Forwards a tap on a play item's refresh image to its action listener as onItemSelected.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final PlayItem owner;

    RefreshClickListener(PlayItem playItem) {
        this.owner = playItem;
    }

    @Override
    public final void onClick(View v) {
        // actionListener is non-null here, since setActionListener installs this listener only
        // after storing one.
        this.owner.actionListener.onItemSelected(this.owner);
    }
}
