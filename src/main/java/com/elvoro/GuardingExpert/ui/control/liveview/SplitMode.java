/*
 * Window split choices whose index matches declaration order, 0 through 4.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public enum SplitMode {

    QUARTER(0), HALF(1), ONE(2), DOUBLE(3), FOURFOLD(4);

    public int index;
    SplitMode(int index) {
        this.index = index;
    }

}
