/*
 * Single-method test contract that returns a boolean for one argument, usable as a lambda.
 */
package com.torbevo.backend.functional_interfaces;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T t);
}
