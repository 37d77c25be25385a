/*
 * Handles taps on the group headers of the playback channel list. A header whose node has type 1
 * and is a ChannelGroup acts as a select-all box for its channels. Any other header is expanded or
 * collapsed, and the activity's selectedIndex records the open one, so opening a header first
 * closes the one opened before.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.CheckBoxImageView;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelGroup;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelNode;

final class ChannelGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PlaybackChannelListActivity activity;

    ChannelGroupClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (1 == this.activity.groups.get(groupPosition).getNodeType()
                && this.activity.groups.get(groupPosition) instanceof ChannelGroup) {
            // to select all the channels under the group
            ChannelNode node = this.activity.groups.get(groupPosition);

            // findViewById searches the whole list view and returns the first view with this id.
            CheckBoxImageView checkBox = (CheckBoxImageView) parent.findViewById(R.id.channel_listitem_state_imageview);

            // set the correct type of checkbox state
            if (node.isAllChecked()) {
                // The checkbox type follows the node's current state: 0 when all of its channels
                // are checked, 1 when none are, and 2 for a mix. selectChannels then receives this
                // value.
                checkBox.setCheckBoxType(0);
            } else if (node.isNoneChecked()) {
                checkBox.setCheckBoxType(1);
            } else {
                checkBox.setCheckBoxType(2);
            }

            if (!this.activity.singleWindowMode) {
                this.activity.selectChannels(true, groupPosition, checkBox.getCheckBoxType());
            } else {
                // In single-window mode a group tap selects only the group's first child, position
                // 0.
                PlaybackChannelListActivity.selectSingleChannel(this.activity, groupPosition, 0);
            }
        } else {
            // A selectedIndex of -1 means no header is open, so the tapped group is expanded,
            // scrolled to and recorded.
            if (-1 == this.activity.selectedIndex) {
                this.activity.listView.expandGroup(groupPosition);
                this.activity.listView.setSelectedGroup(groupPosition);

                this.activity.selectedIndex = groupPosition;
            } else if (groupPosition == this.activity.selectedIndex) {
                // A second tap on the open group collapses it and resets the index to -1.
                this.activity.listView.collapseGroup(this.activity.selectedIndex);

                this.activity.selectedIndex = -1;
            } else {
                // A tap on a different group collapses the open one before the new one is expanded
                // and recorded.
                this.activity.listView.collapseGroup(this.activity.selectedIndex);
                this.activity.listView.expandGroup(groupPosition);
                this.activity.listView.setSelectedGroup(groupPosition);

                this.activity.selectedIndex = groupPosition;
            }
        }

        // Returning true consumes the tap, so the list view does not also run its own expand or
        // collapse.
        return true;
    }
}
