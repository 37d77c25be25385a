/*
 * Handles an intercom failure: it stops voice talk if any window is still talking, then shows the
 * intercom error toast in every case.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

import java.util.Iterator;

final class IntercomExceptionRunnable implements Runnable {
	final IntercomExceptionCallback callback;

	IntercomExceptionRunnable(IntercomExceptionCallback intercomExceptionCallback) {
		this.callback = intercomExceptionCallback;
	}

	@Override
	public final void run() {
		boolean z = false;
		// The scan stops at the first talking window and skips null entries; an empty list leaves
		// z false, so only the toast appears.
		Iterator it = this.callback.fragment.liveViewControl.getWindows().iterator();
		while (it.hasNext()) {
			PlayItem item = (PlayItem) it.next();
			if (item != null && item.voiceTalking) {
				z = true;
				break;
			}
		}
		if (z) {
			this.callback.fragment.voiceTalkController.stopVoiceTalk();
		}
		ToastUtil.show(this.callback.fragment.getContext(), R.string.kErrorIntercomException);
	}
}
