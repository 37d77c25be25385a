package com.elvoro.GuardingExpert.util;

import com.hikvision.netsdk.ExceptionCallBack;

import java.util.ArrayList;
import java.util.Iterator;

final class ExceptionCallbackDispatcher
  implements ExceptionCallBack
{
  final ExceptionCallbackRegistry registry;

  ExceptionCallbackDispatcher(ExceptionCallbackRegistry registry)
  {
    this.registry = registry;
  }

  @Override
  public final void fExceptionCallBack(int type, int userId, int handle)
  {
    // Each listener receives the three SDK values unchanged, in the order it was added. A copy
    // taken under the registry's lock is walked, so listeners may be added or removed meanwhile.
    Iterator<ExceptionListener> iterator;
    synchronized (this.registry)
    {
      iterator = new ArrayList<ExceptionListener>(this.registry.listeners).iterator();
    }

    while (true)
    {
      if (!iterator.hasNext())
        return;

      iterator.next().onException(type, userId, handle);
    }
  }
}
