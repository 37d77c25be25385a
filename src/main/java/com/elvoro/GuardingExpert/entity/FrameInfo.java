/*
 * An immutable pair of start and end Calendars. The Calendars are stored by reference, so changing
 * one outside this object changes the span.
 */
package com.elvoro.GuardingExpert.entity;

import java.util.Calendar;

/**
 * One recording found on a device: the span it covers.
 */
public class FrameInfo {
	private final Calendar startTime;
	private final Calendar endTime;

	public FrameInfo(Calendar startTime, Calendar endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public final Calendar getStartTime() {
		return startTime;
	}

	public final Calendar getEndTime() {
		return endTime;
	}
}
