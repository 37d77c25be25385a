package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.component.OnSurfaceSizeChangedListener;
import com.elvoro.GuardingExpert.ui.control.helper.SurfaceSizeStore;

final class SurfaceSizeListener implements OnSurfaceSizeChangedListener {
    final PlaybackFragment fragment;

    SurfaceSizeListener(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * surface size listener: if only one dimension of the surface changed, store the new size
     * and, when the setting is on, post a relayout of the player windows
     * 
     * @param newW the new width
     * @param newH the new height
     * @param oldw the old width
     * @param oldh the old height
     */
    @Override
    public final void onSurfaceChanged(int newW, int newH, int oldw, int oldh) {
        // The size is saved only when exactly one side changed. For example, 1080×1920 to
        // 1080×1000 is stored. No change is not stored, and neither is a change to both sides,
        // such as a rotation to 1920×1080.
        if ((Math.abs(oldw - newW) == 0 && Math.abs(oldh - newH) > 0)
                || (Math.abs(oldh - newH) == 0 && Math.abs(oldw - newW) > 0)) {
            SurfaceSizeStore.saveSize(newW, newH);
            boolean isFree = CustomApplication.getInstance().getSettingsManager().isFreeMode();

            if (isFree) {
                // In free mode only, the relayout is posted to the handler rather than run inside
                // the size callback.
                this.fragment.handler.post(new SurfaceResizeRunnable(this));
            }
        }
    }
}
