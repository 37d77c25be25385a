/*
 * Mutable holder of frame bytes, width, height and frame type, returned by getFrame.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

public final class FrameData
{
    public byte[] bytes = null;
    public int width = 0;
    public int height = 0;
    public int frameType = 0;
}
