/*
 * Plain holder pairing a section name with a URL to fetch.
 */
package com.torbevo.backend.core.api_core;

public class DownloadRequest {
    public String sectionName;
    public String url;
}
