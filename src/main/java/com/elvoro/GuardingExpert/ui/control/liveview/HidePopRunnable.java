/*
 * Posted by onArrowActionFinished to clear auto mode and the auto button's selected state on the
 * handler's thread.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class HidePopRunnable implements Runnable {
	final PtzController controller;

	HidePopRunnable(PtzController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		this.controller.setAutoSelected(false);
		this.controller.setAutoMode(false);
	}
}
