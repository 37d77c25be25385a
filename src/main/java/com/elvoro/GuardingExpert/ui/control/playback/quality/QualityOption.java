package com.elvoro.GuardingExpert.ui.control.playback.quality;

/**
 * The quality option class of the component.
 */
public final class QualityOption {

    private QualityCategory type;
	/**
	 * value is the capability index compared with the selection. label is copied into the group's
	 * shown value.
	 */
	int value = -1;
	boolean selected = false;
	String label;

	/**
	 * The constructor.
	 * 
	 * @param category
	 *            category of quality.
	 * @param value
	 *            Value of the item.
	 * @param label
	 *            The display label.
	 */
	public QualityOption(QualityCategory category, int value, String label) {
		this.type = category;
		this.value = value;
		this.label = label;
	}
}
