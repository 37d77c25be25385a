/*
 * Holds the channels of playback windows, each tied to a window serial, so that a playback can be
 * matched back to its entry and its start time saved. Entries are found by the same channel
 * identity as the favorites cache plus the window serial. mergeChannel adds or rebinds entries,
 * remapWindowSerial swaps the entries of two windows, and updateStartTime records a resume point
 * from a PlayItem's record files. A single shared instance is created on first request.
 */
package com.elvoro.GuardingExpert.cache;

import com.elvoro.GuardingExpert.entity.PlaybackMemoryChannel;
import com.elvoro.GuardingExpert.entity.FrameInfo;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class PlaybackChannelCache {
    private static PlaybackChannelCache instance = null;
    private final ArrayList<PlaybackMemoryChannel> channels = new ArrayList();

    public static synchronized PlaybackChannelCache getInstance() {
        PlaybackChannelCache playbackChannelCache;
        synchronized (PlaybackChannelCache.class) {
            if (instance == null) {
                instance = new PlaybackChannelCache();
            }
            playbackChannelCache = instance;
        }
        return playbackChannelCache;
    }

    /**
     * Uses the same identity rules as MemoryChannelCache.findChannel but ignores the window
     * serial. A match only takes the new window serial. Otherwise the channel is appended.
     */
    public final void mergeChannel(PlaybackMemoryChannel channel) {
        Iterator it = this.channels.iterator();
        while (it.hasNext()) {
            PlaybackMemoryChannel mc = (PlaybackMemoryChannel) it.next();
            if (mc.getType() == 0) {
                if (mc.getDeviceId() == channel.getDeviceId() && mc.getChannelNo() == channel.getChannelNo() && mc.getStreamType() == channel.getStreamType()) {
                    mc.setWindowSerial(channel.getWindowSerial());
                    return;
                }
            } else if (mc.getType() == 1 && mc.getName().equals(channel.getName()) && mc.getStreamType() == channel.getStreamType()) {
                mc.setWindowSerial(channel.getWindowSerial());
                return;
            }
        }
        // With no match, the caller's object itself joins the list, so later changes to that
        // object show up in the cache.
        this.channels.add(channel);
    }

    public final ArrayList<PlaybackMemoryChannel> getChannels() {
        // Returns the live list rather than a copy, so changes the caller makes to it change the
        // cache.
        return this.channels;
    }

    public final boolean replaceChannels(ArrayList<PlaybackMemoryChannel> newChannels) {
        boolean success;
        synchronized (this.channels) {
            // The list is cleared before the input is checked, so a null or empty input leaves the
            // cache empty, reports 5606 and returns false.
            this.channels.clear();
            if (newChannels == null || newChannels.isEmpty()) {
                ErrorManager.getInstance().report(5606);
                success = false;
            } else {
                this.channels.addAll(newChannels);
                success = true;
            }
        }
        return success;
    }

    public final void clear() {
        this.channels.clear();
    }

    public final boolean containsWindowSerial(int serial) {
        Iterator it = this.channels.iterator();
        while (it.hasNext()) {
            if (((PlaybackMemoryChannel) it.next()).getWindowSerial() == serial) {
                return true;
            }
        }
        return false;
    }

    public final PlaybackMemoryChannel findChannel(PlayItem playback) {
        PlaybackParams pbParams = playback.params;
        // playback and its container must not be null. params is read once for each entry, so it
        // must not be null unless the list is empty.
        int windowSerial = playback.container.getWindowSerial();
        Iterator it = this.channels.iterator();
        while (it.hasNext()) {
            PlaybackMemoryChannel pc = (PlaybackMemoryChannel) it.next();
            if (pc.getType() == 0) {
                if (pc.getDeviceId() == pbParams.deviceId && pc.getChannelNo() == pbParams.channelNo && pc.getStreamType() == pbParams.streamType && pc.getWindowSerial() == windowSerial) {
                    return pc;
                }
            } else if (pc.getType() == 1 && pc.getName().equals(pbParams.channelName) && pc.getStreamType() == pbParams.streamType && pc.getWindowSerial() == windowSerial) {
                return pc;
            }
        }
        return null;
    }

    public final void removeChannel(PlayItem playback) {
        PlaybackMemoryChannel channel = findChannel(playback);
        if (channel != null) {
            // Only the first entry that matches both the channel and the window serial is removed.
            this.channels.remove(channel);
        }
    }

    public final void updateStartTime(PlayItem playback) {
        // A null params skips the lookup entirely, and a null or empty record file list leaves the
        // start time unchanged.
        PlaybackMemoryChannel channel = playback.params == null ? null : findChannel(playback);
        if (channel != null && playback.params != null) {
            LinkedList<FrameInfo> frames = playback.params.getRecordFiles();
            if (frames != null && frames.size() != 0) {
                // Five seconds before the current position, but not before the first frame
                long startTime = frames.getFirst().getStartTime().getTimeInMillis();
                // Example: with the first frame starting at 10,000 ms and a position of 12,000,
                // the result is 7,000, which is before the first frame, so 10,000 is kept; a
                // position of 60,000 gives 55,000.
                long newStartTime = playback.params.position - 5000;
                if (newStartTime >= startTime) {
                    startTime = newStartTime;
                }
                channel.setStartTime(startTime);
            }
        }
    }

    public final void remapWindowSerial(int fromSerial, int toSerial) {
        for (PlaybackMemoryChannel pc : this.channels) {
            // Swaps the two serials: with from 1 and to 3, entries on window 1 move to 3 and
            // entries on window 3 move to 1. The else is needed, because a separate if would see
            // the new serial 3 and flip the entry straight back to 1.
            if (pc.getWindowSerial() == fromSerial) {
                pc.setWindowSerial(toSerial);
            } else if (pc.getWindowSerial() == toSerial) {
                pc.setWindowSerial(fromSerial);
            }
        }
    }
}
