package com.elvoro.GuardingExpert.business.playback.control.player;

import com.elvoro.GuardingExpert.business.playback.control.session.TimedPlaybackSession;
import com.elvoro.GuardingExpert.util.ExceptionListener;

final class PlaybackMessageListener implements ExceptionListener {
   final PlaybackSession session;
   TimedPlaybackSession config;

   PlaybackMessageListener(PlaybackSession session) {
      this.session = session;
      // The config reference is taken once, at construction.
      this.config = session.getConfig();
   }

   @Override
   public final void onException(int exceptionType, int param, int port) {
      // Reports play end only for exception type 32784 that matches this session by item value and
      // playback handle. Without a data listener, the event is dropped.
      if ((this.config.getItemParams().value == param && session.reservedPort == port)
         && 32784 == exceptionType
         && session.dataListener != null) {
         session.dataListener.onComplete();
      }
   }
}
