package com.torbevo.data;

/**
 * Plain holder for an object id, an action and a timestamp, all strings.
 */
public class ReportData {
    public String objectId;
    public String action;
    public String timeStamp;
}
