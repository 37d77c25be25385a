package com.elvoro.GuardingExpert.cache;

import com.elvoro.GuardingExpert.core.api.ChannelListener;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

/**
 * Listener registered by MemoryChannelCache. When a channel the device no longer enables changes,
 * the matching type 0 favorite is removed from memory only. Enabled or null events are ignored.
 */
final class ChannelEventListener implements ChannelListener {
    final MemoryChannelCache cache;

    ChannelEventListener(MemoryChannelCache memoryChannelCache) {
        this.cache = memoryChannelCache;
    }

    @Override
    public final void onChannelChanged(ChannelEntity eChannel) {
        if (eChannel != null && !eChannel.enabled) {
            // Drop the first cached device channel that matches the changed one
            MemoryChannel fav = null;
            // Locks the cache's own list so this removal cannot interleave with cache methods.
            synchronized (this.cache.channels) {
                for (int i = 0; i < this.cache.channels.size(); i++) {
                    MemoryChannel memoryChannel = this.cache.channels.get(i);
                    if (memoryChannel.getType() == 0 && memoryChannel.getDeviceId() == eChannel.deviceId && memoryChannel.getChannelNo() == eChannel.channelNo && memoryChannel.getStreamType() == eChannel.streamType) {
                        fav = memoryChannel;
                        break;
                    }
                }
                if (fav != null) {
                    this.cache.channels.remove(fav);
                }
            }
        }
    }
}
