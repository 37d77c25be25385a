/*
 * Display callback that runs when the first frame is shown: it marks the frame on its PlayerBase,
 * releases the first-frame latch, and then starts a new thread that runs ClearDisplayTask to
 * remove this callback.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import org.MediaPlayer.PlayM4.PlayerCallBack;

final class DisplayCallback implements PlayerCallBack.PlayerDisplayCB {

    final PlayerBase owner;

    DisplayCallback(PlayerBase player) {
        owner = player;
    }

    @Override
    public final void onDisplay(final int port, byte[] livePixels,
                                int pixelCount, int liveWidth, int liveHeight,
                                int stamp, int decodeType, int rendererType) {
        owner.markFrameDisplayed();
        // The count check keeps a repeat call from counting down a latch that is already at zero.
        if (owner.firstFrameLatch.getCount() > 0) {
            owner.firstFrameLatch.countDown();
        }
        //首帧显示后 在另一线程中取消显示回调
        new Thread(new ClearDisplayTask(this)).start();
    }
}
