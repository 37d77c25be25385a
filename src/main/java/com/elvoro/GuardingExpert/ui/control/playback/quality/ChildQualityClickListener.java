/*
 * Applies a tap on an option row in the quality list. It looks up the tapped group's category and
 * stores the option's value in the activity's shared selection as the resolution, frame-rate or
 * bitrate index. It then rebuilds the groups so the selected flags and group summaries show the
 * new choice.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildQualityClickListener
            implements ExpandableListView.OnChildClickListener {

        final PlaybackCustomQualityActivity activity;

        ChildQualityClickListener(
                PlaybackCustomQualityActivity activity) {
            this.activity = activity;
        }

        /* (non-Javadoc)
         * 
         * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView,
         * android.view.View, int, int, long) */
        @Override
        public final boolean onChildClick(ExpandableListView parent,
                View v, int groupPosition, int childPosition, long id) {
            // Group positions follow the order in which populateGroups adds them: resolution, then
            // frame rate, then bitrate.
            QualityGroup group = this.activity.groups.get(groupPosition);
            switch (group.category) {
                case RESOLUTION:
                    int value =
                            this.activity.groups.get(groupPosition).items
                                    .get(childPosition).value;
                    this.activity.selection.setResolutionIndex(value);
                    // Rebuilding takes the frame-rate and bitrate lists from the newly chosen
                    // resolution, so an index that is missing from those lists leaves that group
                    // with no selected option.
                    this.activity.populateGroups();
                break;

                case FRAMERATE:
                    value = group.items.get(childPosition).value;
                    this.activity.selection.setFrameRateIndex(value);
                    this.activity.populateGroups();
                break;

                case BITRATE:
                    value = group.items.get(childPosition).value;
                    this.activity.selection.setBitrateIndex(value);
                    this.activity.populateGroups();
                break;
            }

            return false;
        }

    }
