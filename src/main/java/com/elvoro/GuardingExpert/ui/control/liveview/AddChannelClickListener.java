/*
 * Forwards a tap on a play item's add-channel image to that item's action listener.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.View;

final class AddChannelClickListener implements View.OnClickListener {
    final PlayItem owner;

    AddChannelClickListener(PlayItem playItem) {
        this.owner = playItem;
    }

    @Override
    public final void onClick(View view) {
        // Reported as onItemUpdated; setActionListener installs this listener only after storing a
        // non-null actionListener.
        this.owner.actionListener.onItemUpdated(this.owner);
    }
}
