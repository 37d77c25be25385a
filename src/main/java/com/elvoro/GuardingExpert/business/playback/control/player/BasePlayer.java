/*
 * Base for players that only push incoming stream data into the PlayM4 decoder. A type-1 packet
 * opens a decoder port from its bytes, and every later packet is fed to that port. All control and
 * query overrides are final and inert, so subclasses cannot re-enable them.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.elvoro.GuardingExpert.business.ptz.HcPtzController;
import com.elvoro.GuardingExpert.business.ptz.PtzControl;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;

import org.MediaPlayer.PlayM4.Player;

/**
 * Feeds received stream data into the PlayM4 player; playback control operations are not supported.
 */
public abstract class BasePlayer extends PlayerBase {
	protected PtzControl decoder = null;

	public BasePlayer(SessionBase ss) {
		super(ss);

		// Each player builds its own HcPtzController, held in the protected field named decoder.
		decoder = new HcPtzController();
	}

	@Override
	protected void onData(int type, byte[] data, int size) {
		// Data arriving once the state is STOP is dropped before the base class sees it.
		if(PlayState.STOP == state) {
			return;
		}

		super.onData(type, data, size);

		// type 1 opens a new stream from the received data
		if(1 == type) {
			// A repeated type-1 packet first closes the port already open, so the new stream
			// replaces the old port.
			if(-1 != port) {
				closePort();
			}

			// If the stream cannot be opened, firstFrame is cleared and the first-frame latch is
			// counted down once, so a thread waiting for the first frame is not left blocked.
			if(!openStream(data, size)) {
				firstFrame = false;
				if (firstFrameLatch.getCount() > 0) {
					firstFrameLatch.countDown();
				}
			}
		} else {
			// Other packets go to the current port, which relies on a type-1 packet having opened
			// one first.
			Player.getInstance().inputData(port, data, size);
		}
	}

	@Override
	public final synchronized void setStopCallback(VoidCallback callback) {
	}

	@Override
	public final synchronized void setProgressCallback(ProgressCallback listener) {
	}

	@Override
	public final void setCompletionCallback(CompletionListener listener) {
	}

	@Override
	public final synchronized boolean pause() {
		return false;
	}
	@Override
	public final synchronized boolean seekTo(long position) {
		return false;
	}
	@Override
	public final synchronized boolean resume() {
		return false;
	}
	@Override
	public final synchronized boolean isBusy() {
		return false;
	}
	@Override
	public final synchronized boolean isRecording() {
		return false;
	}
	@Override
	public final synchronized long getTotalTime() {
		return 0;
	}
	@Override
	public final synchronized int getPlayedTime() {
		return 0;
	}
}
