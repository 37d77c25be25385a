/*
 * Start and end pair stored as given; no order between them is checked.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public class Span {
	public int start = -1;
	public int end = -1;

	public Span(int st, int et) {
		start = st;
		end = et;
	}
}
