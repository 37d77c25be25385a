/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.elvoro.GuardingExpert;

public final class Placeholder {
}
