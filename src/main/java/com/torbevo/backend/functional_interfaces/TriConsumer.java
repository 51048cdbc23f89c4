/*
 * Callback contract taking three arguments and returning nothing, usable as a lambda.
 */
package com.torbevo.backend.functional_interfaces;

@FunctionalInterface
public interface TriConsumer<T,U,V> {
    void accept(T t, U u, V v);
}
