/*
 * Gson type token capturing ArrayList<NotificationEntry>, so IdPoolImpl can read its saved slot
 * list with the element type intact.
 */
package com.elvoro.GuardingExpert.messages;

import com.google.gson.reflect.TypeToken;
import com.elvoro.GuardingExpert.entity.NotificationEntry;

import java.util.ArrayList;

final class SlotListType extends TypeToken<ArrayList<NotificationEntry>> {
    final IdPoolImpl owner;

    SlotListType(IdPoolImpl owner) {
        this.owner = owner;
    }
}
