/*
 * Tracks discovered device records in memory for callers that add them, test whether a serial is
 * known, refresh a known device's network settings or drop a device. Reads hand out a copy of the
 * list, while updates change the stored records in place.
 */
package com.elvoro.GuardingExpert.registry;

import com.elvoro.GuardingExpert.core.api.ItemRegistry;
import com.elvoro.GuardingExpert.entity.SadpDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton list of SadpDeviceInfo entries matched by serial and guarded by lock. addEntity does not
 * check for an existing serial.
 */
public final class EntityRegistry implements ItemRegistry {
    private static EntityRegistry instance;
    private final ArrayList<SadpDeviceInfo> items = new ArrayList();
    /**
     * Every access to the list goes through this object, which is separate from the class monitor
     * that getInstance uses.
     */
    private Object lock = new Object();

    public static synchronized ItemRegistry getInstance() {
        ItemRegistry itemRegistry;
        synchronized (EntityRegistry.class) {
            if (instance == null) {
                instance = new EntityRegistry();
            }
            itemRegistry = instance;
        }
        return itemRegistry;
    }

    @Override
    public final void addEntity(SadpDeviceInfo entity) {
        synchronized (this.lock) {
            this.items.add(entity);
        }
    }

    @Override
    public final ArrayList<SadpDeviceInfo> getItems() {
        ArrayList<SadpDeviceInfo> clone;
        synchronized (this.lock) {
            // This is a shallow copy, so the SadpDeviceInfo objects are shared with the registry.
            clone = (ArrayList) this.items.clone();
        }
        return clone;
    }

    @Override
    public final boolean containsEntity(SadpDeviceInfo entity) {
        // entity and each stored serialNo must not be null, because equals is called on them; the
        // first equal serial ends the scan.
        synchronized (this.lock) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                if (((SadpDeviceInfo) it.next()).serialNo.equals(entity.serialNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean updateEntity(SadpDeviceInfo entity) {
        synchronized (this.lock) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                SadpDeviceInfo item = (SadpDeviceInfo) it.next();
                if (item.serialNo.equals(entity.serialNo)) {
                    // Fields are copied into the stored record rather than replacing it, so the
                    // registry keeps the same object and anyone holding it sees the new values.
                    // When no serial matches, the method returns false and nothing is added.
                    item.ipAddress = entity.ipAddress;
                    item.port = entity.port;
                    item.subnetMask = entity.subnetMask;
                    item.gateway = entity.gateway;
                    item.activated = entity.activated;
                    item.dhcpEnabled = entity.dhcpEnabled;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final void removeEntity(SadpDeviceInfo entity) {
        synchronized (this.lock) {
            if (entity != null) {
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    SadpDeviceInfo item = (SadpDeviceInfo) it.next();
                    if (entity.serialNo.equals(item.serialNo)) {
                        // Returning right after the remove keeps the iterator from advancing over
                        // the changed list, which would throw ConcurrentModificationException;
                        // only the first record with that serial is removed, and a null entity
                        // removes nothing.
                        this.items.remove(item);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.items.clear();
        }
    }
}
