/*
 * Routes a tap on a channel row, given by its group and child position, to the activity. In
 * single-window mode the tapped channel becomes the one selected; otherwise its selection is
 * toggled.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

final class ChannelChildClickListener implements ExpandableListView.OnChildClickListener {
    final PlaybackChannelListActivity activity;

    ChannelChildClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {
        if (this.activity.singleWindowMode) {
            PlaybackChannelListActivity.selectSingleChannel(this.activity, groupPosition, childPosition);   
        } else {
            PlaybackChannelListActivity.toggleChannel(this.activity, groupPosition, childPosition);
        }
        
        // Returning false reports the tap as unhandled to the list view.
        return false;
    }

}
