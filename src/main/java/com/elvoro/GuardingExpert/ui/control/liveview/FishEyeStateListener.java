/*
 * Callbacks the fisheye controller fires when fisheye display starts and stops.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface FishEyeStateListener {

    public void onFishEyeStart();

    public void onFishEyeStop();
}
