package com.torbevo.data;

/**
 * Data for Version of any object
 */
public class VersionData {
    public String name;
    public String oldVersion;
    public String newVersion;
}
