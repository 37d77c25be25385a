/*
 * Runs after any preset wheel changes and keeps the combined number in the range 1 to 256, which
 * is what onClick accepts.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class PtzPickerListener implements ActionCallback {
	final PtzController controller;

	PtzPickerListener(PtzController controller) {
		this.controller = controller;
	}

	@Override
	public void execute() {
		int index = controller.hundredPicker.getCurrentItem() * 100 + controller.tenPicker.getCurrentItem() * 10
				+ controller.onePicker.getCurrentItem();
		// Example: wheels 2, 7, 0 give 270, so they snap to 2, 5, 6; all zeros snap to 0, 0, 1.
		if (index > 256) {
			controller.hundredPicker.setCurrentItem(2, true);
			controller.tenPicker.setCurrentItem(5, true);
			controller.onePicker.setCurrentItem(6, true);
		} else if (index <= 0) {
			controller.hundredPicker.setCurrentItem(0, true);
			controller.tenPicker.setCurrentItem(0, true);
			controller.onePicker.setCurrentItem(1, true);
		}
	}

}
