/*
 * Maps a session to the playback controller that drives it, choosing the controller class from the
 * session's runtime type. Callers build one of the session types and pass it to create, which
 * returns the matching controller built around that same session.
 */
package com.elvoro.GuardingExpert.business.playback.control;

import com.elvoro.GuardingExpert.business.playback.control.player.CasRtspSession;
import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackControl;
import com.elvoro.GuardingExpert.business.playback.control.player.PlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.player.PlayerSession;
import com.elvoro.GuardingExpert.business.playback.control.player.RealPlaySession;
import com.elvoro.GuardingExpert.business.playback.control.player.RtspPlaybackSession;
import com.elvoro.GuardingExpert.business.playback.control.session.LiveSession;
import com.elvoro.GuardingExpert.business.playback.control.session.RangeSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SeekSession;
import com.elvoro.GuardingExpert.business.playback.control.session.SessionBase;
import com.elvoro.GuardingExpert.business.playback.control.session.TextSession;
import com.elvoro.GuardingExpert.business.playback.control.session.TimedPlaybackSession;

public final class ControllerFactory {
	public static PlaybackControl create(SessionBase ss) {
		// The instanceof checks run in order and the first match wins. A null session, a plain
		// SessionBase, or a ChannelSession or QualitySession that is not one of the listed
		// subclasses all yield null, so callers must check the result.
		return ss instanceof LiveSession
				? new RealPlaySession(ss) : ss instanceof TimedPlaybackSession
				? new PlaybackSession(ss) : ss instanceof TextSession
				? new PlayerSession(ss) : ss instanceof SeekSession
				? new CasRtspSession(ss) : ss instanceof RangeSession
				? new RtspPlaybackSession(ss) : null;
	}
}
