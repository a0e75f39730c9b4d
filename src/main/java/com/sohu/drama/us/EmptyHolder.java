/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.sohu.drama.us;

public final class EmptyHolder {
}
