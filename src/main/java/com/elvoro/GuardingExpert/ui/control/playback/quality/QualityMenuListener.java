/*
 * Toggles the quality panel from the toolbar and ignores every item except QUALITY. Nothing
 * happens unless the fragment's player session is playing or paused. If the item is selected, the
 * panel closes. If not, any active enlarge mode is stopped and the panel opens.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class QualityMenuListener implements OnToolbarItemClickListener {

    final PlaybackQualityControl owner;

    QualityMenuListener(PlaybackQualityControl owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener#onItemClick(com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem)
     */
    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        if (!(item.getItemData().id == ToolbarItemId.QUALITY))
            return;

        // Replaced before the state check, so the owner's channel changes even when the click is
        // then ignored.
        owner.currentChannel = owner.fragment.getPlayerSession();

        if (owner.currentChannel == null ||
                !(owner.currentChannel.getState() == PlayState.PLAYING || owner.currentChannel.getState() == PlayState.PAUSE))
            return;

        if (owner.toolbar.isItemSelected(ToolbarItemId.QUALITY)) {
            owner.setVisible(false);
        } else {
            if (owner.toolbar.isItemSelected(ToolbarItemId.ENLARGE)) {
                owner.fragment.getToolbarController().enlargeControls.stopEnlarge(owner.currentChannel.container.getSurfaceView());
            }

            owner.setVisible(true);
        }
	}
}
