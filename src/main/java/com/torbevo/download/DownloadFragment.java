/*
 * Fragment for the resource list. It asks DownloadPresenter to load the list when it is set up and
 * again on refresh, asks it to filter on every change of the search text, and asks it to download
 * the shown list when the button is pressed. Results come back through showList, which rebuilds
 * the adapter and toggles the empty view. Row taps go to DocumentController. The field links
 * always holds the list last passed to showList, and "download all" sends exactly that list.
 */
package com.torbevo.download;

import android.app.SearchManager;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DocumentController;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's downloadable documents (from the server, or the local copy when offline): a row
 * opens the document, "download all" saves every one under its section, search filters the
 * stored list and refresh reloads it from the server.
 */
public class DownloadFragment extends BaseFragment<DownloadPresenter> implements DownloadContract.View, View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private Button downloadAllBtn;
    /**
     * Starts empty rather than null, so a press of "download all" before the first result sends an
     * empty list. It is replaced on every showList, search results included, so the download
     * covers what is on screen.
     */
    private List<Link> links = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.fragment_download;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        downloadAllBtn = view.findViewById(R.id.downloadAllBtn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        downloadAllBtn.setText(R.string.people_download_all);
        // The first load runs here. The presenter shows a "LOADING" progress and hides it in
        // onListFetch before calling showList.
        getPresenter().fetchAllResourceFromServer(getActivity());
    }

    @Override
    public void handleListeners(boolean register) {
        super.handleListeners(register);
        downloadAllBtn.setOnClickListener(this);
    }

    @Override
    public DownloadPresenter setPresenter() {
        return new DownloadPresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(downloadAllBtn);
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "downloads"};
    }

    @Override
    public void showList(List<Link> list) {
        links = list;
        // An empty list shows the empty text and hides both the list and the "download all"
        // button, so nothing can be downloaded from an empty screen.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        downloadAllBtn.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on each call instead of updating the old one, so the rows always
        // match the list that was passed in.
        DownloadListAdapter adapter = new DownloadListAdapter(getActivity(), Link.class);
        adapter.addAll(list);
        adapter.setOnClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Per-file progress is not shown. DownloadPresenter has already hidden the progress dialog
     * before onDownloadComplete is called.
     */
    @Override
    public void onDownload(DownloadResponse response) {
    }

    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadAllBtn) {
            // Downloads need a connection. When offline, only a toast is shown and the presenter
            // is not called.
            if (Utility.hasNetwork(getActivity())) {
                getPresenter().downloadAllResources(getActivity(), links);
            } else {
                showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
            }
        }
    }

    /**
     * A tap on a row opens that document through DocumentController. It does not download the
     * whole list.
     */
    private final BaseRecyclerAdapter.OnClick<Link> listener = (data, position) ->
            new DocumentController(getActivity(), Link.class).viewResource(data);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(queryListener);
        // The menu layout is shared with the attendee list. The refresh item is made visible here,
        // and it reloads from the server in onOptionsItemSelected.
        menu.findItem(R.id.refresh).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            getPresenter().fetchAllResourceFromServer(getActivity());
            return true;
        }
        // Returning false for any other item leaves it to the activity or the base fragment to
        // handle.
        return false;
    }

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting is not handled here, because filtering already ran on every keystroke in
            // onQueryTextChange.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // An empty search box is sent as null rather than "". For example, clearing "agenda"
            // sends null, while typing "ag" sends "ag".
            getPresenter().searchResourceDb(getActivity(), newText.length() > 0 ? newText : null);
            return true;
        }
    };
}
