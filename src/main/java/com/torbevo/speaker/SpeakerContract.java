/*
 * MVP contract for the speaker list. The presenter's calls go to the interactor along with an
 * OnInteractor callback, which receives the speakers and category names. The view shows the
 * speakers in a list and the types in a spinner.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.SpeakerData;

import java.util.List;

public interface SpeakerContract {

    interface View extends IBaseView {
        void showList(List<SpeakerData> speakers);

        void showTypeSpinner(List<String> types);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String from, String id, String query, String spinnerType);

        void fetchListByType(Context context, String from, String id, String spinnerType, String query, String type);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(Context context, String from, String id, String query, String type, OnInteractor onInteractor);

        /**
         * Parameter order differs from Presenter.fetchListByType, which takes spinnerType, query,
         * type. Implementations must map positions, not names.
         */
        void fetchListByType(Context context, String from, String id, String type, String query, String type2, OnInteractor onInteractor);
    }

    interface OnInteractor extends IBaseOnInteraction {
        void showList(List<SpeakerData> speakers);

        void onCategoryFetch(List<String> categories);
    }
}
