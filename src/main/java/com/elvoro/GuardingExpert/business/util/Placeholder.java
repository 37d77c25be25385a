/*
 * Declares an empty final class with no fields or methods.
 */
package com.elvoro.GuardingExpert.business.util;

public final class Placeholder {
}
