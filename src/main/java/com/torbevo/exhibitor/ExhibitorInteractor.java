/*
 * Builds exhibitor lists from the local `ExhibitorDAO`, and the category list from a JSON string
 * kept in preferences. The two `fetchList` overloads route a request in the same way and differ
 * only in where the favorites flag comes from: the first sets it when the category is "Favorites",
 * the second takes it as an argument. A non-null `from` switches to an explicit id list. Otherwise
 * a null query gives a category or full list, and a query gives a name search. Results go back
 * synchronously through `onInteractor.showList` before `fetchList` returns.
 */
package com.torbevo.exhibitor;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.ExhibitorData;
import com.torbevo.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Interactor for the exhibitor list.
 */

public class ExhibitorInteractor extends BaseInteractor implements ExhibitorContract.Interactor {

    @Override
    public void doFav(Context context, boolean isFav, int position, ExhibitorContract.OnInteractor onInteractor) {

    }

    @Override
    public List<String> fetchCategory(Context context, ExhibitorContract.OnInteractor onInteractor) {
        // A missing preference becomes "[]", so parsing yields an empty list instead of failing on
        // null.
        String categoryString = Preferences.getInstances(context).getExhibitorCategory();
        if (categoryString == null)
            categoryString = "[]";
        List<String> category = new ArrayList<>();
        // The parsed strings are copied into an `ArrayList` that this method can then change.
        category.addAll((List<String>) Utility.getObj(categoryString, new TypeToken<List<String>>() {
        }.getType()));
        // Example: a stored `["","Food","Tech"]` loses the leading blank and then gains "All" at
        // the front, giving All, Food, Tech.
        if (!category.isEmpty() && category.get(0).equalsIgnoreCase("")) {
            category.remove(0);
        }
        category.add(0, "All");
        return category;
    }

    @Override
    public void fetchList(Context context, String category, String from, String id, String query, ExhibitorContract.OnInteractor onInteractor) {
        List<ExhibitorData> exhibitorList = new ArrayList<>();
        boolean isFromFav;
        // Favorites is on only when the category is exactly "Favorites"; a null category or any
        // other name leaves it off.
        isFromFav = category != null ? category.equals("Favorites") ? true : false : false;
        if (from != null) {
            List<String>ids=new ArrayList<>();
            // Only `from` equal to "maps" fills the ids, which are parsed from `id` as a JSON
            // string array; any other `from` value yields an empty list.
            if(from.equals("maps")){
                ids.addAll((List<String>) Utility.getObj(id, new TypeToken<List<String>>() {
                }.getType()));
            }
            for (String exhibitorId:ids) {
                // Each id is looked up one by one, and each lookup result is added as returned.
                exhibitorList.add(ExhibitorDAO.getInstance(context).getExhibitorDetail(exhibitorId));
            }

        } else {
            if (query == null) {
                // "All" and "Favorites" are pseudo-categories, so they take the full-list branch
                // with the favorites flag.
                if (category != null && !category.equals("All") && !category.equals("Favorites")) {
                    exhibitorList.addAll(ExhibitorDAO.getInstance(context).sortExhibitorByCategory(category, isFromFav,0));
                } else {
                    exhibitorList.addAll(ExhibitorDAO.getInstance(context).getExhibitorList(isFromFav,0));
                }
            } else {
                // In the search path the pseudo-categories become null, so the name search runs
                // across all categories.
                category = category == null || category.equals("All")|| category.equals("Favorites") ? null : category;
                exhibitorList.addAll(ExhibitorDAO.getInstance(context).searchExhibitorByName(category, query, isFromFav));
            }
        }
        onInteractor.showList(exhibitorList == null ? new ArrayList<>() : exhibitorList);

    }

    /**
     * Same routing as the overload above, but the caller's flag lets the favorites filter combine
     * with a real category or a search.
     */
    @Override
    public void fetchList(Context context, String category, String from, String id, String query, boolean isFromFav, ExhibitorContract.OnInteractor onInteractor) {
        List<ExhibitorData> exhibitorList = new ArrayList<>();

        if (from != null) {
            List<String>ids=new ArrayList<>();
            if(from.equals("maps")){
                ids.addAll((List<String>) Utility.getObj(id, new TypeToken<List<String>>() {
                }.getType()));
            }
            for (String exhibitorId:ids) {
                exhibitorList.add(ExhibitorDAO.getInstance(context).getExhibitorDetail(exhibitorId));
            }
        } else {
            if (query == null) {
                if (category != null && !category.equals("All") && !category.equals("Favorites")) {
                    exhibitorList.addAll(ExhibitorDAO.getInstance(context).sortExhibitorByCategory(category, isFromFav,0));
                } else {
                    exhibitorList.addAll(ExhibitorDAO.getInstance(context).getExhibitorList(isFromFav,0));
                }
            } else {
                category = category == null || category.equals("All")|| category.equals("Favorites") ? null : category;
                exhibitorList.addAll(ExhibitorDAO.getInstance(context).searchExhibitorByName(category, query, isFromFav));
            }
        }
        onInteractor.showList(exhibitorList == null ? new ArrayList<>() : exhibitorList);

    }
}
