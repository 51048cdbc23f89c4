package com.torbevo.about;

import android.content.Context;

import com.torbevo.backend.mvp.IBaseInteractor;
import com.torbevo.backend.mvp.IBaseOnInteraction;
import com.torbevo.backend.mvp.IBasePresenter;
import com.torbevo.backend.mvp.IBaseView;

/**
 * This interface is an interface for all MVP Interfaces.
 * All MVP Interface model should extends the
 * respective interface.
 */
public interface AboutContract {
    interface View extends IBaseView {
        void setDescription(String text);
    }

    interface Presenter extends IBasePresenter {
        void fetchData(Context context);
    }

    interface Interactor extends IBaseInteractor {
        void fetchData(Context context, OnInteractor listener);
    }

    interface OnInteractor extends IBaseOnInteraction {
        void setDescription(String description);
    }
}
