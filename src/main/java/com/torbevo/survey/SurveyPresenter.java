/*
 * Connects the survey screen to SurveyInteractor. It forwards fetch requests with itself as the
 * callback and passes each returned list to the view unchanged.
 */
package com.torbevo.survey;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.Link;
import com.torbevo.maps.VMContract;

import java.util.List;

public class SurveyPresenter extends BasePresenter<VMContract.View, VMContract.Interactor> implements VMContract.Presenter, VMContract.OnInteractor {

    public SurveyPresenter(VMContract.View view) {
        super(view);
    }


    @Override
    public void fetchList(Context context) {
        getInteractor().fetchList(context,this);
    }

    /**
     * Has no body, so no server fetch happens through this presenter.
     */
    @Override
    public void fetchListFromServer(Context context) {
    }

    @NonNull
    @Override
    public VMContract.Interactor setInteractor() {
        return new SurveyInteractor();
    }

    @Override
    public void showList(List<Link> list) {
        getView().showList(list);
    }

}
