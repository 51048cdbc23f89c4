package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

public class Data<T> {
    @SerializedName("data")
    public T list;

    public Object other;


    public String version;
}
