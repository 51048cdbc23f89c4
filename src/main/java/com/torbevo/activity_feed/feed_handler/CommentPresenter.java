/*
 * Mediates comment posting. It rejects users who are not signed in and comments that are blank.
 * Otherwise it shows a progress indicator and hands the work to CommentInteractor, passing itself
 * as the result callback. When the save succeeds, it hides the progress indicator and gives the
 * comment to the view.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AFData;

public class CommentPresenter extends BasePresenter<CommentContract.View,CommentContract.Interactor>
        implements CommentContract.Presenter, CommentContract.OnInteraction {
    public CommentPresenter(CommentContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public CommentContract.Interactor setInteractor() {
        return new CommentInteractor();
    }

    @Override
    public void postComment(AFData afData, String comment, Context ctx, boolean isFromPhotogallery) {
        if(getInteractor().islogin(ctx)){
            // Trimming means a whitespace-only input such as "   " is rejected like an empty one.
            if(TextUtils.isEmpty(comment.trim())){
                getView().onFailure(getLocale(ctx,"EMPTY_COMMENT"), 1);
                return;
            }
            getView().showProgress(getLocale(ctx,"PLEASE_WAIT"));
            getInteractor().postComment(afData,comment,ctx,this,isFromPhotogallery);
        }else
            getView().onFailure(getLocale(ctx,"LOGIN_REQUIRED"), 1);
    }

    @Override
    public void onCommentPosted(AFData.Comment comment) {
        // If the view is already detached, the comment is not shown. The interactor has still
        // saved it to the server and the local table.
        if(getView() != null) {
            getView().hideProgress();
            getView().addComment(comment);
        }
    }
}
