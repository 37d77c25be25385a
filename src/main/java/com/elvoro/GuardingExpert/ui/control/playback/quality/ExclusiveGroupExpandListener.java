/*
 * Keeps at most one quality group open. Whenever a group expands, every other group index below
 * the adapter's group count is collapsed, so opening bitrate closes resolution and frame rate.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.widget.ExpandableListView;

final class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final PlaybackCustomQualityActivity activity;

    ExclusiveGroupExpandListener(PlaybackCustomQualityActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * 
     * @see android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int) */
    @Override
    public final void onGroupExpand(int groupIndex) {
        for(int i=0;i<this.activity.listAdapter.getGroupCount();++i) {
            if(groupIndex != i) {
                this.activity.qualityListView.collapseGroup(i);
            }
        }
    }


}
