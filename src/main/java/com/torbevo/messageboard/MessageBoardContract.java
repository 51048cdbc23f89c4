/*
 * Defines the MVP contract for the message board. A View asks its Presenter to fetch, comment or
 * like, and the Presenter hands the work to an Interactor. The Interactor reports back through an
 * OnInteractor listener whose callbacks mirror those of the View.
 */
package com.torbevo.messageboard;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.MessageBoardData;

import java.util.List;

public interface MessageBoardContract {

    /**
     * Receives the results that the presenter passes on: the message list, the outcome of a
     * comment, or a like status.
     */
    interface View extends IBaseView {
        void showList(List<MessageBoardData> data);

        void onCommentAdded(String id);

        void onLikeAdded(String status);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context);

        void addComment(Context context, String msgid, String comment);

        void addLike(Context context, String msgid, String type);
    }

    /**
     * Each call takes a listener, so results arrive through callbacks rather than return values.
     */
    interface Interactor extends IBaseInteractor {

        void fetchList(Context context, OnInteractor listener);

        void addComment(Context context,String msgid, String comment, OnInteractor listener);

        void addLike(Context context, String msgId, String type, OnInteractor listener);
    }

    /**
     * Its three callbacks have the same signatures as those of View.
     */
    interface OnInteractor extends IBaseOnInteraction {
        void showList(List<MessageBoardData> data);

        void onCommentAdded(String id);

        void onLikeAdded(String status);
    }
}
