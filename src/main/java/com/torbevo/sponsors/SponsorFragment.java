/*
 * Shows the sponsor list in a RecyclerView with sticky headers, with a search field in the options
 * menu that reloads the list as the user types. Loading passes from the fragment through
 * SponsorPresenter to SponsorInteractor and returns in showList, which builds a new adapter each
 * time. The views are found in initViews, which must run before any showList call. setUp then
 * turns on the options menu and starts the first load with a null query. Tapping a sponsor opens
 * SponsorDetailActivity with that sponsor's id.
 */
package com.torbevo.sponsors;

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
import android.widget.Spinner;

import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.SponsorData;
import com.mtssxdbc.R;

import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SponsorFragment extends BaseFragment<SponsorPresenter> implements SponsorContract.View {
    /**
     * Puts the tapped sponsor's sponsorId under the key "id", the only extra the detail screen is
     * given.
     */
    private final BaseStickyAdapter.OnClick<SponsorData> listener = (data) -> {
        Bundle bundle = new Bundle();
        bundle.putString("id", data.sponsorId);
        goToNextScreen(SponsorDetailActivity.class,bundle);
    };

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false lets SearchView carry out its default submit action, because every
            // refresh already happens on text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            // Empty text becomes null, so clearing the field sends the same call as the first load
            // in setUp.
            getPresenter().fetchList(getActivity(),query.length()<=0?null:query);
            return true;
        }
    };

    private RecyclerView recyclerView;
    private Spinner spinner;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    }

    @Override
    public void setUp() {
        // Without this call onCreateOptionsMenu is never invoked, and the search item never
        // appears.
        setHasOptionsMenu(true);
        getPresenter().fetchList(getActivity(), null);
    }

    @Override
    public SponsorPresenter setPresenter() {
        return new SponsorPresenter(this);
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void showList(List<SponsorData> list) {
        // A new adapter replaces the old one on every load, so search results replace the list
        // rather than add to it.
        SponsorAdapter adapter = new SponsorAdapter(getActivity());
        adapter.setOnClickListener(listener);
        adapter.addAll(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The searchable configuration comes from the host activity's component, not from the
        // fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);
        // The spinner is looked up in the activity's layout, not this fragment's, and is hidden
        // while this menu is built.
        spinner = (Spinner) getActivity().findViewById(R.id.spinner);
        spinner.setVisibility(View.GONE);
    }
    @Override
    public String[] setScreenName() {
        return  new String[]{"SPONSOR_LIST_VIEW", "sponsors"};
    }
}
