package com.elvoro.GuardingExpert.entity.channel;

/**
 * A channel of a cloud camera, as a play window plays it.
 */
public class PlaybackStream extends PlaybackParams {
	/** The stream asked for: 0 the main stream, 1 the sub stream. */
	public int videoLevel;
	/** The end of the last recording the record search found. */
	public final java.util.Calendar recordEndTime = java.util.Calendar.getInstance();
}
