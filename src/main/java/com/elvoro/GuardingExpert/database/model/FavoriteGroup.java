/*
 * Public-field row whose id starts at -1 until one is assigned.
 */
package com.elvoro.GuardingExpert.database.model;

/**
 * One row of the "favoriteinfo" table.
 */
public class FavoriteGroup {
	public long id = -1;
	public String name = "";
}
