/*
 * Four public floats with no checks; all start at zero.
 */
package com.elvoro.GuardingExpert.business.playback;

/**
 * A region of the play window, in view coordinates, for digital zoom.
 */
public final class PlayRegion {
	public float left, top, right, bottom;
}
