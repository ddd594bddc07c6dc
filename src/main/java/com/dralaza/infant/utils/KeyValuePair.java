/*
 * Holds two values, read as first and second, fixed once built.
 */
package com.dralaza.infant.utils;

public class KeyValuePair<K, V> {
    public final K first;
    public final V second;

    public KeyValuePair(K first, V second) {
        this.first = first;
        this.second = second;
    }
}
