/*
 * Requests the current event's sponsor splash list as JSON and hands the parsed list to the
 * supplied consumer when the call completes.
 */
package com.torbevo.backend.apis

import android.annotation.SuppressLint
import android.content.Context
import com.torbevo.Utils.Constants
import com.torbevo.backend.core.api_core.ApiResponse
import com.torbevo.backend.core.base.BaseRunnable
import com.torbevo.data.Data
import com.torbevo.data.SpnosorSplashData
import java.util.function.Consumer

class SponsorSplashAPI(context: Context?, var consumer : Consumer<MutableList<SpnosorSplashData>>) : BaseRunnable<Data<MutableList<SpnosorSplashData>>>(context) {

    override fun getUrl(vararg requests: Void?): String {
        return "/sponsorSplash.php?event_id=" + Constants.EVENT_ID + "&format=json"
    }

    @SuppressLint("NewApi")
    override fun onCompleted(apiResponse: ApiResponse<Data<MutableList<SpnosorSplashData>>>?) {
        super.onCompleted(apiResponse)
        // A failed call leaves no list to hand on.
        val list = apiResponse?.response?.list ?: return
        consumer.accept(list)
    }
}
