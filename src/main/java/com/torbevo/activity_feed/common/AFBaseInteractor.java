/*
 * Loads the detail of one feed entry through DetailAPI and reports to the interaction object it is
 * given. Nothing happens, not even progress, unless the user is logged in and the "activity_feed"
 * menu is enabled. Progress is hidden whatever the result, and onAFDataFetch runs only on success.
 */
package com.torbevo.activity_feed.common;

import android.content.Context;

import com.torbevo.backend.apis.activity_feed.DetailAPI;
import com.torbevo.backend.mvp.BaseInteractor;

public abstract class AFBaseInteractor extends BaseInteractor implements IAFBaseInteractor
{
	@Override
	public void fetchAFForThis(Context context,String activityId,String modelForDetail,IAFBaseOnInteraction interaction)
	{
		if (!islogin(context) || !isMenuEnabled(context, "activity_feed"))
			return;

		interaction.showProgress(getLocale(context,"LOADING"));
		DetailAPI detailAPI= new DetailAPI(context);
		detailAPI.setListener(apiResponse -> {
			if(apiResponse.isSuccess)
				interaction.onAFDataFetch();
			interaction.hideProgress();
		});
		// The arguments go in the order activity id, then detail model.
		detailAPI.hit(new String[]{activityId, modelForDetail});
	}
}
