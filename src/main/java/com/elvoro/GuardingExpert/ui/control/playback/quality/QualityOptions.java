/*
 * Holds one resolution, frame-rate and bitrate choice. PlaybackCustomQualityActivity reads the
 * device's instance to seed a channel that has no encoded bitrate.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import com.elvoro.GuardingExpert.ui.control.playback.quality.model.BitrateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.FrameRateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;

/**
 * The quality data model class.
 */
public final class QualityOptions {

	public ResolutionEntry resolution = null;
	public FrameRateOption frameRate = null;
	public BitrateOption bitrate = null;

	public boolean modified = false;

}
