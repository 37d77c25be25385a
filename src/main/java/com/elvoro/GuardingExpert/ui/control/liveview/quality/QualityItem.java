/*
 * One selectable row under a quality group. index is the value written back into QualityParams
 * when the row is tapped, and selected marks the current choice.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

/**
 * 说明：画质子元素：码流、分辨率、帧率、码率
 */
public final class QualityItem{
    int index = -1; //元素索引
    String name; //元素内容
    boolean selected = false; //选中标志
    private QualityGroupType type;

    public QualityItem(QualityGroupType type, int index, String name) {
        super();
        this.type = type;
        this.index = index;
        this.name = name;
    }

}
