package com.elvoro.GuardingExpert.business.playback;

/**
 * Fish-eye correction values handed to a player; BasePlayer.prepare copies them into the
 * engine's ImageParams in this order.
 */
public final class FishEyeParams {
	public float brightness, hue, saturation, sharpness, noise, smoothThreshold, strength, ratio;
}
