/*
 * Told which play item changed and whether it is now selected.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface PlayItemSelectionListener {
    void onSelectionChanged(PlayItem item, boolean isSelected);
}
