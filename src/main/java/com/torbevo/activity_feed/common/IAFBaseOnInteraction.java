/*
 * Callback that runs after the detail of a feed entry has been fetched successfully.
 */
package com.torbevo.activity_feed.common;

import com.torbevo.backend.mvp.IBaseOnInteraction;

public interface IAFBaseOnInteraction extends IBaseOnInteraction
{
	void onAFDataFetch();
}
