/*
 * Passes attendee requests from the view to AttendeeInteractor and acts as its OnInteractor, so
 * results come back through showList. showList updates the view and then hides any progress
 * indicator.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.FriendData;

import java.util.List;

public class AttendeePresenter extends BasePresenter<AttendeeContract.View, AttendeeContract.Interactor> implements AttendeeContract.Presenter, AttendeeContract.OnInteractor {

    public AttendeePresenter(AttendeeContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public AttendeeContract.Interactor setInteractor() {
        return new AttendeeInteractor();
    }

    @Override
    public FriendData findFriend(Context context, String attendeeId) {
        return getInteractor().findFriend(context, attendeeId);
    }

    @Override
    public List<String> fetchCategory(Context context) {
        return getInteractor().fetchCategory(context);
    }

    @Override
    public void fetchList(Context context, String from, String id, String searchText, String category, boolean isCompany) {
        getInteractor().fetchList(context, from, id, searchText, category, isCompany, this);
    }

    @Override
    public void fetchListFromServer(Context context, AttendeeContract.OnInteractor onInteractor) {
        // The progress shown here is hidden by showList after the reload. The onInteractor
        // argument is not used; the presenter registers itself instead.
        showProgress(getLocale(context, "FETCHING_ATTENDEE"));
        getInteractor().fetchListFromServer(context, this);
    }

    @Override
    public void showList(List<AttendeeData> data) {
        // The view is updated before progress is hidden. This also closes the progress opened for
        // best-match loads.
        getView().showList(data);
        hideProgress();
    }
}
