/*
 * Download state shared by a Download task and sent to IDownloadUpdater callbacks.
 */
package com.torbevo.backend.core.api_core;

public class DownloadResponse extends ApiResponse{
    public String folderName;
    public String fileName;
    /**
     * Bytes written so far for the current file; total is the reported content length.
     */
    public long progress;
    public long total;
    public int sectionProgress;
    public int sectionTotalSize;


}
