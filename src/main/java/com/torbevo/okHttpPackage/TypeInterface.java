/*
 * Empty generic marker interface that ExecuteApi extends to carry its type parameter.
 */
package com.torbevo.okHttpPackage;

public interface TypeInterface<T> {

    }
