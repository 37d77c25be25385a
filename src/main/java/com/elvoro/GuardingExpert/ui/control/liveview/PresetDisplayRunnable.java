/*
 * Posted through postPresetDisplay so that a command status code is shown by ErrorDialogs, with
 * the channel's device and channel names, on the handler's thread.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;

final class PresetDisplayRunnable implements Runnable {
	final PtzController controller;
	final int command;

	public PresetDisplayRunnable(PtzController controller, int command) {
		this.controller = controller;
		this.command = command;
	}

	@Override
	public void run() {
		ErrorDialogs.show(
				this.controller.channel, this.controller.channel.device.getName(),
				this.controller.channel.params.channelName, command, true);
	}

}
