package com.elvoro.GuardingExpert.ui.component;

/**
 * The tools of the play pages' toolbars.
 */
public enum ToolbarItemId {
	CAPTURE_PIC, RECORD, SOUND, ENLARGE, PTZ, FISHEYE, QUALITY, VOICE_TALK, PLAY_PAUSE, PLAY_SPEED, STOP_ALL
}
