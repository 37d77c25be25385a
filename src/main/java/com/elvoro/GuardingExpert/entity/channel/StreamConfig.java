/*
 * Holds the resolutions a channel's main and sub stream accept, and works out from the sub list
 * whether a sub stream exists at all.
 */
package com.elvoro.GuardingExpert.entity.channel;

import com.mobile.streamconfig.Resolution;

/**
 * What a channel's main and sub stream can be encoded in, as its device offers it.
 */
public class StreamConfig {
	public boolean subStreamSupported;
	private final Resolution[] mainResolutions;
	private final Resolution[] subResolutions;

	public StreamConfig(Resolution[] mainResolutions, Resolution[] subResolutions) {
		this.mainResolutions = mainResolutions;
		this.subResolutions = subResolutions;
		// False for a null or empty sub list. The arrays are kept by reference, so the getters
		// hand back the caller's own arrays.
		subStreamSupported = subResolutions != null && subResolutions.length > 0;
	}

	public final Resolution[] getMainResolutions() {
		return mainResolutions;
	}

	public final Resolution[] getSubResolutions() {
		return subResolutions;
	}
}
