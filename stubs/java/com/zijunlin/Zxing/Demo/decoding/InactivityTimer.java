/* Stand-in for the QR scanner's inactivity timer: it closes the scanner after 5 idle minutes. */
package com.zijunlin.Zxing.Demo.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class InactivityTimer {
	public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final Activity activity;
	private ScheduledFuture<?> finish;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public synchronized void onActivity() {
		cancel();
		if (!executor.isShutdown()) {
			finish = executor.schedule(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, 5, TimeUnit.MINUTES);
		}
	}

	public synchronized void cancel() {
		if (finish != null)
			finish.cancel(true);
		finish = null;
	}
}
