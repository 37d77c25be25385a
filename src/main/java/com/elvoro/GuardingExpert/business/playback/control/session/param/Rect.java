/*
 * Float rectangle whose right edge is private and exposed only through getWidth, which returns
 * right minus left; for example, left 10 and right 40 give 30.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class Rect {
	public float left = 0.0f;
	public float top = 0.0f;
	private float right = 0.0f;
	public float bottom = 0.0f;

	public Rect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final float getWidth() {
		return right - left;
	}
}
