/* Stand-in for the vendor's stream configuration types (com.mobile.streamconfig): a bitrate choice, by its SDK index. */
package com.mobile.streamconfig;

public class Bitrate {
	private final int index;
	private final String name;

	public Bitrate(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
