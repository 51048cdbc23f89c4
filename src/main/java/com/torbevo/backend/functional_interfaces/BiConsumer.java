/*
 * Callback contract taking two arguments and returning nothing, usable as a lambda.
 */
package com.torbevo.backend.functional_interfaces;

@FunctionalInterface
public interface BiConsumer<T,U> {
    void accept(T t, U u);
}
