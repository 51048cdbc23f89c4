/*
 * Presenter-side detail request. Unlike the interactor method, it takes no callback, because the
 * presenter passes itself.
 */
package com.torbevo.activity_feed.common;

import android.content.Context;

import com.torbevo.backend.mvp.IBasePresenter;

public interface IAFBasePresenter extends IBasePresenter
{
	void fetchAFForThis(Context context,String activityId,String modelForDetail);
}
