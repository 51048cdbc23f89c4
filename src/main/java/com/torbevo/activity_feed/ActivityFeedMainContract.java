/*
 * Ties the main feed screen together: the presenter starts a fetch, the interactor performs it and
 * calls onInteractor.onFeedFetch, and the presenter relays that to View.onFeedFetch.
 */
package com.torbevo.activity_feed;

import android.content.Context;

import com.torbevo.activity_feed.common.IAFBaseInteractor;
import com.torbevo.activity_feed.common.IAFBaseOnInteraction;
import com.torbevo.activity_feed.common.IAFBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

public interface ActivityFeedMainContract {

    String MY_POST = "MY POSTS";
    /**
     * Used by the fragment's pager adapter as a boolean argument key: true marks the all-posts
     * page, false the user's own posts.
     */
    String ALL_FEED = "ALL POSTS";

    interface View extends IBaseView {
        void onFeedFetch();
    }

    interface Presenter extends IAFBasePresenter {
        void fetchFeedFromServer(Context context, boolean showLoader);
    }

    interface Interactor extends IAFBaseInteractor {
        void fetchFeedFromServer(Context context, onInteractor interactor);
    }

    interface onInteractor extends IAFBaseOnInteraction {
        void onFeedFetch();
    }
}
