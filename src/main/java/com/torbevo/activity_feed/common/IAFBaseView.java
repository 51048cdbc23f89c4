/*
 * View callback that runs once the feed detail has been fetched.
 */
package com.torbevo.activity_feed.common;

import com.torbevo.backend.mvp.IBaseView;

public interface IAFBaseView extends IBaseView
{
	void onInfoFetch();
}
