/*
 * Connects the event list view to EventListController. Before a server fetch it shows a loading
 * message, then forwards the request to the interactor with itself as the callback. When a result
 * arrives, it hides the progress indicator before handing the list to the view. Year-list and
 * filter requests pass straight through to the interactor.
 */
package com.torbevo.eventlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.EventData;
import com.mtssxdbc.R;

import java.util.List;

public class EventListPresenter extends BasePresenter<EventListContract.View, EventListContract.Interactor> implements EventListContract.Presenter, EventListContract.OnInteraction {

    public EventListPresenter(EventListContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public EventListContract.Interactor setInteractor() {
        // Supplies the interactor that getInteractor returns. Each call creates a new controller
        // with its own empty year list.
        return new EventListController();
    }

    @Override
    public void onEventListFetch(@NonNull List<EventData> eventList, boolean loadEvent) {
        getView().hideProgress();
        getView().showEventList(eventList, loadEvent);
    }

    @Override
    public void showSpinner(Context context) {
        getView().showSpinner(context);
    }

    @Override
    public void fetchEventListFromServer(@Nullable String code, @Nullable Context context) {
        // Progress is shown before the interactor call because the result arrives later through
        // onEventListFetch, which is where it is hidden.
        getView().showProgress(context.getString(R.string.loading_events));
        getInteractor().fetchEventListFromServer(code, context, this);
    }

    @Override
    public List<String> fetchYearList(Context context) {
        return getInteractor().fetchYearList(context);
    }

    @Override
    public void fetchList(Context context, String filterCode) {
        getInteractor().fetchList(context, filterCode, this);
    }

}
