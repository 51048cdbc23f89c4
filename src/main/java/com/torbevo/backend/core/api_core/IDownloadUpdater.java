/*
 * Adds per-chunk download progress to the completion callback.
 */
package com.torbevo.backend.core.api_core;

public interface IDownloadUpdater<T> extends IAPIResponse<T> {
    public void onUpdate( DownloadResponse response);
}
