/*
 * Presenter for the likers screen; it creates a LikersInteractor and sends attendee lookups to it
 * without changing the input or the result.
 */
package com.torbevo.activity_feed.likers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.AttendeeData;

import java.util.List;

public class LikersPresenter extends BasePresenter<LikerContract.View ,LikerContract.Interactor> implements LikerContract.Presenter {
    public LikersPresenter(LikerContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public LikerContract.Interactor setInteractor() {
        // Supplies the interactor that the base presenter returns from getInteractor.
        return new LikersInteractor();
    }

    @Override
    public List<AttendeeData> getAttendees(Context context, List<String> likerArray) {
        // Casts to the contract interface before delegating; the liker ids and the returned list
        // pass through as they are.
        return ((LikerContract.Interactor)getInteractor()).getAttendees(context,likerArray);
    }
}
