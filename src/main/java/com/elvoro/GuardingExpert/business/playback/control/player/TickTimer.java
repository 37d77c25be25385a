/*
 * Singleton timer whose single background thread calls tick on each registered Tickable every
 * tickIntervalMs milliseconds. The first add starts the thread, and removing the last Tickable
 * stops and joins it, so adds and removes must be paired.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import java.util.ArrayList;

final class TickTimer implements Runnable {
	/**
	 * Read before every sleep, so a change takes effect from the next interval.
	 */
	public static int tickIntervalMs = 1000;
	public static int fps = 30;

	private static TickTimer instance = null;
	private Thread thread = null;
	private volatile boolean stopped = false;

	private final ArrayList<Tickable> tickables = new ArrayList<>();

	public static synchronized TickTimer getInstance() {
		if(null == instance) {
			instance = new TickTimer();
		}
		
		return instance;
	}

	public final synchronized void addTickable(Tickable tickable) {
		synchronized (tickables) {
			tickables.add(tickable);
		}
		if(null == thread) {
			stopped = false;

			thread = new Thread(this);
			thread.start();
		}
	}

	public final synchronized void removeTickable(Tickable tickable) {
		synchronized (tickables) {
			tickables.remove(tickable);
		}
		// The join waits out the current sleep and tick pass. It must not run from inside tick,
		// since the timer thread would then join itself.
		if(tickables.isEmpty()) {
			stopped = true;
			try {
				if(null != thread) {
					thread.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}

	@Override
	public final void run() {
		// stopped is volatile so the flag set by removeTickable is seen here, but only after the
		// current sleep and tick pass finish.
		while(!stopped) {
			try {
				Thread.sleep(tickIntervalMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (tickables) {
				for(Tickable t : tickables) {
					t.tick();
				}
			}
		}
	}
}
