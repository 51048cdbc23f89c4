/*
 * Interactor contract for fetching one feed entry's detail, with the result reported through the
 * IAFBaseOnInteraction it is given.
 */
package com.torbevo.activity_feed.common;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;

public interface IAFBaseInteractor extends IBaseInteractor
{
	void fetchAFForThis(Context context,String activityId,String modelofDetail,IAFBaseOnInteraction onInteraction);
}
