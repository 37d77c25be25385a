/*
 * Decides whether a tap on a group header is consumed; a consumed tap stops the list from
 * expanding that group. Only channels that support a sub stream but do not allow the main stream
 * are restricted.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.channel.StreamConfig;

/**
 * 说明：组数据内容点击事件监听器
 */
final class GroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final CustomQualityActivity activity;
    GroupClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v,
                                      int groupPosition, long id) {
        // 辅码流的时候可展开选项设置为不可展开
        boolean selected = false;
        if(activity.channel != null) {
            StreamConfig config =
                    activity.channel.streamConfig;
            // Example: the stream group shows the main stream label and the user taps group 2, so
            // true is returned and group 2 stays closed. The stream group at position 0 can still
            // be opened to switch to the sub stream.
            if (config.subStreamSupported && !activity.channel.mainStreamAllowed) {
                QualityGroup group = activity.groups.get(0);
                if (activity.getString(R.string.kMainStream).equals(group.value)) {
                    selected = (groupPosition != 0);
                } else {
                    selected = false;
                }
            }
        }
        return selected;
    }
}
