/*
 * Public fields only: an int id and an inUse flag that defaults to false.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * A notification id and whether a posted notification holds it; the list is saved as JSON.
 */
public class NotificationEntry {
	public int id;
	public boolean inUse;
}
