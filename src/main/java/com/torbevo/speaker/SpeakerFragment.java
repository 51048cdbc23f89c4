/*
 * Shows the event's speakers in a list with sticky headers and lets the user search them from the
 * toolbar. Fragment arguments read in setUp decide the source ("from", "id"), check-in mode
 * ("for"), the speaker type ("screen") and scrolling. setUp and each change to the search text ask
 * the presenter to fetch, and the presenter answers through showList, which builds a new adapter
 * each time. A tap on a row either tags the speaker for check-in and closes the activity, or opens
 * the speaker detail screen.
 */
package com.torbevo.speaker;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.TagData;
import com.mtssxdbc.R;

import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SpeakerFragment extends BaseFragment<SpeakerPresenter> implements SpeakerContract.View {

    /**
     * id, from, isFromCheckin and speakerType are filled from the arguments in setUp and reused by
     * every later search.
     */
    private String id = null;
    private String searchQuery;
    private String from = null;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private boolean isFromCheckin = false;

    /**
     * In check-in mode a tap publishes the speaker as a "speaker" tag and finishes the host
     * activity. Otherwise it opens SpeakerDetailActivity with the speaker id under "id", the key
     * the detail screen reads.
     */
    private final BaseStickyAdapter.OnClick<SpeakerData> listener = data -> {
        Bundle bundle = new Bundle();
        if (isFromCheckin) {
            TagData tagData = new TagData();
            tagData.tagId = data.speakerId;
            tagData.tagType = "speaker";
            tagData.tagName = data.firstName + " " + data.lastName;
            TagListener.getInstance().setTag(tagData);
            getActivity().finish();
        } else {
            bundle.putString("id", data.speakerId);
            goToNextScreen(SpeakerDetailActivity.class, bundle);
        }
    };
    private Spinner spinner;

    @Override
    public void initViews(View view) {
        // initViews must run before setUp, because setUp and showList use recyclerView without a
        // null check.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));


    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public SpeakerPresenter setPresenter() {
        return new SpeakerPresenter(this);
    }

    private String speakerType = "";

    @Override
    public void setUp() {
        // With no arguments, from stays null, which means the full list with headers and the
        // search menu.
        Bundle bundle = getArguments();

        if (bundle != null) {
            from = bundle.getString("from");
            id = bundle.getString("id", "");
            isFromCheckin = bundle.getBoolean("for", false);
            speakerType = bundle.getString("screen", "");
        }
        // Nested scrolling is turned off when the list sits inside an About screen, so the outer
        // scroller handles the gestures.
        if (bundle != null && bundle.getBoolean("isFromAbout")) {
            recyclerView.setNestedScrollingEnabled(false);
        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        // The search menu and the list headers follow the same rule: shown when from is null or
        // equals "check".
        setHasOptionsMenu(from == null);
        if (from != null && from.equals("check")) {
            setHasOptionsMenu(true);
        }

        // fetchListByType also filters by the speakerType taken from the "screen" argument, while
        // fetchList does not.
        if ("MTSS x DBC".equalsIgnoreCase("ITG 2020") || "MTSS x DBC".equalsIgnoreCase("NJPSA Collaborate")) {
            getPresenter().fetchListByType(getActivity(), from, id, null, null, speakerType);

        } else {
            getPresenter().fetchList(getActivity(), from, id, null, null);
        }
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Wires the toolbar search view to querylistener so that each change to the text fetches
        // the list again.
        inflater.inflate(R.menu.menu_attendeelist, menu);
        MenuItem searchmenu = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchmenu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);

        // The spinner belongs to the host activity's layout and is hidden here, so
        // onQueryTextChange passes a null type unless other code shows it again.
        spinner = (Spinner) getActivity().findViewById(R.id.spinner);
        spinner.setVisibility(View.GONE);
    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

        // Runs on every change to the text; submit is left to the search view's default handling.
        @Override
        public boolean onQueryTextChange(String s) {
            String spinnerType = null;
            if (spinner.getVisibility() == View.VISIBLE) {
                spinnerType = spinner.getSelectedItem().toString();
            }

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Drops the characters - + . ^ : and , from the query, so "a.b-c" becomes "abc". A
            // query left empty becomes null, which makes the interactor return the full list.
            String speaker = s.replaceAll("[-+.^:,]", "");
            searchQuery = speaker.length() > 0 ? speaker : null;

            if (searchQuery == null) {
                if (imm != null && getActivity().getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } else {
                if (getActivity() != null && getActivity().getCurrentFocus() != null)
                    imm.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // The trim happens after the null check, so " ann " becomes "ann", and a query of only
            // spaces reaches the presenter as an empty string rather than null.
            if (searchQuery != null && searchQuery.contains(" ")) {
                searchQuery = searchQuery.trim();
                if (getActivity().getCurrentFocus() != null)
                    imm.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            if ("MTSS x DBC".equalsIgnoreCase("ITG 2020") || "MTSS x DBC".equalsIgnoreCase("NJPSA Collaborate")) {
                getPresenter().fetchListByType(getActivity(), from, id, spinnerType, searchQuery, speakerType);
            } else {
                // The argument order differs from fetchListByType: here the query comes before the
                // type.
                getPresenter().fetchList(getActivity(), from, id, searchQuery, spinnerType);
            }
            // Returning true marks the text change as handled.
            return true;
        }
    };

    @Override
    public void showList(List<SpeakerData> allList) {
        //gets list of speakers for current event and add them to recyclerview
        SpeakerAdapter listAdapter = new SpeakerAdapter(getActivity());
        // Same header rule as the options menu in setUp.
        listAdapter.showHeaderflag(from == null);
        if (from != null && from.equals("check")) {
            listAdapter.showHeaderflag(true);
        }
        listAdapter.setOnClickListener(listener);
        listAdapter.addAll(allList);
        // Replacing the adapter resets the scroll position on every search.
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void showTypeSpinner(List<String> typeList) {

    }

    @Override
    public String[] setScreenName() {
        // The second element is "speakers" only when from is empty as judged by
        // Utility.isTextEmpty; otherwise it is an empty string.
        return new String[]{"SPEAKER_LIST_VIEW", Utility.isTextEmpty(from) ? "speakers" : ""};
    }


}
