/*
 * Defines the MVP contract for posting a comment. The View calls the Presenter, the Presenter
 * delegates to the Interactor, and the Interactor reports back through OnInteraction. The
 * Presenter implements OnInteraction and forwards the saved comment to View.addComment.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AFData;

public interface CommentContract {

    interface Presenter extends IBasePresenter {
        void postComment(AFData afData, String comment, Context ctx, boolean isFromPhotogallery);
    }

    interface Interactor extends IBaseInteractor {
        void postComment(AFData afData, String comment, Context ctx, OnInteraction onInteraction, boolean isFromPhotogallery);
    }

    interface View extends IBaseView{
        void addComment(AFData.Comment comment);
    }

    interface OnInteraction extends IBaseOnInteraction{
        void onCommentPosted(AFData.Comment comment);
    }
}
