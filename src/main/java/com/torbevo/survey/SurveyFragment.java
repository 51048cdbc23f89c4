/*
 * Shows survey links in a plain list and opens each one in WebViewActivity. setUp asks
 * SurveyPresenter for the list, which passes the request to SurveyInteractor. The result returns
 * in showList. An empty result shows the empty-text view and hides the list. Otherwise a
 * LogisticsAdapter is filled and set on the RecyclerView.
 */
package com.torbevo.survey;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.torbevo.logistics.LogisticsAdapter;
import com.torbevo.maps.VMContract;
import com.mtssxdbc.R;

import java.util.List;

public class SurveyFragment extends BaseFragment<SurveyPresenter> implements VMContract.View {
    /**
     * Passes the link's url, a "survey" header, and fromBundle set to true to the web view screen.
     */
    private final BaseRecyclerAdapter.OnClick<Link> listener = (data,position) -> {
        Bundle bundle=new Bundle();
        bundle.putString("url",data.url);
        bundle.putString("header", "survey");
        bundle.putBoolean("fromBundle",true);
        goToNextScreen(WebViewActivity.class,bundle);
    };
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL));
    }
    @Override
    public void setUp() {
        getPresenter().fetchList(getActivity());
    }

    @Override
    public SurveyPresenter setPresenter() {
        return new SurveyPresenter(this);
    }

    @Override
    public void showList(List<Link> list) {
        // A zero-size list shows the empty text instead of an adapter. A null list would throw
        // here.
        if(list.size()==0){
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else{
            LogisticsAdapter adapter=new LogisticsAdapter(getActivity(),Link.class);
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);
            // The click listener is attached after the adapter is set, so it must be in place
            // before the user can tap.
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "survey"};
    }

    @Override
    public void setThemeColors() {

    }


}
