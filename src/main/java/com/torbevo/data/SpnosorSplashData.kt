/*
 * Gson model of one sponsor splash entry, with each field filled from the JSON key named in its
 * SerializedName.
 */
package com.torbevo.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpnosorSplashData {


    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("imageUrl")
    @Expose
    var imageUrl: String? = null
    @SerializedName("display_order")
    @Expose
    var displayOrder: Int? = 0

}
