package com.elvoro.GuardingExpert;

/**
 * Each array lists attribute resource IDs. Each _name int indexes its array, so
 * PageIndicator_itemDrawable = 3 picks the fourth entry. Keep indexes in step with array order.
 */
public final class StyleableIds {

    // aapt resource value: { 0x7f010001 }
    public static final int[] CustomCheckBox = { 0x7f010001 };

    // aapt resource value: 0
    public static final int CustomCheckBox_showStyle = 0;

    // aapt resource value: { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 }
    public static final int[] PageIndicator = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };

    // aapt resource value: 0
    public static final int PageIndicator_currentPage = 0;

    // aapt resource value: 3
    public static final int PageIndicator_itemDrawable = 3;

    // aapt resource value: 2
    public static final int PageIndicator_isMultiSelect = 2;

    // aapt resource value: 1
    public static final int PageIndicator_totalPages = 1;

    // aapt resource value: { 0x7f010000 }
    public static final int[] Theme = { 0x7f010000 };

    // aapt resource value: 0
    public static final int Theme_customCheckBoxStyle = 0;
}
