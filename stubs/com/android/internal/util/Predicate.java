package com.android.internal.util;

/**
 * Stand-in for the hidden framework interface {@code com.android.internal.util.Predicate}
 * (gone from recent framework builds) that Fresco's memory caches take: on a device the framework
 * supplies it, here it is this host copy.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
