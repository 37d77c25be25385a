/*
 * Declares no methods, so a type can implement it without adding members.
 */
package com.elvoro.GuardingExpert.ui.control.images;

public abstract interface Marker {
}
