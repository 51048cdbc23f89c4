/*
 * Plain holder for one tag whose five string fields all start empty rather than null.
 */
package com.torbevo.data;

public class TagData {
    public String tagId = "";
    public String tagType = "";
    public String tagName = "";
    public String tagUrl = "";
    public String tagCaption = "";
}
