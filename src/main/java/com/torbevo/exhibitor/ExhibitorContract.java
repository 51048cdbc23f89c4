/*
 * Declares the MVP roles for the exhibitor list. The presenter passes search, category, sort and
 * filter arguments to the interactor along with an OnInteractor callback. Results come back as
 * showList and onFav calls, and the view declares matching methods. A favourite request takes an
 * id and the new state, and its answer carries a boolean and a position.
 */
package com.torbevo.exhibitor;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;
import com.torbevo.data.ExhibitorData;

import java.util.List;

public interface ExhibitorContract {

    interface View extends IBaseView {
        void showList(List<ExhibitorData> exhibitors);

        void onFav(boolean isFav,int position);
    }
    interface OnInteractor extends IBaseOnInteraction {
        void showList(List<ExhibitorData> exhibitors);

        void onFav(boolean isFav,int position);
    }

    interface Interactor extends IBaseInteractor {
        void fetchList(Context context, String name, String category, String sortBy,String filterFieldId, OnInteractor presenter);

        void fetchList(Context context, String name, String category, String sortBy, String filterFieldId,boolean isFav, OnInteractor presenter);

        List<String> fetchCategory(Context context, OnInteractor presenter);

        void doFav(Context context,boolean isFav, int id, OnInteractor presenter);
    }

    interface Presenter extends IBasePresenter {
        void fetchList(Context context, String name, String category, String sortBy,String filterFieldId );

        /**
         * In this overload isFav comes before filterFieldId, while the matching interactor
         * overload puts filterFieldId first, so implementations must reorder the arguments when
         * forwarding.
         */
        void fetchList(Context context, String name, String category, String sortBy, boolean isFav,String filterFieldId);

        List<String> fetchCategory(Context context);

        void doFav(Context context,boolean isFav, int id);
    }
}
