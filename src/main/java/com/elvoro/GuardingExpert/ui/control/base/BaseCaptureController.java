package com.elvoro.GuardingExpert.ui.control.base;

import android.app.Activity;
import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.WindowContainer;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

/**
 * Takes a picture of a play window into the pictures folder and says how it went.
 */
public abstract class BaseCaptureController {
	protected Activity activity;
	protected WindowContainer control;
	public PlayItem playItem;
	private boolean captureActive = false;

	protected final void initialize() {
		captureActive = false;
	}

	/**
	 * Takes a picture of playItem's window unless one is being taken, then leaves the capture
	 * active or not as given.
	 */
	protected final void capturePicture(boolean active) {
		// A call made while captureActive is set takes no picture. The flag then becomes the given
		// value, so passing true blocks the next call and passing false lets it through.
		if (!captureActive) {
			captureActive = true;
			if (!ErrorDialogs.isExternalStorageAvailable()) {
				ToastUtil.show(activity, R.string.kExternalStoragyDisable);
			} else if (PlayerManager.getInstance().capture(playItem.container.getSurfaceView())) {
				ToastUtil.show(activity, R.string.kCaptureSucceed);
			} else {
				ToastUtil.show(activity, ErrorManager.getInstance().getErrorDescription(ErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
			}
		}
		captureActive = active;
	}
}
