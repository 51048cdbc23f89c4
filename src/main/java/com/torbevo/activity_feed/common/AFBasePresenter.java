/*
 * Base presenter for feed screens. It passes detail requests to its interactor with itself as the
 * callback, and after a successful fetch it calls onInfoFetch on its view.
 */
package com.torbevo.activity_feed.common;

import android.content.Context;

import com.torbevo.activity_feed.BaseActivityFeed;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.backend.mvp.IBaseView;

public abstract class AFBasePresenter<V extends IBaseView,I extends IAFBaseInteractor> extends BasePresenter<V, I> implements IAFBasePresenter,IAFBaseOnInteraction
{
	public AFBasePresenter(V view) {
		super(view);
	}

	@Override
	public void fetchAFForThis(Context context,String activityId,String modelForDetail)
	{
		getInteractor().fetchAFForThis(context,activityId,modelForDetail,this);
	}

	@Override
	public void onAFDataFetch()
	{
		// The view may be gone by the time the response arrives. The cast requires the view to be
		// a BaseActivityFeed.
		if(getView()!=null)
			((BaseActivityFeed)getView()).onInfoFetch();
	}
}
