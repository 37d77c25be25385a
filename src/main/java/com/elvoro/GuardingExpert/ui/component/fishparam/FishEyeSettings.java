package com.elvoro.GuardingExpert.ui.component.fishparam;

/**
 * The fish-eye view's correction settings, as FishEyeLinearLayout's gestures change them: the
 * view's position (positionX, positionY) and zoom in PTZ mode.
 */
public class FishEyeSettings {
	public float wideScale, positionY, color, correctType, zoom = 1f, placeType, positionX, updateType;
}
