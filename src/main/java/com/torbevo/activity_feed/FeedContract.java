/*
 * Contract for one feed list page. The view offers showList and stopPaginatino, and the presenter
 * accepts fetch and delete requests. The interactor takes the same requests plus an OnInteraction
 * callback, through which it reports onListFetch, stopPaginatino and onElementDeleted.
 */
package com.torbevo.activity_feed;

import android.content.Context;

import com.annimon.stream.function.Consumer;
import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.AFData;

import java.util.List;

public interface FeedContract {

    interface View extends IBaseView {
        void showList(List<AFData> afData);

        void stopPaginatino();
    }

    interface Interactor extends IBaseInteractor {
        /**
         * The same arguments as the presenter's fetchList, with the OnInteraction callback added
         * as an explicit parameter.
         */
        void fetchList(Context context, String type, boolean restartList, String pageSIze, String pageToken, String sayHelloList, OnInteraction onInteraction, boolean whenOnNext);

        /**
         * Deletion has two outlets: the Boolean consumer handed in by the caller and the
         * OnInteraction callback.
         */
        void deleteFeed(Context context, AFData afData, Consumer<Boolean> booleanConsumer, OnInteraction onInteraction);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String type, boolean restartList, String pageSIze, String pageToken, String sayHelloList, boolean whenOnNext);

        void deleteFeed(Context context, AFData afData, Consumer<Boolean> booleanConsumer);

    }

    interface OnInteraction extends IBaseOnInteraction {
        void onListFetch(List<AFData> afDataList);

        void stopPaginatino();

        /**
         * Receives a Context along with firstElDeleted, a flag for whether the removed item was
         * the first element.
         */
        void onElementDeleted(Context context, boolean firstElDeleted);
    }
}
