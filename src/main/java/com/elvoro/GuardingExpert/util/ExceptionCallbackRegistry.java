/*
 * Holds one shared list of ExceptionListener objects for the network SDK's exception callbacks.
 * The first getInstance call builds it and hands HCNetSDK an ExceptionCallbackDispatcher, which
 * copies the list under this object's lock.
 */
package com.elvoro.GuardingExpert.util;

import com.hikvision.netsdk.HCNetSDK;

import java.util.ArrayList;

public final class ExceptionCallbackRegistry
{
  private static ExceptionCallbackRegistry instance;
  final ArrayList<ExceptionListener> listeners = new ArrayList<ExceptionListener>();

  private ExceptionCallbackRegistry()
  {
    this.listeners.clear();
    HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionCallbackDispatcher(this));
  }

  public static synchronized ExceptionCallbackRegistry getInstance()
  {
    if (instance == null)
      instance = new ExceptionCallbackRegistry();
    return instance;
  }

  public final synchronized void addListener(ExceptionListener listener)
  {
    // Null is ignored, and a listener added twice is called twice.
    if (listener != null)
      this.listeners.add(listener);
  }

  public final synchronized void removeListener(ExceptionListener listener)
  {
    this.listeners.remove(listener);
  }
}
