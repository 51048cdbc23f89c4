/*
 * Connects the message board views to MessageBoardInteractor. Each request shows a localized
 * "PLEASE_WAIT" progress and then delegates to the interactor with this presenter as the callback.
 * The interactor's results are then forwarded to the view that created the presenter.
 */
package com.torbevo.messageboard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.MessageBoardData;

import java.util.List;

public class MessageBoardPresenter extends BasePresenter<MessageBoardContract.View, MessageBoardContract.Interactor>
        implements MessageBoardContract.Presenter, MessageBoardContract.OnInteractor {

    public MessageBoardPresenter(MessageBoardContract.View view) {
        super(view);
    }

    @Override
    @NonNull
    public MessageBoardContract.Interactor setInteractor() {
        return new MessageBoardInteractor();
    }

    @Override
    public void fetchList(Context context) {
        // The list request shows progress on the view directly, while the like and comment
        // requests use BasePresenter.showProgress.
        getView().showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().fetchList(context, this);
    }

    @Override
    public void addLike(Context context, String messageId, String likeValue) {
        showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().addLike(context, messageId, likeValue, this);
    }

    @Override
    public void addComment(Context context, String messageId, String comment) {
        showProgress(getLocale(context, "PLEASE_WAIT"));
        getInteractor().addComment(context, messageId, comment, this);
    }

    @Override
    public void showList(List<MessageBoardData> list) {
        // The view check skips the update when no view is attached, for example if the reply
        // arrives after the screen has gone.
        if (getView() != null) {
            getView().hideProgress();
            getView().showList(list);
        }
    }

    @Override
    public void onCommentAdded(String success) {
        // The raw success string goes straight to the view, which decides what "1" or "0" means.
        getView().onCommentAdded(success);
    }

    @Override
    public void onLikeAdded(String success) {
        getView().onLikeAdded(success);
    }
}
