/*
 * Receives the three SDK exception values, which the dispatcher passes on unchanged.
 */
package com.elvoro.GuardingExpert.util;

public abstract interface ExceptionListener
{
  public abstract void onException(int dwType, int lUserID, int lHandle);
}
