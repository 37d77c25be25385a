/*
 * Picture quality choices for a play item; new items default to CLEAR.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public enum QualityMode {
    /**
     * 画质
     */
    CLEAR, BALANCED, FLUENT, CUSTOM
}
