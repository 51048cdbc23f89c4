/*
 * Shows the attendee list screen and lets the user filter it by category, search it by name and
 * sort it by name or company. setUp reads the "from" and "id" arguments, fills the category
 * spinner and asks AttendeePresenter for a list. The presenter passes that request to
 * AttendeeInteractor, which queries the local database and returns the result to showList.
 * showList builds a new AttendeeAdapter on every call. The spinner, the search box, the two sort
 * buttons and presence updates all call fetchList again with the current filters. The ListWatcher
 * registration made in setUp is removed in onDestroyView.
 */
package com.torbevo.attendee;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.chat.base.ChatBaseFragment;
import com.torbevo.data.AttendeeData;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class AttendeeFragment extends ChatBaseFragment<AttendeePresenter> implements AttendeeContract.View
        , ListWatcher.Watcher, View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Both values come from the fragment arguments and are passed unchanged to every fetch. A null
     * from means the full attendee list, while values such as "exhibitors" or "i2i" select a
     * linked list.
     */
    private String id = null, from = null;
    /**
     * The sort mode is kept across fetches: showList hands it to each new adapter, and the search
     * listener reuses it when it calls fetchList.
     */
    private boolean isSortByCompany;
    private SearchView searchView;
    private Spinner spinner;
    private SpinnerAdapter adapter;
    private LinearLayout sortByComapnyContainer;
    private Button sortAlpha, sortCompany;
    /**
     * Holds the index of the last chosen category; SpinnerAdapter reads it to highlight that row
     * in the dropdown.
     */
    private int selectedItem;
    /**
     * refresh is set by the refresh menu action and cleared by the next non-empty showList, which
     * then resets the toolbar. enableBack comes from the friendFragment argument and keeps the
     * back arrow during that reset.
     */
    private boolean refresh = false, enableBack = false;
    /**
     * Holds the last cleaned search text, or null when the box is empty, so refreshList can repeat
     * the same search.
     */
    private String searchQuery;

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(sortAlpha);
    }

    @Override
    public AttendeePresenter setPresenter() {
        return new AttendeePresenter(this);
    }

    @Override
    public void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        sortByComapnyContainer = (LinearLayout) v.findViewById(R.id.like_unlike_lay);
        sortAlpha = (Button) v.findViewById(R.id.allBtn);
        sortCompany = (Button) v.findViewById(R.id.favBtn);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        spinner = (Spinner) v.findViewById(R.id.spinner);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Starts in alphabetical mode, so the button colors match isSortByCompany being false.
        setButton(false);
        sortCompany.setOnClickListener(this);
        sortAlpha.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        // Categories are read synchronously from the local database. The list is either empty or
        // starts with "All".
        adapter = new SpinnerAdapter(getActivity(),R.layout.simple_spinner_item, getPresenter().fetchCategory(getActivity()));
        if ("Example Client".equalsIgnoreCase("Sample Expo"))
            sortByComapnyContainer.setVisibility(View.VISIBLE);
        // This runs before the arguments are read. When there are no categories, its fallback
        // fetch uses a null from and id, and the fetch below repeats it with the real arguments.
        setSpinner();
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
            id = bundle.getString("id");
            getPresenter().fetchList(getActivity(), from, id, null, null, false);
            enableBack = bundle.getBoolean("friendFragment", false);
        }
        if (bundle != null) {
            // When arguments are given, the category filter is shown only if isFromAttndee is
            // true.
            if (!bundle.getBoolean("isFromAttndee"))
                spinner.setVisibility(View.GONE);
        }
        // The search and refresh menu appears only for the full list, where from is null.
        setHasOptionsMenu(from == null ? true : false);
        if (bundle != null) {
            // Nested scrolling is turned off when isFromAbout is set and turned on in every other
            // case, including when there are no arguments.
            if (bundle.getBoolean("isFromAbout"))
                recyclerView.setNestedScrollingEnabled(false);
            else
                recyclerView.setNestedScrollingEnabled(true);
        } else
            recyclerView.setNestedScrollingEnabled(true);
        ListWatcher.getInstance().registerListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);
        searchView.setQueryHint(getLocale("SEARCH_ATTENDEE"));
        MenuItem refreshItem = menu.findItem(R.id.refresh);
        refreshItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // Without a network only a toast is shown, and refresh stays false. With a
                // network, the presenter shows progress, downloads on a background thread and then
                // reloads the unfiltered local list through showList.
                if (Utility.hasNetwork(getContext())) {
                    getPresenter().fetchListFromServer(getActivity(), null);
                    refresh = true;
                } else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showList(@NonNull List<AttendeeData> list) {
        // An empty result shows the message and hides the recycler. The previous adapter stays
        // attached and the refresh flag is not cleared.
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (refresh && enableBack) {
                setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("attendees"), enableBack);
                refresh = false;
            } else if (refresh) {
                setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("attendees"), false);
                spinner.setSelection(0);
                refresh = false;
            }
            // A fresh adapter is made for each result, so its sort mode and header flag always
            // match the request that produced it.
            AttendeeAdapter adapter = new AttendeeAdapter(getActivity());
            adapter.setSortByCompany(isSortByCompany);
            // Section headers are shown for the full list and for "i2i". They are hidden for other
            // linked lists such as "exhibitors".
            adapter.showHeaderflag(from == null ? true : false);
            if (from != null) {
                if (from.equals("i2i"))
                    adapter.showHeaderflag(true);
            }
            adapter.setOnClickListener(listener);
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void refreshList() {
        // Repeats the current search together with the category of a visible spinner. It always
        // asks for name order.
        String searchCat = null;
        if (spinner != null) {
            if (spinner.getVisibility() == View.VISIBLE) {
                searchCat = spinner.getSelectedItem().toString();
            }
        }
        getPresenter().fetchList(getActivity(), from, id, searchQuery, searchCat, false);
    }

    @Override
    public String[] setScreenName() {
        if (from != null) {
            if (from.equals("i2i")) {
                return new String[]{"ATTENDEE_LIST_VIEW", "i2i"};
            }
        }
        return new String[]{"ATTENDEE_LIST_VIEW", "attendees"};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allBtn:
                // Both buttons fetch without search text or category. allBtn switches to name
                // order and favBtn switches to company order.
                isSortByCompany = false;
                getPresenter().fetchList(getActivity(), from, id, null, null, false);
                setButton(false);
                break;
            case R.id.favBtn:
                setButton(true);
                isSortByCompany = true;
                getPresenter().fetchList(getActivity(), from, id, null, null, true);
                break;
        }
    }

    @Override
    public void pressence() {
        // After the base handling, the list is reloaded with the current filters so every row is
        // bound again.
        super.pressence();
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }

    /**
     * With true, the company button gets the theme color and white text, and the alphabetical
     * button gets an outline. With false, the styling is reversed.
     */
    private void setButton(boolean color) {
        if (color) {
            sortAlpha.setBackgroundResource(R.drawable.left_round_stroke);
            sortCompany.setBackgroundColor(getThemeColor());
            sortCompany.setTextColor(Color.WHITE);
            sortAlpha.setTextColor(Color.BLACK);
        } else {
            sortAlpha.setBackgroundColor(getThemeColor());
            sortAlpha.setTextColor(Color.WHITE);
            sortCompany.setTextColor(Color.BLACK);
            sortCompany.setBackgroundResource(R.drawable.right_round_stroke);
        }
    }

    /**
     * A row click passes only the attendee id to AttendeeDetailActivity.
     */
    private final BaseStickyAdapter.OnClick<AttendeeData> listener = it -> {
        Bundle bundle = new Bundle();
        bundle.putString("id", it.attendeeId);
        goToNextScreen(AttendeeDetailActivity.class, bundle);
    };

    private void setSpinner() {
        spinner.setAdapter(adapter);
        // When there are no categories, the listener is never attached and the list is fetched
        // without a category.
        if (adapter.getCount() > 0) {
            spinner.setVisibility(View.VISIBLE);
            spinner.setOnItemSelectedListener(spinnerListener);
        } else {
            getPresenter().fetchList(getActivity(), from, id, null, null, false);
        }
    }

    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a category always drops the search text from the request. "All" is passed
            // through as text, and the interactor treats it as no filter.
            String category = (String) parent.getAdapter().getItem(position);
            hideKeyboard();
            getPresenter().fetchList(getActivity(), from, AttendeeFragment.this.id, null, category, false);
            // Saved after the fetch; getDropDownView reads this value when it highlights the
            // current row.
            selectedItem = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private class SpinnerAdapter extends ArrayAdapter<String> {
        private List<String> categoryList = new ArrayList<>();

        public SpinnerAdapter(@NonNull Context context,int resource, @NonNull List<String> categoryList) {
            super(context, resource, categoryList);
            this.categoryList = categoryList;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            TextView textView = (TextView) convertView;
            // A new row is inflated on every call and convertView is not reused. Rows may wrap to
            // two lines.
            textView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.spinner_text_adapter,parent,false);
            textView.setText(categoryList.get(position));
            textView.setMaxLines(2);
            textView.setSingleLine(false);
            textView.setTextSize(17);
            textView.setTextColor(Color.BLACK);
            if (position == selectedItem) {
                textView.setBackgroundColor(getResources().getColor(R.color.colorPrimarySpinner));
            } else {
                textView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Drawing a dropdown row clears the search box. If the box held text, this fires
            // onQueryTextChange with empty text and reloads the list without a search.
            searchView.setQuery("",true);
            return textView;
        }
    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // The category of a visible spinner is kept with each search.
            String searchCat = null;
            if (spinner.getVisibility() == View.VISIBLE) {
                searchCat = spinner.getSelectedItem().toString();
            }
            final InputMethodManager sToolkit = (InputMethodManager) getActivity().getSystemService("input_method");
            // Strips -, +, ., ^, : and commas, so "j.o-hn" becomes "john". An empty result becomes
            // null, which makes the interactor skip searching.
            s = s.replaceAll("[-+.^:,]","");
            searchQuery = s.length() > 0 ? s : null;
                if (searchQuery == null) {
                    if (sToolkit != null && getActivity().getCurrentFocus() != null)
                        sToolkit.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } else {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null)
                        sToolkit.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            // Text that contains a space is trimmed before the query, so "john " becomes "john".
            if (searchQuery != null)
                if(searchQuery.contains(" ")){
                    searchQuery = searchQuery.trim();
                    if (getActivity().getCurrentFocus() != null)
                        sToolkit.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            // The current sort mode is kept, so typing does not undo company ordering.
            if (!isSortByCompany)
                getPresenter().fetchList(getActivity(), from, id, searchQuery, searchCat, false);
            else
                getPresenter().fetchList(getActivity(), from, id, searchQuery, searchCat, true);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            return false;
        }

    };
}
