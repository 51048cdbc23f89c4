/*
 * Callback that receives a call's result once the call ends.
 */
package com.torbevo.backend.core.api_core;

public interface IAPIResponse<T> {
    public void onCompleted(ApiResponse<T> response);
}
