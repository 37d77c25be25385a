/*
 * A Condition that MessageQueue hands to EventDispatcher. check calls update on each held
 * Updatable in list order and returns true. When built with null, check does nothing and returns
 * false.
 */
package com.elvoro.GuardingExpert.messages;

import com.elvoro.GuardingExpert.core.callback.Updatable;
import com.elvoro.GuardingExpert.dispatch.Condition;

import java.util.ArrayList;
import java.util.Iterator;

public final class UpdateTask extends Condition {
    private ArrayList<Updatable> updatables = null;

    public UpdateTask(ArrayList<Updatable> updatables) {
        this.updatables = updatables;
    }

    @Override
    public final boolean check() {
        boolean updated = true;
        if (updatables == null) {
            updated = false;
        } else {
            Iterator<Updatable> iterator = updatables.iterator();
            while (iterator.hasNext()) {
                iterator.next().update();
            }
        }
        return updated;
    }
}
