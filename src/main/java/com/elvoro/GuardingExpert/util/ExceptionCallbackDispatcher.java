package com.elvoro.GuardingExpert.util;

import com.hikvision.netsdk.ExceptionCallBack;

import java.util.ArrayList;
import java.util.Iterator;

final class ExceptionCallbackDispatcher
  implements ExceptionCallBack
{
  final ExceptionCallbackRegistry registry;

  ExceptionCallbackDispatcher(ExceptionCallbackRegistry paramExceptionCallbackRegistry)
  {
    this.registry = paramExceptionCallbackRegistry;
  }

  @Override
  public final void fExceptionCallBack(int paramInt1, int paramInt2, int paramInt3)
  {
    // Each listener receives the three SDK values unchanged, in the order it was added. A copy
    // taken under the registry's lock is walked, so listeners may be added or removed meanwhile.
    Iterator<ExceptionListener> localIterator;
    synchronized (this.registry)
    {
      localIterator = new ArrayList<ExceptionListener>(this.registry.listeners).iterator();
    }

    while (true)
    {
      if (!localIterator.hasNext())
        return;

      localIterator.next().onException(paramInt1, paramInt2, paramInt3);
    }
  }
}
