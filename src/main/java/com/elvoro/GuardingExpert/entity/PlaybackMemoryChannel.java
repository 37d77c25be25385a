/*
 * Adds start and end times, as longs, to MemoryChannel. The inherited getChannelInfo has no slot
 * for them, so they are not part of the row it builds.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * A channel chosen for playback, in the window of its serial, with the span to play.
 */
public class PlaybackMemoryChannel extends MemoryChannel {
	private long startTime;
	private long endTime;

	public final long getStartTime() { return startTime; }
	public final void setStartTime(long startTime) { this.startTime = startTime; }
	public final long getEndTime() { return endTime; }
	public final void setEndTime(long endTime) { this.endTime = endTime; }
}
