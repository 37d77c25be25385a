/*
 * Listens for zoom changes and, when the old bounds were a zero-width or zero-height line, saves
 * their left and top in WindowSizeCache and, in a mirrored layout, schedules a window re-layout.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.component.OnZoomListener;
import com.elvoro.GuardingExpert.ui.control.helper.SurfaceSizeStore;

final class ZoomAdapter implements OnZoomListener {
    final LiveViewFragment fragment;

    ZoomAdapter(LiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onZoomChanged(int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Exactly one side must be zero: (0, 0, 0, 300) has width 0 and height 300, so it saves;
        // an empty rectangle or a full one does not.
        if (Math.abs(oldRight - oldLeft) == 0 && Math.abs(oldTop - oldBottom) > 0
                || Math.abs(oldTop - oldBottom) == 0 && Math.abs(oldRight - oldLeft) > 0) {
            WindowSizeCache.save(oldLeft, oldTop);

            if (CustomApplication.getInstance()
                    .getLayoutConfig().isMirrored()) {
                fragment.handler.post(new ZoomRefreshTask(this));
            }
        }
    }
}
