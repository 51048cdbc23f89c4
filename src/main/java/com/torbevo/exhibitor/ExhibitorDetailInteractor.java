/*
 * Loads one exhibitor record from the local database and sends its fields to the listener in a
 * fixed order: name, booth, favourite state, image, then tab titles and page fragments. The record
 * is cached in a field, so later getExhibitorData and doFav calls work on the same object; both
 * need fetchData to have run first. A favourite change updates the cached object, saves it to the
 * database, signals ListWatcher and confirms with a toast.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.data.ExhibitorData;
import com.torbevo.fragments.AboutFragment;
import com.torbevo.session.ListWatcher;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorDetailInteractor extends AFBaseInteractor implements ExhibitorDetailContract.Interactor {


    private ExhibitorData exhibitorData;

    @Override
    public void fetchData(String id, Context context, ExhibitorDetailContract.OnInteractor onInteractionListener) {
        // Loaded on the calling thread; the name callback below already relies on this field being
        // set, because the view reads weburl from it.
        exhibitorData = ExhibitorDAO.getInstance(context).getExhibitorDetail(id);
        onInteractionListener.setExhibitorName(exhibitorData.name);
        onInteractionListener.setBooth(getLocale(context,"BOOTH"), exhibitorData.location);
        onInteractionListener.isFav(exhibitorData.isFav);
        onInteractionListener.setExhibitorImage(exhibitorData.largeImage);
        List<String> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // An About page is offered when the description, links, contact email or contact phone has
        // content; otherwise both lists stay empty and the view shows its empty message.
        if (!isTextEmpty(exhibitorData.description) || (!isListEmpty(exhibitorData.exhibitorlinks) || !isTextEmpty(exhibitorData.contactEmail) || !isTextEmpty(exhibitorData.contactPhone))) {
            tabs.add(getLocale(context,"ABOUT"));
            fragments.add(new AboutFragment());
        }
        onInteractionListener.onTabs(tabs);
        onInteractionListener.onFragmentCount(fragments);
    }

    @Override
    public ExhibitorData getExhibitorData() {
        return exhibitorData;
    }

    @Override
    public void doFav(String exhibitorId, boolean isFav, Context context,
                      ExhibitorDetailContract.OnInteractor interaction) {
        exhibitorData.isFav = isFav;
        // Saved as 1 for a favourite and 0 otherwise.
        ExhibitorDAO.getInstance(context).likeUnlikeExhb(exhibitorId, isFav ? 1 : 0);
        // Signalled after the database write, so observers see the saved state.
        ListWatcher.getInstance().notifyList();
        if (isFav) {
            Toast.makeText(context, getLocale(context,"ADDED_TO_FAV"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getLocale(context,"REMOVED_FROM_FAV"), Toast.LENGTH_SHORT).show();
        }

        // Reports the updated cached value, which always equals isFav.
        interaction.isFav(exhibitorData.isFav);
    }
}
