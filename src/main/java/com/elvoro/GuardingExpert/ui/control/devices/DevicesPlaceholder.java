/*
 * Declares an empty public final class that has no fields or methods.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

public final class DevicesPlaceholder {
}
