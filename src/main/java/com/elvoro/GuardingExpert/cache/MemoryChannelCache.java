/*
 * Keeps the favorite channels in an in-memory list that mirrors the favorites table, and applies
 * each change to the database before it touches the list. A single instance is built on first
 * request; its constructor loads the stored favorites and registers a ChannelEventListener with
 * ServiceManager, and that listener prunes type 0 entries from the same list. Each method here
 * that reads or changes the list holds the list's own monitor, which is also the lock the listener
 * takes. Other users of that lock therefore see a database write and the matching list update as
 * one step. Type 0 entries are keyed by device id, channel number and stream type, and type 1
 * entries by name and stream type.
 */
package com.elvoro.GuardingExpert.cache;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.core.api.ChannelCache;
import com.elvoro.GuardingExpert.entity.MemoryChannel;
import com.elvoro.GuardingExpert.database.model.ChannelInfo;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.server.ServiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class MemoryChannelCache implements ChannelCache {
    private static MemoryChannelCache instance = null;
    /**
     * Package-visible so that ChannelEventListener can lock and edit it directly.
     */
    final ArrayList<MemoryChannel> channels = new ArrayList<>();

    public static synchronized ChannelCache getInstance() {
        if (instance == null) {
            instance = new MemoryChannelCache();
        }
        return instance;
    }

    private MemoryChannelCache() {
        // The list is filled before the listener is registered, so no channel event can arrive
        // while the list is only partly loaded.
        loadChannels();
        ServiceManager.getInstance().addStatusListener(new ChannelEventListener(this));
    }

    private void loadChannels() {
        synchronized (this.channels) {
            ArrayList<ChannelInfo> infos = DatabaseManager.getInstance().getFavorites();
            // A null or empty database result leaves the list as it is, which at construction time
            // means empty.
            if (infos != null && !infos.isEmpty()) {
                this.channels.clear();
                for (ChannelInfo info : infos) {
                    MemoryChannel channel = new MemoryChannel();
                    channel.loadFromInfo(info);
                    this.channels.add(channel);
                }
            }
        }
    }

    @Override
    public final int count() {
        int size;
        synchronized (this.channels) {
            size = this.channels.size();
        }
        return size;
    }

    @Override
    public final boolean clearChannels() {
        boolean success = false;
        synchronized (this.channels) {
            // The list is cleared only when the database clear reports success, so a failed clear
            // leaves the cached entries in place.
            if (DatabaseManager.getInstance().clearFavorites()) {
                this.channels.clear();
                success = true;
            }
        }
        return success;
    }

    @Override
    public final boolean addChannel(MemoryChannel channel) {
        boolean success = false;
        synchronized (this.channels) {
            // A null channel reports 5606, and one that findChannel already matches reports 5607;
            // both return false without touching storage.
            if (channel == null) {
                ErrorManager.getInstance().report(5606);
            } else if (findChannel(channel) != null) {
                ErrorManager.getInstance().report(5607);
            } else {
                long id = DatabaseManager.getInstance().addFavorite(channel.getChannelInfo());
                // A negative row id from addFavorite is treated as failure: the channel stays out
                // of the list and no error is reported here.
                if (id >= 0) {
                    // The id is set before the channel enters the list, so removeChannel can later
                    // find it by that id.
                    channel.setId(id);
                    this.channels.add(channel);
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public final MemoryChannel findChannel(MemoryChannel channel) {
        // channel must not be null, because its getters are called for each cached entry. Types
        // other than 0 and 1 never match. addChannel calls this while it already holds the lock,
        // which works because Java monitors are reentrant.
        synchronized (this.channels) {
            for (MemoryChannel mc : this.channels) {
                if (mc.getType() == channel.getType()) {
                    if (mc.getType() == 0) {
                        if (mc.getDeviceId() == channel.getDeviceId() && mc.getChannelNo() == channel.getChannelNo() && mc.getStreamType() == channel.getStreamType()) {
                            return mc;
                        }
                    } else if (1 == mc.getType() && mc.getName().equals(channel.getName()) && mc.getStreamType() == channel.getStreamType()) {
                        return mc;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public final boolean removeChannelsById(long deviceId) {
        boolean success = false;
        synchronized (this.channels) {
            // A negative id reports 5606. After the database delete succeeds, only type 0 entries
            // of that device leave the list, and the method returns true even when none were
            // cached.
            if (deviceId < 0) {
                ErrorManager.getInstance().report(5606);
            } else if (DatabaseManager.getInstance().deleteFavoriteById(deviceId)) {
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each loop would break its iterator.
                Collection<MemoryChannel> matchedChannels = new ArrayList();
                for (MemoryChannel memoryChannel : this.channels) {
                    if (memoryChannel.getType() == 0 && memoryChannel.getDeviceId() == deviceId) {
                        matchedChannels.add(memoryChannel);
                    }
                }
                if (matchedChannels.size() > 0) {
                    this.channels.removeAll(matchedChannels);
                }
                success = true;
            }
        }
        return success;
    }

    @Override
    public final boolean replaceChannels(ArrayList<MemoryChannel> channels) {
        boolean success;
        synchronized (this.channels) {
            // Memory and database are both emptied first, and the result of clearFavorites is
            // ignored. The parameter shadows the field, so this.channels is the cache and channels
            // is the input.
            this.channels.clear();
            DatabaseManager.getInstance().clearFavorites();
            if (channels == null || channels.isEmpty()) {
                success = true;
            } else {
                Iterator<MemoryChannel> it = channels.iterator();
                success = true;
                while (it.hasNext()) {
                    // Each entry goes through addChannel, so it gets a database id and duplicates
                    // are rejected. Example: for input [A, B, A2], where A2 has A's device,
                    // channel number and stream type, A and B are stored, 5607 is reported for A2
                    // and false is returned. Entries added before the failure are kept.
                    if (!addChannel(it.next())) {
                        success = false;
                        break;
                    }
                }
            }
        }
        return success;
    }

    @Override
    public final ArrayList<MemoryChannel> getChannels() {
        ArrayList<MemoryChannel> list;
        synchronized (this.channels) {
            // This is a shallow copy: callers can reorder or trim their list freely, but the
            // MemoryChannel objects in it are the cached ones.
            list = (ArrayList) this.channels.clone();
        }
        return list;
    }

    @Override
    public final boolean removeChannelsByName(String name) {
        boolean success = false;
        synchronized (this.channels) {
            // A null or empty name reports 5606 and leaves storage untouched.
            if (TextUtils.isEmpty(name)) {
                ErrorManager.getInstance().report(5606);
            } else if (DatabaseManager.getInstance().deleteFavoriteByName(name)) {
                Collection<MemoryChannel> matchedChannels = new ArrayList();
                for (MemoryChannel memoryChannel : this.channels) {
                    if (memoryChannel.getType() == 1 && name.equals(memoryChannel.getName())) {
                        matchedChannels.add(memoryChannel);
                    }
                }
                if (matchedChannels.size() > 0) {
                    this.channels.removeAll(matchedChannels);
                }
                success = true;
            }
        }
        return success;
    }

    @Override
    public final boolean removeAllNamedChannels() {
        boolean success;
        synchronized (this.channels) {
            // Only type 1 entries leave the list, and only after clearShipinDevices succeeds; type
            // 0 favorites stay.
            if (DatabaseManager.getInstance().clearShipinDevices()) {
                Collection<MemoryChannel> matchedChannels = new ArrayList();
                for (MemoryChannel memoryChannel : this.channels) {
                    if (memoryChannel.getType() == 1) {
                        matchedChannels.add(memoryChannel);
                    }
                }
                if (matchedChannels.size() > 0) {
                    this.channels.removeAll(matchedChannels);
                }
                success = true;
            } else {
                success = false;
            }
        }
        return success;
    }

    @Override
    public final boolean removeChannel(MemoryChannel channel) {
        boolean success;
        synchronized (this.channels) {
            // Entries are matched by database id alone, so channel may be a different object from
            // the cached one.
            if (channel == null || channel.getId() < 0) {
                ErrorManager.getInstance().report(5606);
                success = false;
            } else {
                // The last entry with a matching id is the one removed
                MemoryChannel fav = null;
                for (MemoryChannel memoryChannel : this.channels) {
                    if (memoryChannel.getId() == channel.getId()) {
                        fav = memoryChannel;
                    }
                }
                if (fav != null) {
                    // The result of the database delete is not checked; success depends only on
                    // finding the entry in memory.
                    DatabaseManager.getInstance().deleteFavorite(fav.getId());
                    this.channels.remove(fav);
                    success = true;
                } else {
                    success = false;
                }
            }
        }
        return success;
    }

    @Override
    public final boolean removeFromStorage(MemoryChannel fav) {
        // Passes fav to saveFavorite and returns that result. The in-memory list is not read or
        // changed, and no lock is taken.
        if (fav != null) {
            return DatabaseManager.getInstance().saveFavorite(fav.getChannelInfo());
        }
        ErrorManager.getInstance().report(5606);
        return false;
    }
}
