/*
 * Delayed zoom stop: each instance raises the shared PtzController.activeCount when built, and
 * when it runs only the last one still outstanding sends its command with stop set to true.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public final class DelayedPtzCommand implements Runnable {
	final PtzController controller;
	private int command = -1;
	private boolean pending = false;
	private int mode = -1;
	private PlayItem channel;

	public DelayedPtzCommand(PtzController controller, int command,
							 PlayItem channel) {
		this.controller = controller;
		PtzController.activeCount += 1;
		this.command = command;
		this.pending = true;
		this.mode = 3;
		this.channel = channel;
	}

	public void run() {
		// Example: two zooms push the count to 1 and then 2; the first run lowers 2 to 1 and
		// returns, and the second run sends the stop.
		if (PtzController.activeCount != 1) {
			PtzController.activeCount -= 1;
			return;
		}
		PtzController.activeCount -= 1;
		this.controller.sendPtzCommand(this.command, this.pending, this.mode,
				this.channel);
	}
}
