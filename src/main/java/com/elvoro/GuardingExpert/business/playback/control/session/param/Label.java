/*
 * Base session label: an enabled flag and a name, both public and mutable.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public class Label {
	public boolean enabled = false;
	public String name = null;

	public Label(boolean enabled, String label) {
		this.enabled = enabled;
		name = label;
	}
}
