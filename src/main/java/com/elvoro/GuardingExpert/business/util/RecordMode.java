package com.elvoro.GuardingExpert.business.util;

public enum RecordMode {

    /**
     * 软录像
     */
    SOFT(0),

    /**
     * 硬录像
     */
    HARD(1);

    /**
     * 模式码
     */
    private int code = 0;

    /**
     * 构造一个RecordMode
     *
     * @param code 模式码
     */
    private RecordMode(final int code) {
        // Numeric code for each mode: SOFT is 0 and HARD is 1.
        this.code = code;
    }

    /**
     * 获取模式码
     *
     * @return 模式码
     */
    public int getCode() {
        return this.code;
    }
}
