/*
 * Declares the MVP contract for posting a status. The view shows results, and the presenter
 * validates the text or image and starts posting. The interactor talks to the backend, and
 * OnInteraction carries its callbacks back to the presenter.
 */
package com.torbevo.activity_feed.new_post;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.TagData;

public interface PostStatusContract {
    interface View extends IBaseView {
        void showImage(String image);

        void showTag(String tag);
    }

    interface Presenter extends IBasePresenter {
        void postStatus(Context context,String status,String image , TagData tagData);

        /**
         * In PostStatusPresenter this is true only when the text is empty and there is no image.
         */
        boolean isEmpty(String str , String photoTag);
    }

    interface Interactor extends IBaseInteractor {
        void postStatus(Context context, String status, TagData tagData, PostStatusContract.OnInteraction onInteraction);

        void postImage(Context context,String status , String image, TagData tagData, PostStatusContract.OnInteraction onInteraction);

    }

    interface OnInteraction extends IBaseOnInteraction {
        void onStatusPosted(Context context);
    }
}
