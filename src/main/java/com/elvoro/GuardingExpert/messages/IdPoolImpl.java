/*
 * Hands out notification ids from a pool of slots persisted as JSON through SystemConfig. The
 * slots are read from saved JSON, or, when none is stored, created as five free slots with ids 0
 * to 4. acquire marks the first free slot in list order as used. When no slot is free, acquire
 * moves the head slot to the tail and returns its id, so ids are reused in rotation. release frees
 * a slot and moves it to the tail, and both release and the rotating branch of acquire save the
 * list.
 */
package com.elvoro.GuardingExpert.messages;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.app.prefs.SystemConfig;
import com.elvoro.GuardingExpert.core.callback.IdPool;
import com.elvoro.GuardingExpert.entity.NotificationEntry;

import java.util.ArrayList;

public final class IdPoolImpl implements IdPool {

    private static IdPool instance = null;

    private final int capacity = 5;
    private ArrayList<NotificationEntry> slots = new ArrayList<>();

    private IdPoolImpl() {
        CustomApplication.getInstance().getApplicationContext();

        if (!loadFromPrefs()) {
            for (int i = 0; i < capacity; i++) {
                NotificationEntry entry = new NotificationEntry();
                entry.id = i;
                entry.inUse = false;
                slots.add(entry);
            }
        }
    }

    public static synchronized IdPool getInstance() {
        if (instance == null) {
            instance = new IdPoolImpl();
        }
        return instance;
    }

    private synchronized boolean loadFromPrefs() {

        Gson gson = new Gson();
        SystemConfig config = SystemConfig.getInstance();
        if (TextUtils.isEmpty(config.getNotificationJson()))
            return false;
        // SlotListType carries the generic ArrayList<NotificationEntry> type, which Gson needs to
        // build the element objects.
        ArrayList<NotificationEntry> slots = gson.fromJson(config.getNotificationJson(), new SlotListType(this).getType());
        this.slots.addAll(slots);
        return true;
    }

    private synchronized void saveToPrefs() {
        SystemConfig config = SystemConfig.getInstance();
        config.setNotificationList(slots);
    }

    /**
     * Returns the given id to the Pool
     *
     * @param id the id to release
     */
    @Override
    public final synchronized void release(int id) {
        int index = 0;

        // Ids outside 0 to capacity - 1 are ignored without saving.
        if (id >= capacity || id < 0) return;
        // The scan keeps the last position whose slot holds the id.
        for (int i = 0; i < slots.size(); i++) {
            NotificationEntry notify = slots.get(i);
            if (notify.id == id) {
                index = i;
            }
        }

        // The freed slot goes to the tail, so acquire's front-to-back scan picks it last:
        // releasing 1 from [0,1,2,3,4] gives [0,2,3,4,1].
        slots.get(index).inUse = false;
        NotificationEntry notify = slots.get(index);
        slots.remove(index);
        slots.add(slots.size(), notify);

        saveToPrefs();
    }

    /**
     * Takes a free id from the Pool, or recycles the first one when none is free
     */
    @Override
    public final synchronized int acquire() {
        for (int i = 0; i < slots.size(); i++) {
            if (!slots.get(i).inUse) {
                slots.get(i).inUse = true;
                return slots.get(i).id;
            }
        }

        // With every slot in use, the head keeps its in-use flag, moves to the tail and its id is
        // returned: [2,3,4,0,1] returns 2 and becomes [3,4,0,1,2].
        NotificationEntry notify = slots.get(0);
        slots.remove(0);
        slots.add(slots.size(), notify);

        saveToPrefs();
        return notify.id;
    }
}
