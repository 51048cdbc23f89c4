package com.torbevo.about;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;

/**
 * This is a Presenter class for AboutFragment.
 * This presenter talk with the Interactor and
 * apprise the view about the received background data
 */

public class AboutPresenter extends BasePresenter<AboutContract.View, AboutContract.Interactor> implements
        AboutContract.Presenter,
        AboutContract.OnInteractor {

    public AboutPresenter(AboutContract.View view) {
        super(view);
    }

    @Override
    public void fetchData(Context context) {
        getInteractor().fetchData(context, this);
    }

    @NonNull
    @Override
    public AboutContract.Interactor setInteractor() {
        return new AboutInteractor();
    }

    @Override
    public void setDescription(String description) {
        if (getView() != null) {
            getView().setDescription(description);
        }
    }
}
