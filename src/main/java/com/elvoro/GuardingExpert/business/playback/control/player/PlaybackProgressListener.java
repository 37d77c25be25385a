/*
 * Runs on each poll tick for a PlaybackSession. It first checks whether device playback reached
 * its end, then reports the session's system time to dataSink when one is set.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.elvoro.GuardingExpert.business.util.PollListener;

final class PlaybackProgressListener implements PollListener {
   final PlaybackSession session;

   PlaybackProgressListener(PlaybackSession session) {
      this.session = session;
   }

   @Override
   public final void onTick() {
      PlaybackSession.checkPlaybackEnd(session);
      long time = session.getSystemTimeMillis();
      if (session.dataSink != null) {
         session.dataSink.onProgress(time);
      }
   }
}
