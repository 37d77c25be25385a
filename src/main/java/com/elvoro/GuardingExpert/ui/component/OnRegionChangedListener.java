/*
 * CustomSurfaceView passes a new source each time but reuses one destination object that it keeps
 * changing, so copy it to keep it.
 */
package com.elvoro.GuardingExpert.ui.component;

import com.elvoro.GuardingExpert.business.playback.PlayRegion;

/**
 * Told by a zooming surface where its picture now lies: source is the surface, destination the
 * whole picture as it is scaled and moved over it.
 */
public interface OnRegionChangedListener {
	void onRegionChanged(PlayRegion source, PlayRegion destination);
}
