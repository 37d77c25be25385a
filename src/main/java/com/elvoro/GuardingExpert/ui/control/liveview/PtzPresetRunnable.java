/*
 * Runs on the worker thread started by onClick and makes the ptzPreset call for the channel's
 * surface. A false result fetches ErrorManager's last error and hands it to postPresetDisplay,
 * which shows it on the handler's thread; success shows nothing.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class PtzPresetRunnable implements Runnable {
	final PtzController controller;
	final int command;
	final int presetIndex;

	public PtzPresetRunnable(PtzController controller, int command, int presetIndex) {
		this.controller = controller;
		this.command = command;
		this.presetIndex = presetIndex;
	}

	@Override
	public void run() {
		boolean result = PlayerManager.getInstance().ptzPreset(
				this.controller.channel.container.getSurfaceView(), command,
				presetIndex);
		if (!result) {
			this.controller.postPresetDisplay(ErrorManager.getInstance()
					.getLastError());
		}
	}

}
