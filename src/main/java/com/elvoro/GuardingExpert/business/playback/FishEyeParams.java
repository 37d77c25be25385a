/*
 * A plain holder of eight float fields, with no checks and every field starting at zero.
 */
package com.elvoro.GuardingExpert.business.playback;

/**
 * Fish-eye correction values handed to a player (copied from the view's FishEyeSettings).
 */
public final class FishEyeParams {
	public float wideScale, positionY, color, correctType, zoom, placeType, positionX, updateType;
}
