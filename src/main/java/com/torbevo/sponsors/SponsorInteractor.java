/*
 * Loads sponsors from SponsorDAO for an optional search query, removes any null entries, and hands
 * the list to the callback on the calling thread.
 */
package com.torbevo.sponsors;

import android.content.Context;

import com.torbevo.backend.db.dao.SponsorDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.SponsorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SponsorInteractor extends BaseInteractor implements SponsorContract.Interactor {
    @Override
    public void fetchList(Context context, String query, SponsorContract.OnInteractor onInteractor) {
        List<SponsorData> list = new ArrayList<>();
        // Both branches pass the query to getSponsorList unchanged; null is what the fragment
        // sends for the first load and for empty search text.
        if (query == null) {
            list.addAll(SponsorDAO.getInstance(context).getSponsorList(null));
        } else
            list.addAll(SponsorDAO.getInstance(context).getSponsorList(query));
        if (isListEmpty(list)) {
            list = new ArrayList<>();
        }
        // Removes every null element, not just the first one.
        list.removeAll(Collections.singleton(null));
        onInteractor.showList(list);
    }
}
