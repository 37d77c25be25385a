/*
 * Contract for a store of CloudMessage objects held in a LinkedList. It covers removal by key, an
 * unread count, and registration of Updatable and ChangeListener callbacks.
 */
package com.elvoro.GuardingExpert.core.callback;

import com.elvoro.GuardingExpert.entity.CloudMessage;

import java.util.LinkedList;


/**
 * The alarm message store that MessageQueue serves.
 */
public interface MessageStore {
	void addUpdatable(Updatable updatable);
	void addChangeListener(ChangeListener changeListener);
	void removeByKey(String key);
	boolean addMessage(CloudMessage message);
	LinkedList<CloudMessage> getMessages();
	boolean removeMessage(CloudMessage message);
	void clear();
	int countUnread();
}

