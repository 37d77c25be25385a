/*
 * Shows or hides a control; both calls take no arguments.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public interface ViewControl {

    void show();

    void hide();
}
