/*
 * Shows the Links of one logistics category, named by the "type" argument, and lets a search box
 * in the action bar narrow them. setUp stores the category in logisticsType and asks the presenter
 * for the first list. Each change in the search text asks again with that text, so one field feeds
 * every fetch and the screen name. The presenter answers through showList, which either shows a
 * no-data message or builds a new adapter. A row tap leads to an alert, the login screen or a web
 * view, depending on the Link.
 */
package com.torbevo.logistics;

import android.app.SearchManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.mtssxdbc.R;

import java.util.List;

public class LogisticFragment extends BaseFragment<LogisticsPresenter> implements LogisticsContract.View {


    private TextView emptyView;
    private RecyclerView recyclerView;

    /**
     * Category key read from the "type" argument in setUp and reused by every search fetch and by
     * setScreenName.
     */
    private String logisticsType;

    @Override
    public void showList(List<Link> list) {
        // An empty result hides the list and shows the localized no-data text. Otherwise a new
        // adapter replaces the old one, so each search rebuilds the whole list.
        if (list.size() == 0) {
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LogisticsAdapter adapter = new LogisticsAdapter(getActivity(), Link.class);
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);
            // Rows reach this listener through the adapter's getListener when the row itself is
            // tapped.
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public void initViews(View view) {
            emptyView = (TextView) view.findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        // Without this call onCreateOptionsMenu is not invoked and the search item never appears.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // With no arguments, logisticsType stays null and no fetch is made.
        if (bundle != null) {
            logisticsType = bundle.getString("type");
            // Null search text is the same value onQueryTextChange sends for an empty box, so the
            // first load and a cleared search make the same request.
            getPresenter().fetchList(getActivity(), logisticsType, null);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem;
        inflater.inflate(R.menu.menu_attendeelist, menu);
        // Associate searchable configuration with the SearchView

        searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Binds the SearchView to the host activity's searchable configuration through the
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);

    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Each text change fetches again, with empty text turned into null: "" gives null and
            // "ab" gives "ab".
            getPresenter().fetchList(getActivity(), logisticsType, newText.length() > 0 ? newText : null);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling, since filtering
            // already happens on every change.
            return false;
        }
    };

    @Override
    public LogisticsPresenter setPresenter() {
        return new LogisticsPresenter(this);
    }

    @Override
    public String[] setScreenName() {
        // logisticsType must be set by setUp before this runs, as equals is called on it.
        if (logisticsType.equals("logistics1")) {
            logisticsType = "logistics1";
        }
        return new String[]{"LOGISTICS_LIST_VIEW",logisticsType};
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void setThemeColors() {

    }

    private final BaseRecyclerAdapter.OnClick<Link> listener = new BaseRecyclerAdapter.OnClick<Link>() {
        @Override
        public void onClick(Link data, int adapterPosition) {
            // The extension and the "v" query parameter are read up front for the checks below.
            // For example, ".../guide.pdf" gives ext "pdf", and "...?v=abc" gives videoId "abc".
            String ext = MimeTypeMap.getFileExtensionFromUrl(data.url);

            String videoId = Uri.parse(data.url).getQueryParameter("v");

            Bundle bundle = new Bundle();
            bundle.putString("url", data.url);
            bundle.putString("header", data.name);
            // A blank url shows an alert and opens nothing.
            if(data.url.trim().isEmpty()){
                showAlert("Sorry, the link you are trying to access is not available");
            } else if (data.loginRequired.equals("y") && !getPresenter().isLogin(getActivity())) {
                bundle.putString("from", "logistics");
                bundle.putString("for", "logistics");
                bundle.putString("url", data.url);
                bundle.putSerializable("data", data);
                goToNextScreen(LoginActivity.class,bundle);
            } else if (Utility.isValidType(ext) || ext.equals("3gp|mp4") || videoId != null) {
            } else {
                // Any other link opens in WebViewActivity, with its url and its name as the
                // header.
                goToNextScreen(WebViewActivity.class,bundle);
            }
        }
    };
}
