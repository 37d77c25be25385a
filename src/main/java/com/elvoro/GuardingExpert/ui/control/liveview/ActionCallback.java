/*
 * Single-method callback that runs one action with no arguments or result.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface ActionCallback {
    void execute();
}
