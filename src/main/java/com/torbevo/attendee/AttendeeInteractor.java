/*
 * Builds attendee lists from the local database, removes incomplete rows, sorts them and hands
 * them to the OnInteractor callback. Local lists are delivered synchronously. The "i2i" list and
 * the server refresh finish asynchronously: the "i2i" list through a BestMatchAPI listener, and
 * the refresh on a background thread that posts back to the UI thread.
 */
package com.torbevo.attendee;

import android.app.Activity;
import android.content.Context;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.torbevo.backend.apis.AttendeeAPI;
import com.torbevo.backend.apis.BestMatchAPI;
import com.torbevo.backend.core.Compare;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.FriendsDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.Data;
import com.torbevo.data.FriendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class AttendeeInteractor extends BaseInteractor implements AttendeeContract.Interactor {

    @Override
    public FriendData findFriend(Context context, String attendeeId) {
        return FriendsDAO.getInstance(context).findFriend(attendeeId);
    }

    @Override
    public List<String> fetchCategory(Context context) {
        // Each stored category string can hold several values separated by "~". They are split,
        // de-duplicated in first-seen order and prefixed with "All". For example, "A~B" and "B~C"
        // become [All, A, B, C].
        List<String> category = AttendeeDAO.getInstance(context).getCategoryList();
        List<String> splitedChar = new ArrayList<>();
        for (int i = 0; i < category.size(); i++) {
            splitedChar.addAll(Arrays.asList(category.get(i).split("~")));
        }
        final LinkedHashSet<String> set = new LinkedHashSet<>(splitedChar);
        splitedChar.clear();
        splitedChar.addAll(set);
        // Having no categories gives an empty list without "All", which leaves the fragment's
        // spinner unused.
        if (splitedChar.isEmpty())
            splitedChar = new ArrayList<>();
        else
            splitedChar.add(0, "All");
        return splitedChar;
    }

    @Override
    public void fetchList(Context context, String from, String id, String searchText, String category, boolean isComapany, AttendeeContract.OnInteractor onInteractor) {
        List<AttendeeData> list = new LinkedList<>();
        // "exhibitors" resolves each attendee id linked to the exhibitor id. Any other non-null
        // value except "i2i" leaves the list empty.
        if (from != null) {
            List<String> attndeeIdList = new ArrayList<>();
            if (from.equals("exhibitors")) {
                attndeeIdList.addAll(ExhibitorDAO.getInstance(context).getExhibitorDetail(id).attendees);
                for (String attendId : attndeeIdList) {
                    list.add(AttendeeDAO.getInstance(context).getAttendeeDetal(attendId));
                }
            } else if (from.equals("i2i")) {
                // The "i2i" path returns early. Progress stays visible until the best-match
                // callback hides it.
                onInteractor.showProgress(getLocale(context,"PLEASE_WAIT_BEST_MATCH"));
                fetchBestMatch(context, onInteractor);
                return;
            }
        } else {
            if (searchText == null) {
                if (category != null && !category.equals("All"))
                    list.addAll(AttendeeDAO.getInstance(context).sortAttendeeByCategory(isFirstName(context), category, 0));
                else
                    list.addAll(AttendeeDAO.getInstance(context).getAttendeeList(isFirstName(context)));
            } else {
                // A null category or "All" means the search covers every category.
                String cat = category == null || category.equals("All") ? null : category;
                list.addAll(AttendeeDAO.getInstance(context).searchAttendeeByName(cat, searchText, isFirstName(context)));
            }
        }
        if (isListEmpty(list))
            list = new ArrayList<>();
        List<AttendeeData> finalList = list;
        // Collects, in ascending order, the indices of rows without an attendee id. Each earlier
        // removal shifts later rows left by one, so the i-th removal subtracts i: for rows {2,5},
        // index 2 is removed and then index 4.
        int[] rows = IntStream.range(0, list.size()).filter(s -> isTextEmpty(finalList.get(s).attendeeId)).toArray();
        for (int i = 0; i < rows.length; i++) {
            list.remove(rows[i] - i);
        }

        // Rows whose first and last names are both blank are dropped. The i-- makes the loop check
        // the element that moved into the freed index.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).firstName.trim().isEmpty() && list.get(i).lastName.trim().isEmpty()) {
                list.remove(i);
                i--;
            }
        }
        // Name order uses Compare with the first-name preference. Company mode compares company
        // names ignoring case.
        if (!isComapany)
            Collections.sort(list, new Compare<>(AttendeeData.class).isFirstName(isFirstName(context)));
        else
            Collections.sort(list, (dataList, t1) -> dataList.company.compareToIgnoreCase(t1.company));
        onInteractor.showList(list);
    }

    @Override
    public void fetchListFromServer(Context context, AttendeeContract.OnInteractor onInteractor) {
        // The API call runs on a plain thread. The reload is posted back to the UI thread, so
        // context must be an Activity, and the reload ignores any active filter.
        new Thread(() -> {
            new AttendeeAPI(context).executeOnExecutorR();
            ((Activity) context).runOnUiThread(() -> {
                fetchList(context, null, null, null, null, false, onInteractor);
            });
        }).start();
    }

    private void fetchBestMatch(Context context, AttendeeContract.OnInteractor onInteractor) {
        List<AttendeeData> list = new ArrayList<>();
        BestMatchAPI bestMatchAPI = new BestMatchAPI(context);
        // Runs when the request finishes. Progress is hidden for both success and failure.
        bestMatchAPI.setListener(it -> {
            onInteractor.hideProgress();
            if (it.isSuccess) {
                Compare<AttendeeData> compare = new Compare<>(AttendeeData.class);
                compare.isFirstName(isFirstName(context));
                // Response entries are sorted by name and each one is replaced by the locally
                // stored record with the same id.
                Stream.of(it.response.list)
                        .sorted(compare)
                        .map(k -> k.attendeeId)
                        .forEach(id -> list.add(AttendeeDAO.getInstance(context).getAttendeeDetal(id)));
                onInteractor.showList(list);
            } else {
                // A failure shows the server's description when there is one, or otherwise a
                // localized generic error. The displayed list is left unchanged.
                onInteractor.showMessage(it.failure != null ? it.failure.description : getLocale(context, "INTERNAL_SERVER_ERROR"), 0);
            }
        });
        bestMatchAPI.hit();
    }
}
