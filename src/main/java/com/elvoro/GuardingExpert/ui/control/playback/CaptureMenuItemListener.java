/*
 * Handles toolbar clicks for the capture button. A CAPTURE_PIC click fetches the fragment's
 * current player session and stores it on the controller. A picture is captured only when that
 * session exists and is playing or paused.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class CaptureMenuItemListener implements OnToolbarItemClickListener {
    final PlaybackCaptureController controller;

    CaptureMenuItemListener(PlaybackCaptureController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onItemClick(ToolbarMenuItem view) {
        if (view.getItemData().id == ToolbarItemId.CAPTURE_PIC) {
            // The session is fetched again on every click and stored before the null and state
            // checks, so the controller keeps it even when no capture follows.
            this.controller.playItem = this.controller.fragment.getPlayerSession();
            
            if (null != this.controller.playItem) {
                if (PlayState.PLAYING == this.controller.playItem.getState()
                        || PlayState.PAUSE == this.controller.playItem.getState()) {
                    PlaybackCaptureController.triggerCapture(this.controller);
                }
            }
        }
    }
}
