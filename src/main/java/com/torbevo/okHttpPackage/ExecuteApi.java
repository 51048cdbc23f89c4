/*
 * Callback that receives a request's result through makeRequest, or an exception through error.
 */
package com.torbevo.okHttpPackage;

/**
 * Interface to make a okHttp call
 */

public interface ExecuteApi<T> extends TypeInterface<T> {


    /**
     *
     * @param t Response Type <T>
     */
    void makeRequest(T t);
    void error(Exception e);
}
