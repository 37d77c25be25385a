/*
 * The gallery distinguishes only these two kinds of file.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * What a file of the gallery holds.
 */
public enum MediaType {
	PICTURE, VIDEO
}
