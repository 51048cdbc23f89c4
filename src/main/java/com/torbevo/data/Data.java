/*
 * Generic response envelope: the data key is parsed as T, next to an untyped list and a version
 * string.
 */
package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data<T> {
    @SerializedName("data")
    public T list;

    public List other;


    public String version;
}
