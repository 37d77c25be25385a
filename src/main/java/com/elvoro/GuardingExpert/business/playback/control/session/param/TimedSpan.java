/*
 * Span plus an index, all three set by the constructor as given.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class TimedSpan extends Span {
	public int index = -1;

	public TimedSpan(int i, int st, int et) {
		super(st, et);

		index = i;
	}
}
