/*
 * getResolutions reads the array while holding lock, and writers must hold the same lock for that
 * read to see their write. resolutions stays null until it is assigned.
 */
package com.elvoro.GuardingExpert.entity;

import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;

/**
 * The sizes a device can convert its playback to, once read from it (loaded).
 */
public class ResolutionCache {
	public final Object lock = new Object();
	public boolean loaded;
	public ResolutionEntry[] resolutions;

	public final ResolutionEntry[] getResolutions() {
		synchronized (lock) {
			return resolutions;
		}
	}
}
