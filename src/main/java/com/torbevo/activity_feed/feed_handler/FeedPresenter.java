/*
 * Sits between the feed view and FeedInteractor, and passes itself as the OnInteraction callback
 * so the interactor's results come back here. deleteFeed shows a progress message that
 * onElementDeleted hides, with a success toast only when the delete went through. List and
 * pagination results are forwarded only while a view is attached.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.annimon.stream.function.Consumer;
import com.torbevo.activity_feed.FeedContract;
import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AFData;

import java.util.List;

public class FeedPresenter extends BasePresenter<FeedContract.View, FeedContract.Interactor> implements FeedContract.Presenter, FeedContract.OnInteraction {

    public FeedPresenter(FeedContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public FeedContract.Interactor setInteractor() {
        return new FeedInteractor();
    }

    @Override
    public void fetchList(Context context, String cursor, boolean isAllFeed, String type, String typeId, String typeName, boolean isOnPull) {
        getInteractor().fetchList(context, cursor, isAllFeed, type, typeId, typeName, this, isOnPull);
    }

    @Override
    public void onElementDeleted(Context context, boolean isDeleted) {
        // Progress is hidden on both outcomes; a failed delete shows no message.
        getView().hideProgress();
        if (isDeleted)
            getView().showToast(getLocale(context, "FEED_DELETED_SUCCESSFULLY"));
    }

    @Override
    public void deleteFeed(Context context, AFData data, Consumer<Boolean> consumer) {
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().deleteFeed(context, data, consumer, this);

    }

    @Override
    public void onListFetch(List<AFData> list) {
        // With no view attached the fetched list is dropped.
        if (getView() != null)
            getView().showList(list);

    }

    @Override
    public void stopPaginatino() {
        if (getView() != null)
            getView().stopPaginatino();
    }


}
