package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class PlaybackTouchBlocker implements View.OnTouchListener {
    final PlaybackFragment fragment;

    PlaybackTouchBlocker(PlaybackFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * touch listener that consumes every touch event
     * 
     * @param view view
     * @param motionEvent motion event
     * @return always true
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
