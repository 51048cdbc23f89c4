/*
 * Validates a post and hands it to PostStatusInteractor, and also serves as the callback target
 * that the interactor reports back to.
 */
package com.torbevo.activity_feed.new_post;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.TagData;

public class PostStatusPresenter extends BasePresenter<PostStatusContract.View, PostStatusContract.Interactor> implements PostStatusContract.Presenter, PostStatusContract.OnInteraction {

    public PostStatusPresenter(PostStatusContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public PostStatusContract.Interactor setInteractor() {
        return new PostStatusInteractor();
    }

    @Override
    public void onStatusPosted(Context context) {
        // Reports the localized SUCCESS text through the view's onFailure message channel.
        getView().onFailure(getLocale(context, "SUCCESS"), 1);
    }

    @Override
    public void postStatus(Context context, String status, String imagePath, TagData tagData) {
        // Blocks a post that has empty text and no image, and shows a localized prompt instead.
        if (isEmpty(status, imagePath)) {
            getView().onFailure(getLocale(context, "PLEASE_ENTER_TEXT"), 1);
            return;
        }
        getView().showProgress(getLocale(context, "POSTING"));
        // Any non-null image path, local or CDN, takes the image route, where the text becomes the
        // caption.
        if (imagePath != null) {
            getInteractor().postImage(context, status, imagePath, tagData, this);
        } else
            getInteractor().postStatus(context, status, tagData, this);
    }

    @Override
    public boolean isEmpty(String str, String photoTag) {
        // Both conditions must hold, so text alone or an image alone is enough to post.
        return getInteractor().isTextEmpty(str) && photoTag == null;
    }
}
