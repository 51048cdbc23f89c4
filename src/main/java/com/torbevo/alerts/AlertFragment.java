/*
 * Hosts the alert list screen and acts as its MVP view. Setup asks the presenter for the list, and
 * each result replaces the adapter or switches to an empty-state text. Tapping a row opens a
 * dialog with the full text and asks the presenter to mark the alert read. The confirmed
 * onMarkRead callback then sets the row's flag in memory and redraws it. A refresh menu item
 * fetches the list again, but only while the device has a network connection.
 */
package com.torbevo.alerts;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.AlertData;
import com.mtssxdbc.R;

import java.util.List;

public class AlertFragment extends BaseFragment<AlertPresenter> implements AlertContract.View {

    private RecyclerView recyclerView;
    private AlertAdapter adapter;
    private TextView emptyView;

    /**
     * The dialog opens before any server reply arrives, but the row's read marker changes only
     * later, when onMarkRead comes back from the interactor.
     */
    private final BaseRecyclerAdapter.OnClick<AlertData> listener = (data, position) -> {
        CustomDialog.getDialog(getActivity())
                .singledBtnDialog(true)
                .show(data.notificationText);

        getPresenter().markAlertRead(getActivity(), data.alertId);
    };

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);
        getPresenter().fetchList(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh_live, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refreshLive:
                // Offline refresh stops here with a toast, so the interactor's offline cache path
                // is reached only from the first fetch in setUp.
                if (Utility.hasNetwork(getContext())) {
                    getPresenter().fetchList(getActivity());
                } else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public AlertPresenter setPresenter() {
        return new AlertPresenter(this);
    }

    @Override
    public void showList(List<AlertData> list) {
        // A null list and an empty list both show the empty view; the interactor sends null when
        // the server returns no alerts.
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A fresh adapter is built on every non-empty result, so the listener has to be attached
        // again each time.
        adapter = new AlertAdapter(getActivity());
        adapter.addAll(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(listener);
    }

    @Override
    public void onMarkRead(String alertId) {
        // Works on the adapter built by the last non-empty showList. Only the first alert with a
        // matching id is changed, and the search stops there.
        for (AlertData alertData : adapter.getList()) {
            if (alertData.alertId.equals(alertId)) {
                alertData.isRead = "y";
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"ALERT_VIEW", "Alerts"};
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }
}
