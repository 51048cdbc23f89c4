/*
 * Callback reporting an outcome, a message and a value, all as strings.
 */
package com.torbevo.backend.core.api_core;

public interface IDownloadListener {
    public void onUpdate(String isSuccess, String Message, String value);
}
