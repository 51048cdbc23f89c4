/*
 * Loads one sponsor by id from SponsorDAO, keeps it for getSponsor and reports back in a fixed
 * order. First comes setSponsorData, so the view can read the stored sponsor. Then comes a page
 * count of 1 when any about content exists, or 0 when there is none.
 */
package com.torbevo.sponsors;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.backend.db.dao.SponsorDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.SponsorData;
import com.torbevo.fragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;

public class SponsorDetailInteractor extends BaseInteractor implements SponsorDetailContract.Interactor {
    private SponsorData exhibitorData;


   @Override
    public void fetchData(String sponsorId, Context context, SponsorDetailContract.OnInteractor listener) {
        exhibitorData = SponsorDAO.getInstance(context).getSponsorDetail(sponsorId);
        // Must follow the assignment above, since the view reads getSponsor during this callback.
        listener.setSponsorData();
        // About counts as empty only when description, links, email and phone are all empty; a
        // sponsor with just a phone number gives a count of 1.
        boolean isEmptyAbout = isTextEmpty(exhibitorData.description) && isListEmpty(exhibitorData.sponsorlinks)
                && isTextEmpty(exhibitorData.contactEmail) && isTextEmpty(exhibitorData .contactPhone);

        List<Fragment> fragmentList = new ArrayList<>();
        if (!isEmptyAbout) {
            fragmentList.add(new AboutFragment());
        }

        listener.onFragmentCount(fragmentList.size());

    }


    @Override
    public SponsorData getSponsor() {
        return exhibitorData;
    }


}
