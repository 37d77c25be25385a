/*
 * Record-file source that prepareSource registers with the player's engine. nextFilePath rebuilds
 * the stream key from the device id and channel number. It returns the key's account part only
 * when the engine's current frame passes the cache check against the key's code part, and null
 * when there is no frame or the check fails. rotate forwards to the player's errorListener through
 * a SourceTask posted on the handler.
 */
package com.elvoro.GuardingExpert.business.play.task;

import com.elvoro.GuardingExpert.business.cache.FrameCacheUtil;
import com.elvoro.GuardingExpert.business.playback.control.player.FrameData;
import com.elvoro.GuardingExpert.business.playback.control.record.RecordFileSource;
import com.elvoro.GuardingExpert.util.StreamKeys;

final class SourceProvider implements RecordFileSource {
    final BasePlayer player;

    SourceProvider(BasePlayer player) {
        this.player = player;
    }

    @Override
    public final String nextFilePath() {
        String streamKey = StreamKeys.buildStreamKey(this.player.item.getDeviceId(), this.player.itemInfo.channelNo);
        String filePath = StreamKeys.extractAccount(streamKey);
        String streamCode = StreamKeys.extractCode(streamKey);
        FrameData frame = this.player.engine.getFrame();
        if (frame != null) {
            FrameCacheUtil.init();
            if (FrameCacheUtil.checkCache(frame, streamCode)) {
                return filePath;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void rotate() {
        if (this.player.errorListener != null) {
            this.player.handler.post(new SourceTask(this));
        }
    }
}
