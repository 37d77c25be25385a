/*
 * Adapts HCNetSDK playback data callbacks to a PlaybackSession. It passes each chunk's type,
 * buffer and size to onData and ignores the first argument.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

import com.hikvision.netsdk.PlaybackCallBack;

final class PlaybackDataCallback implements PlaybackCallBack {
   final PlaybackSession session;

   PlaybackDataCallback(PlaybackSession session) {
      this.session = session;
   }

   @Override
   public final void fPlayDataCallBack(int i, int type, byte[] buffer, int size) {
      session.onData(type, buffer, size);
   }
}
