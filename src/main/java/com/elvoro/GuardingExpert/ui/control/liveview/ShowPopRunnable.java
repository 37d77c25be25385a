/*
 * Posted by onArrowActionFinished to set auto mode and select the auto button on the handler's
 * thread.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

final class ShowPopRunnable implements Runnable {
	final PtzController controller;

	ShowPopRunnable(PtzController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		this.controller.setAutoSelected(true);
		this.controller.setAutoMode(true);
	}
}
