/*
 * Applies a tapped option from the quality list to the parameters of the stream being edited, then
 * rebuilds the list. Each group type writes one slot of QualityParams. The write goes to
 * qualities[1] when streamIndex is 1 and to qualities[0] otherwise. populateGroups then redraws
 * every group from that same object and collapses them all, so each pick closes the open group.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 说明：子元素选项点击事件监听器
 */
final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final CustomQualityActivity activity;
    ChildClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
                                      int groupPosition, int childPosition, long id) {
        int position = 0;
        QualityGroup group;
        group = activity.groups.get(groupPosition);
        switch (group.type) {
            case STREAM:
                // The item index is the stream number, 0 or 1. Refreshing with that stream's
                // params replaces the resolution, frame rate and bitrate groups with that stream's
                // own options.
                activity.streamIndex = group.items.get(childPosition).index;
                // 切换码流时收起列表
                activity.populateGroups(1 == activity.streamIndex ? activity.qualities[1] : activity.qualities[0]);
                break;
            case RESOLUTION:
                // Slots are offset from the group names: a resolution pick is stored with
                // setFrameRate, a frame rate pick with setBitRate and a bitrate pick with
                // setLevel. These match the getters that populateGroups reads back.
                position = activity.groups.get(groupPosition).items.get(childPosition).index;
                QualityParams quality;
                if(1 == activity.streamIndex) {
                    activity.qualities[1].setFrameRate(position);
                    quality = activity.qualities[1];
                } else {
                    activity.qualities[0].setFrameRate(position);
                    quality = activity.qualities[0];
                }
                activity.populateGroups(quality);
                break;
            case FRAMERATE:
                position = group.items.get(childPosition).index;
                if(1 == activity.streamIndex) {
                    activity.qualities[1].setBitRate(position);
                    quality = activity.qualities[1];
                } else {
                    activity.qualities[0].setBitRate(position);
                    quality = activity.qualities[0];
                }
                activity.populateGroups(quality);
                break;
            case BITRATE:
                position = group.items.get(childPosition).index;
                if(1 == activity.streamIndex) {
                    activity.qualities[1].setLevel(position);
                    quality = activity.qualities[1];
                } else {
                    activity.qualities[0].setLevel(position);
                    quality = activity.qualities[0];
                }
                activity.populateGroups(quality);
                break;
            default:
                break;
        }
        return false;
    }
}
