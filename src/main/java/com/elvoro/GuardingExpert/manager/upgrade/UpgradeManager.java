package com.elvoro.GuardingExpert.manager.upgrade;

/**
 * Firmware download state: a download broken off by a lost network waits here until the network
 * comes back.
 */
public final class UpgradeManager {
	private static UpgradeManager instance = null;
	private boolean downloadPaused = false;

	private UpgradeManager() {
	}

	public static synchronized UpgradeManager getInstance() {
		if (instance == null)
			instance = new UpgradeManager();
		return instance;
	}

	public synchronized void resumeDownload() {
		downloadPaused = false;
	}
}
