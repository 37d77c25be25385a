/*
 * Keeps at most one group open: whenever a group expands, every other group the adapter reports is
 * collapsed.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

/**
 * 说明：组展开界面事件监听器
 */
final class GroupExpandListener implements android.widget.ExpandableListView.OnGroupExpandListener {
    final CustomQualityActivity activity;
    GroupExpandListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onGroupExpand(int groupPosition) {
        // 只能单层展开
        for(int i = 0; i < activity.adapter.getGroupCount(); i++) {
            // The group that was just opened is skipped; every other index is collapsed.
            if (groupPosition != i) {
                activity.expandableListView.collapseGroup(i);
            }
        }
    }
}
