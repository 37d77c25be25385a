/*
 * Holder for image adjustment values. The only constructor overwrites every field initializer, so
 * each instance takes all eight values from the caller.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class ImageParams {
	public float brightness = 0.0f;
	public float hue = 0.0f;
	public float saturation = 1.0f;
	public float sharpness = 1.0f;
	public float noise = 0.0f;

	public float smoothThreshold = 0.005f;
	public float strength = 0.6f;

	public float ratio = 0.5f;

	public ImageParams(float brightness, float hue, float saturation,
					   float sharpness, float noise, float smoothThreshold,
					   float strength, float ratio) {
		this.brightness = brightness;
		this.hue = hue;
		this.saturation = saturation;
		this.sharpness = sharpness;
		this.noise = noise;
		this.smoothThreshold = smoothThreshold;
		this.strength = strength;
		this.ratio = ratio;
	}
}
