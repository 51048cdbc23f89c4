/*
 * Shows exhibitors in a sticky-header list with an All/Favorites toggle, a category spinner and a
 * search box in the options menu. Each user action reads the current spinner category, the search
 * text, the favorites mode and the `from`/`id` arguments, then asks the presenter to fetch. The
 * presenter calls the interactor, which answers through `showList`, and `showList` replaces the
 * list's adapter. Clicking a row does one of two things: in check-in mode it hands a tag back
 * through `TagListener` and closes the activity, otherwise it opens the exhibitor detail screen.
 */
package com.torbevo.exhibitor;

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
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.TagData;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Fragment showing the list of exhibitors.
 */

public class ExhibitorFragment extends BaseFragment<ExhibitorListPresenter>
        implements ExhibitorContract.View, ListWatcher.Watcher, View.OnClickListener {

    private RecyclerView recyclerView;
    private Spinner spinner;
    ExhibitorAdapter adapter;
    private SearchView searchView;
    /**
     * Index of the last spinner pick, used only to highlight that row in the drop-down.
     */
    private int selectedItem;
    /**
     * Read from the arguments bundle and passed unchanged to every fetch; a non-null `from` also
     * hides the options menu.
     */
    private String id=null,from=null;
    /**
     * `isFromCheckin` (bundle key "for") turns row clicks into tag selection; `isFromFav` records
     * which toggle is active so spinner and search fetches keep the favorites filter.
     */
    private boolean isFromCheckin=false,isFromFav;
    private Button allBtn, favBtn;
    private LinearLayout addFavLay;

    ArrayAdapter<String> adapterSpinner;
    private Toolbar toolbar;

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        allBtn = (Button) view.findViewById(R.id.allBtn);
        favBtn = (Button) view.findViewById(R.id.favBtn);
        addFavLay = (LinearLayout) view.findViewById(R.id.like_unlike_lay);
        allBtn.setOnClickListener(this);
        // The toggle starts in the All state, which matches the default `isFromFav` of false.
        setButton(false);
        favBtn.setOnClickListener(this);
        spinner = (Spinner) view.findViewById(R.id.spinner);

        // The list's adapter is a `BaseStickyAdapter`, so it needs this layout manager to pin
        // section headers.
        StickyHeaderLayoutManager lm = new StickyHeaderLayoutManager();

        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void setUp() {
        // The spinner is built first because `setSpinner` may itself start an unfiltered fetch.
        setSpinner();
        favBtn.setText(getLocale("FAVORITES").toUpperCase());
        allBtn.setText(getLocale("ALL").toUpperCase());
        Bundle bundle = getBundle();
        if (bundle != null) {
            from = bundle.getString("from");
            id = bundle.getString("id");
            isFromCheckin = bundle.getBoolean("for", false);
            // In check-in mode no list is fetched here; any list comes from the spinner or from
            // other triggers.
            if (!isFromCheckin) {
                getPresenter().fetchList(getActivity(), null, from, id, null);
            }
        } else {
            getPresenter().fetchList(getActivity(), null, from, id, null);
            // The returned categories are discarded here, because `setSpinner` has already loaded
            // them into the spinner.
            getPresenter().fetchCategory(getActivity());
        }
        // The search menu appears only when the screen was not opened for a `from` source.
        setHasOptionsMenu(from == null ? true : false);
    }

    @Override
    public ExhibitorListPresenter setPresenter() {
        return new ExhibitorListPresenter(this);
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void showList(List<ExhibitorData> list) {
        // An empty result hides only the list; the spinner and the favorites bar keep whatever
        // visibility they already had.
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            spinner.setVisibility(View.VISIBLE);
            addFavLay.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built for every result; the "hide_exhibitor_images" event element
            // from the presenter is passed to its constructor.
            ExhibitorAdapter adapter = new ExhibitorAdapter(getActivity(),getPresenter().getEventElement(getActivity(),"hide_exhibitor_images"));
            adapter.addAll(list);
            recyclerView.setAdapter(adapter);
            adapter.setOnClickListener(listener);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview_exhibitor;
    }
    @Override
    public void handleListeners(boolean register) {
        super.handleListeners(register);
        // Registers with `ListWatcher`; the matching unregister happens in `onDestroyView`.
        ListWatcher.getInstance().registerListener(this);
    }
    @Override
    public void onFav(boolean isFav, int position) {
        // Redraws only the changed row, using whichever adapter is attached at that moment.
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);
        MenuItem myActionView = menu.findItem(R.id.search);
        // The search action view is wired to `querylistener` and takes its searchable
        // configuration from the host activity.
        searchView = (SearchView) MenuItemCompat.getActionView(myActionView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);
    }

    @Override
    public void refreshList() {
        // The category is used only when the spinner is visible.
        String category=spinner!=null && spinner.getVisibility()==View.VISIBLE ? spinner.getSelectedItem().toString() : null;
        // This uses the overload without a favorites flag, so the interactor applies favorites
        // only when the category string is "Favorites".
        getPresenter().fetchList(getActivity(),category,from,id,searchView !=null? searchView.getQuery().toString() : null);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ListWatcher.getInstance().unregisterListener(this);
    }
    /**
     * Check-in mode publishes a `TagData` of type "exhibitor" and finishes the activity so the
     * caller can read the tag; otherwise the detail screen opens with the exhibitor id, and the
     * toggle is drawn back in its All state.
     */
    private final BaseStickyAdapter.OnClick<ExhibitorData> listener = (exhibitor) -> {
        Bundle bundle = new Bundle();
        if (isFromCheckin) {
            TagData tagData = new TagData();
            tagData.tagId = exhibitor.exhibitorId;
            tagData.tagType = "exhibitor";
            tagData.tagName = exhibitor.name;
            TagListener.getInstance().setTag(tagData);
            getActivity().finish();
        } else {
            bundle.putString("id", exhibitor.exhibitorId);
            goToNextScreen(ExhibitorDetailActivity.class, bundle);
            setButton(false);
        }
    };
    @Override
    public String[] setScreenName() {
        return new String[]{"EXHIBITOR_LIST_VIEW", "exhibitors"};
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first, so search typing ends when the filter mode changes.
        Utility.hideKeyBoard(getContext());
        String category = null;
        switch (v.getId()) {
            case R.id.allBtn:
                // Both buttons reuse the visible spinner category and the current search text, so
                // switching modes keeps the other filters.
                category = spinner.getVisibility() == View.VISIBLE ? spinner.getSelectedItem().toString() : null;
                isFromFav = false;
                getPresenter().fetchList(getActivity(), category,from,id, searchView != null ? searchView.getQuery().toString() : null);
                setButton(false);
                break;
            case R.id.favBtn:
                isFromFav = true;
                category = spinner.getVisibility() == View.VISIBLE ? spinner.getSelectedItem().toString() : null;
                // The explicit `true` overload is needed because "Favorites" is not a category
                // here; the favorites filter must travel as a flag.
                getPresenter().fetchList(getActivity(), category, from, id, true, searchView != null ? searchView.getQuery().toString() : null);
                setButton(true);
                break;
        }
    }

    /**
     * The code decides the look, not the parameter name: `true` fills `favBtn` with the theme
     * color and white text, and `false` fills `allBtn`.
     */
    private void setButton(boolean isLeftSelected) {
        if (isLeftSelected) {
            allBtn.setBackgroundResource(R.drawable.left_round_stroke);
            favBtn.setBackgroundColor(getThemeColor());
            favBtn.setTextColor(Color.WHITE);
            allBtn.setTextColor(Color.BLACK);
        } else {
            allBtn.setBackgroundColor(getThemeColor());
            allBtn.setTextColor(Color.WHITE);
            favBtn.setTextColor(Color.BLACK);
            favBtn.setBackgroundResource(R.drawable.right_round_stroke);
        }
    }
    private void setSpinner() {
       // Categories come from the interactor, which puts "All" first, so position 0 is the
       // unfiltered choice.
       adapterSpinner = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, getPresenter().fetchCategory(getActivity())) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView,
                                        @NonNull ViewGroup parent) {
                // The recycled `convertView` is replaced at once; a fresh view is inflated for
                // every drop-down row.
                TextView view = (TextView) convertView;
                view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.spinner_text_adapter, parent, false);
                // The label is read again from the presenter for each row instead of from this
                // adapter's own list.
                view.setText(getPresenter().fetchCategory(getActivity()).get(position));
                view.setTextColor(Color.BLACK);
                view.setSingleLine(false);
                view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                view.setTextSize(17);

                // Only the last picked position gets the primary spinner color; every other row is
                // white.
                if (position == selectedItem) {
                    view.setBackgroundColor(getResources().getColor(R.color.colorPrimarySpinner));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }

                return view;
            }
        };

        adapterSpinner.setDropDownViewResource(R.layout.spinner_text_adapter);
        spinner.setAdapter(adapterSpinner);
        // The selection listener is attached only when there are categories; with none, one
        // unfiltered fetch runs instead.
        if (adapterSpinner.getCount() > 0) {
            spinner.setVisibility(View.VISIBLE);
            spinner.setOnItemSelectedListener(spinnerListener);
        } else {
            getPresenter().fetchList(getActivity(), null, from, id, null);
        }
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selected = (String) parent.getAdapter().getItem(position);
                // `ExhibitorFragment.this.id` is required because the callback's `long id`
                // parameter hides the field. The query is passed as null, so a category change
                // drops any typed search.
                getPresenter().fetchList(getActivity(), selected, from, ExhibitorFragment.this.id, isFromFav, null);
            // Stored after the fetch so the next drop-down draw highlights this row.
            selectedItem = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the default `SearchView` handling; filtering
            // already happens as the user types.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            String category = null;
            category = spinner.getVisibility() == View.VISIBLE ? spinner.getSelectedItem().toString() : null;
            // Example: typing "ab" sends "ab" and takes the interactor's name-search path, while
            // clearing the box sends null and goes back to the category or full list.
            if (newText.length() > 0) {
                if (!isFromFav) {
                    getPresenter().fetchList(getActivity(), category, from, id, newText);
                } else {
                    getPresenter().fetchList(getActivity(), category, ExhibitorFragment.this.from, ExhibitorFragment.this.id, isFromFav, newText);
                }
            } else {
                if (!isFromFav) {
                    getPresenter().fetchList(getActivity(), category, from, id, null);
                } else {
                    getPresenter().fetchList(getActivity(), category, ExhibitorFragment.this.from, ExhibitorFragment.this.id, isFromFav, null);
                }
            }
            // Returning true marks the text change as handled here.
            return true;
        }
    };
}
