/*
 * Runs the search screen: the search box in the options menu feeds each edited query into
 * searchQuery, refreshList hands that query to the presenter, and the presenter answers through
 * showList with a map from category name to matching objects. showList rebuilds the list under
 * sticky headers and hides the prompt text when any category has results. Tapping a result opens
 * the detail screen for its type, passing its id. The fragment also registers with ListWatcher, so
 * a notifyList elsewhere reruns the current query, and it unregisters in onDestroyView.
 */
package com.torbevo.search;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torbevo.attendee.AttendeeDetailActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.torbevo.exhibitor.ExhibitorDetailActivity;
import com.torbevo.session.ListWatcher;
import com.torbevo.session.SessionDetailActivity;
import com.torbevo.speaker.SpeakerDetailActivity;
import com.torbevo.sponsors.SponsorDetailActivity;
import com.mtssxdbc.R;

import java.util.List;
import java.util.Map;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SearchFragment extends BaseFragment<SearchPresenter> implements SearchContract.View, ListWatcher.Watcher {

    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private TextView txtSearchTerms;
    private String searchQuery = null;
    /**
     * Chooses the detail screen by the runtime type of the tapped object and passes its id under
     * "id". Sessions also carry the whole ScheduleData under "data", and objects of any other type
     * are ignored.
     */
    private final BaseStickyAdapter.OnClick<Object> click = new BaseStickyAdapter.OnClick<Object>() {
        @Override
        public void onClick(Object data) {
            if (data instanceof AttendeeData) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((AttendeeData) data).attendeeId);
                goToNextScreen(AttendeeDetailActivity.class, bundle);
            } else if (data instanceof ScheduleData) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (ScheduleData) data);
                bundle.putString("id", ((ScheduleData) data).sessionId);
                goToNextScreen(SessionDetailActivity.class, bundle);
            } else if (data instanceof SpeakerData) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((SpeakerData) data).speakerId);
                goToNextScreen(SpeakerDetailActivity.class, bundle);
            } else if (data instanceof SponsorData) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((SponsorData) data).sponsorId);
                goToNextScreen(SponsorDetailActivity.class, bundle);
            } else if (data instanceof ExhibitorData) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((ExhibitorData) data).exhibitorId);
                goToNextScreen(ExhibitorDetailActivity.class, bundle);
            }
        }
    };


    /**
     * Sets up the list with a sticky-header layout, a vertical divider and the adapter's spacing
     * decoration. The localized prompt stays visible until a search returns results.
     */
    @Override
    public void initViews(View view) {

        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recyclerView);
        txtSearchTerms = view.findViewById(R.id.txtSearchTerms);
        final StickyHeaderLayoutManager lm = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new SearchAdapter.SpaceDecoration(10, true));
        txtSearchTerms.setText(getLocale("SEARCH_BOX_TXT"));
        txtSearchTerms.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUp() {

    }

    /**
     * Registers with ListWatcher on every call, whatever the value of action; the only removal is
     * in onDestroyView.
     */
    @Override
    public void handleListeners(boolean action) {
        super.handleListeners(action);
        ListWatcher.getInstance().registerListener(this);
    }

    @Override
    public SearchPresenter setPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * A new adapter is built and attached for every result, so earlier results are replaced rather
     * than merged. The interactor drops empty categories, so an empty map means nothing matched or
     * there was no query, and the prompt comes back.
     */
    @Override
    public void showList(Map<String, List<Object>> list) {
        adapter = new SearchAdapter(getActivity());
        adapter.setOnClickListener(click);
        if (list.size() > 0){
            txtSearchTerms.setVisibility(View.GONE);
        } else {
            txtSearchTerms.setVisibility(View.VISIBLE);
        }
        adapter.addAll(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showEmptyView(View layoutError, View layoutNoInternet, View layoutEmpty, boolean status) {

    }


    /**
     * Submitting returns false, which leaves the SearchView to its default handling; all searching
     * is driven from text changes.
     */
    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // strip punctuation characters from the typed query
            searchQuery = newText.replaceAll("[-+.^:,]", "");
            // A query that strips to nothing becomes null; for example "--" becomes "" and then
            // null, and the interactor answers null with an empty map.
            searchQuery = searchQuery.length() <= 0 ? null : searchQuery;
            // With no query the soft keyboard is hidden; otherwise it is asked to show for the
            // focused window.
            if (searchQuery == null) {
                if (imgr != null && getActivity().getCurrentFocus() != null) {
                    imgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } else if (getActivity()!=null && getActivity().getCurrentFocus() != null) {
                imgr.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // Trimming happens only when a space is present and after the null check, so "  " ends
            // up as a non-null "", which the interactor treats like null. " ab " becomes "ab",
            // while "a b" keeps its inner space.
            if (searchQuery != null && searchQuery.contains(" ")) {
                searchQuery = searchQuery.trim();
                if (getActivity().getCurrentFocus() != null)
                    imgr.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            // Every keystroke triggers a full fetch.
            refreshList();
            return true;
        }
    };

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    /**
     * Inflates the attendee list menu and finds its search item. Its SearchView is then tied to
     * the activity's searchable configuration and to querylistener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public String[] setScreenName() {
        String[] data = {"Global_SEARCH_VIEW", "search"};
        return data;
    }

    /**
     * Also called by ListWatcher, reusing the last searchQuery. That value is null before anything
     * is typed, so a refresh then yields no results.
     */
    @Override
    public void refreshList() {
        getPresenter().fetchData(getActivity(), searchQuery);
    }

    /**
     * Stops ListWatcher from calling refreshList once the view and its RecyclerView are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }
}
