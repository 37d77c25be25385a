/*
 * Holds cloud messages in a sorted in-memory list capped at 1000, behind a synchronized singleton.
 * Building the singleton registers two relays with ServiceManager, so channel and device events
 * rewrite the status and device name of matching messages in place. List changes reach two
 * audiences. Updatables get a copy of their list wrapped in an UpdateTask and sent through
 * EventDispatcher as an UPDATE_CLOUD_MSG event. Change listeners are called synchronously, and
 * removeMessage and clear call them only when an unread message goes away. Readers get a copy of
 * the list.
 */
package com.elvoro.GuardingExpert.messages;

import com.elvoro.GuardingExpert.core.callback.ChangeListener;
import com.elvoro.GuardingExpert.core.callback.MessageStore;
import com.elvoro.GuardingExpert.core.callback.Updatable;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.dispatch.Condition;
import com.elvoro.GuardingExpert.dispatch.DispatchEvent;
import com.elvoro.GuardingExpert.dispatch.EventDispatcher;
import com.elvoro.GuardingExpert.dispatch.EventType;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class MessageQueue implements MessageStore {
    private static MessageStore instance = null;
    private LinkedList<CloudMessage> messages = null;
    private final ArrayList<Updatable> updatables;
    private final ArrayList<ChangeListener> changeListeners;

    private MessageQueue() {
        this.messages = new LinkedList<>();
        updatables = new ArrayList<>();
        changeListeners = new ArrayList<>();

        // The relays are registered during the first getInstance, so updateStatus and updateValue
        // can be called from then on.
        ServiceManager.getInstance().addEntityListener(new ExchangeEventRelay(this));
        ServiceManager.getInstance().addRemovalListener(new LocalEventRelay(this));
    }

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageQueue();
        }
        return instance;
    }

    /**
     * Both serial and channel number must match, and every matching message takes the status, not
     * only the first.
     */
    synchronized void updateStatus(ChannelEntity channel) {
        LinkedList<CloudMessage> list = messages;
        for (CloudMessage message : list) {
            if (message.getDeviceSerial().equals(channel.deviceSerial)) {
                if (message.getChannelNumber() == channel.channelNo)
                    message.setStatus(channel.status);
            }
        }
    }

    synchronized void updateValue(DeviceInfo info) {
        LinkedList<CloudMessage> list = messages;
        // Only the serial is matched, so messages from every channel of that device take the new
        // name.
        for (CloudMessage message : list) {
            if (message.getDeviceSerial().equals(info.getSerialNo()))
                message.setDeviceName(info.getName());
        }
    }

    private void notifyUpdatables() {
        if (updatables.isEmpty()) return;

        // Hand a copy of the updatables to the dispatcher
        @SuppressWarnings("unchecked")
        ArrayList<Updatable> clone = (ArrayList<Updatable>) this.updatables.clone();
        Condition condition = new UpdateTask(clone);
        DispatchEvent event = new DispatchEvent(EventType.UPDATE_CLOUD_MSG, true, condition);
        ArrayList<DispatchEvent> events = new ArrayList<>();
        events.add(event);
        EventDispatcher.getInstance().dispatch(events);
    }

    @Override
    public final synchronized void addUpdatable(Updatable updatable) {
        if (updatable != null) {
            this.updatables.add(updatable);
        }
    }

    @Override
    public final synchronized void addChangeListener(ChangeListener changeListener) {
        if (changeListener != null) {
            this.changeListeners.add(changeListener);
        }
    }

    @Override
    public final synchronized void removeByKey(String key) {
        if (key != null) {
            // Matches are collected first and removed afterwards, because removing from messages
            // inside the for-each loop would throw ConcurrentModificationException.
            LinkedList<CloudMessage> removed = new LinkedList<>();
            LinkedList<CloudMessage> list = this.messages;
            for (CloudMessage message : list) {
                if (key.equals(message.getDeviceSerial())) {
                    removed.add(message);
                }
            }

            // Nothing is notified when no message has that serial.
            if (removed.size() > 0) {
                messages.removeAll(removed);
                notifyChanged();
                notifyUpdatables();
            }
        }
    }

    @Override
    public final synchronized boolean addMessage(CloudMessage message) {
        boolean success = false;
        if (message == null) {
            // A null message is reported with code 5606 and false is returned.
            ErrorManager.getInstance().report(5606);
        } else {
            messages.add(message);
            // Sorting uses CloudMessage's natural ordering, and the entries at the front after
            // sorting are the ones trimmed.
            Collections.sort(messages);
            if (messages.size() > 1000) { // keep at most 1000 messages, dropping the first ones after sorting
                // With 1001 messages removeCount is 1, so only the message at index 0 is
                // collected.
                int removeCount = (messages.size() - 1000);
                ArrayList<CloudMessage> oldMessages = new ArrayList<>();
                for (int i = 0; i < removeCount; i++) {
                    oldMessages.add(messages.get(i));
                }
                // removeAll removes every element equal to a collected one.
                messages.removeAll(oldMessages);
            }
            notifyUpdatables();
            notifyChanged();
            success = true;
        }
        return success;
    }

    @Override
    public final synchronized LinkedList<CloudMessage> getMessages() {
        // LinkedList.clone is shallow: callers can change the copy's order or size, but the
        // CloudMessage objects are the same ones held here.
        return (LinkedList<CloudMessage>) this.messages.clone();
    }

    @Override
    public final synchronized boolean removeMessage(CloudMessage message) {
        boolean success = false;
        if (message == null) {
            ErrorManager.getInstance().report(5606);
        } else {
            if (messages.remove(message)) {
                notifyUpdatables();
                // Change listeners hear only about removals that lower the unread count.
                if (!message.isRead()) notifyChanged();
                success = true;
            }
        }
        return success;
    }

    @Override
    public final synchronized void clear() {
        // The unread count is taken before clearing, because afterwards it is always zero.
        boolean hasUnread = (countUnread() != 0);
        messages.clear();
        notifyUpdatables();
        if (hasUnread)
            notifyChanged();
    }

    @Override
    public final synchronized int countUnread() {
        int unreadMessages = 0;
        LinkedList<CloudMessage> list = messages;
        for (CloudMessage message : list) {
            if (!message.isRead())
                unreadMessages += 1;
        }
        return unreadMessages;
    }

    /**
     * Calls each listener in registration order on the caller's thread; this method is public and
     * not synchronized itself.
     */
    public final void notifyChanged() {
        if (!changeListeners.isEmpty()) {
            Iterator<ChangeListener> iterator = changeListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onChanged();
            }
        }
    }
}
