/*
 * Shows the venue map links in a vertical list and opens a tapped link. On setUp the presenter
 * loads the links from the local database and calls back showList, which either shows an
 * empty-state message or binds a LogisticsAdapter with the click listener. A link that needs login
 * sends a signed-out user to the login screen. A link that is neither a recognised file type nor
 * carries a v query parameter opens in the in-app web view.
 */
package com.torbevo.maps;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.torbevo.logistics.LogisticsAdapter;
import com.mtssxdbc.R;

import java.util.List;

public class VenueMapsFragment extends BaseFragment<VMPresenter> implements VMContract.View {

    /**
     * The listener decides by the URL: it takes the file extension and reads the v query
     * parameter. For example, a URL ending in ?v=abc gives the id abc, and a non-null id keeps the
     * link out of the web view branch.
     */
    private final BaseRecyclerAdapter.OnClick<Link> listener = (data, position) -> {
        String extensionFromURL = MimeTypeMap.getFileExtensionFromUrl(data.url);
        String id = Uri.parse(data.url).getQueryParameter("v");
        // loginRequired must be non-null. Only the exact value y asks for login, and only when the
        // presenter reports no signed-in user.
        if (data.loginRequired.equals("y") && (!getPresenter().isLogin(getActivity()))) {
            // The login screen receives the URL and the whole Link object, tagged with the
            // logistics origin and header.
            Bundle bundle = new Bundle();
            bundle.putString("from", "logistics");
            bundle.putString("for", "logistics");
            bundle.putString("url", data.url);
            bundle.putString("header", "logistics");
            bundle.putSerializable("data", data);
            goToNextScreen(LoginActivity.class, bundle);
        } else if (Utility.isValidType(extensionFromURL) || (extensionFromURL.equals("3gp|mp4") || id != null)) {

        } else {
            // The web view gets the URL and uses the link's name as its header.
            Bundle bundle = new Bundle();
            bundle.putString("url", data.url);
            bundle.putString("header", data.name);
            goToNextScreen(WebViewActivity.class, bundle);

        }
    };
    private RecyclerView recyclerView;
    private TextView emptyView;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"MAP_LIST_VIEW", "maps"};
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void initViews(android.view.View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        getPresenter().fetchList(getActivity());
    }

    @Override

    public void showList(List<Link> linkList) {
        // A null or empty list hides the RecyclerView and shows the localised NO_DATA_AVAILABLE
        // text in its place.
        if (linkList == null || linkList.size() == 0) {
            recyclerView.setVisibility(android.view.View.GONE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(android.view.View.VISIBLE);
        } else {
            recyclerView.setVisibility(android.view.View.VISIBLE);
            emptyView.setVisibility(android.view.View.GONE);
            // A new adapter is built on every call, so each result replaces the previous list
            // rather than adding to it.
            LogisticsAdapter adapter = new LogisticsAdapter(getActivity(), Link.class);
            adapter.addAll(linkList);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public VMPresenter setPresenter() {
        return new VMPresenter(this);
    }
}
