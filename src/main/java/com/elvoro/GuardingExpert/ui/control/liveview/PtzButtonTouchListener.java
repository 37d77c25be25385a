/*
 * Press-and-hold handler for the pop panel's plus and minus buttons: ACTION_DOWN sends the view's
 * command with stop false and ACTION_UP sends it with stop true, while other actions send nothing.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.view.MotionEvent;
import android.view.View;

final class PtzButtonTouchListener implements View.OnTouchListener {
	final PtzController controller;

	PtzButtonTouchListener(PtzController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// In auto mode every touch event first sends a stop for code 0.
		if (this.controller.isAutoMode()) {
            this.controller.sendPtzCommand(0, true, 3,
                    this.controller.channel);
		}
		int commandCode = PtzController.toCommandCode(v.getId());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.controller.sendPtzCommand(commandCode, false, 3,
                    this.controller.channel);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.sendPtzCommand(commandCode, true, 3,
                    this.controller.channel);
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}

}
