/*
 * Hosts the schedule screen. On setup it loads a SessionsFragment when the extras say the screen
 * came from "maps", and a SessionList otherwise, and records whether the toolbar search should
 * appear. When search is shown, each change of query text is forwarded to the current fragment if
 * it is a SessionList. A short warning appears when a permission request with this class's request
 * code comes back with any denial, and other code can clear and collapse the search view.
 */
package com.torbevo.session;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.fragments.session.SessionsFragment;
import com.mtssxdbc.R;

public class ScheduleListActivity extends BaseActivity<Void> {
    /**
     * Extras key under which a track id is passed in; ScheduleTrackListFragment sets it when a
     * track is tapped.
     */
    public static final String TRACK_ID = "track_id";
    /**
     * Read when the options menu is built, so it only hides the search action if it was set before
     * that happens.
     */
    private boolean showSearchMenu = true;
    private Toolbar toolbar;
    private SearchView searchView;
    private final static int REQUEST_CODE_FOR_PERMISSION=2;



    @Override
    public int getLayout() {
        return R.layout.layout_container;
    }

    @Override
    public void initViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);

    }

    @Override
    public void setUp() {
        final Bundle bundle = getBundle();

        if (null != bundle) {
            // A missing "from" key defaults to an empty string, so this check cannot throw, and
            // any origin other than "maps" falls to the SessionList branch.
            if (bundle.getString("from", "").equals("maps")) {
                final SessionsFragment sessionsFragment = new SessionsFragment();
                showSearchMenu = false;
                loadFragment(sessionsFragment, getIntent().getExtras(), sessionsFragment.getClass().getName());
            } else {
                final SessionList sessionList=new SessionList();
                bundle.putBoolean("enableBack",true);
                showSearchMenu = true;
                // The fragment receives the intent's extras, not this bundle, so the flag is also
                // written into the intent to reach SessionList.
                getIntent().putExtra("enableBack",true);
                loadFragment(sessionList, getIntent().getExtras(), sessionList.getClass().getName());
            }
        // Runs only when a bundle exists; with no bundle, no fragment is loaded and no toolbar
        // title is set.
        setToolbar(getLocale("SCHEDULE"),true);
        }
    }

    @Override
    public Void setPresenter() {
        return null;
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void setThemeColors() {
        // Relies on initViews having found the toolbar first.
        viewsColorList.add(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showSearchMenu) {
            getMenuInflater().inflate(R.menu.menu_sessionlist, menu);
            final MenuItem searchItem = menu.findItem(R.id.search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(querylistener);
            searchView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public void closeSearchView() {
        // searchView stays null until a search menu has been built, which never happens while
        // showSearchMenu is false.
        if (searchView != null && !searchView.isIconified()) {
            // Passing false clears the text without submitting it.
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
            // warn once if any of the requested permissions was denied
            boolean denied = false;
            for (int result : grantResults) {
                // -1 is the value Android uses for a denied permission; an empty results array
                // leaves denied false, so nothing is shown.
                if (result == -1) {
                    denied = true;
                    break;
                }
            }
            if (denied) {
                Toast.makeText(this, getLocale("PERMISSION_REQUIRED"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling, since
            // filtering already happens on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Fragment fragment = getFragment();
            // Returns false, so the change counts as unhandled, when the current fragment is not a
            // SessionList, as in the maps case.
            if (fragment != null && fragment instanceof SessionList) {
                ((SessionList) fragment).setSearchQuery(newText);
                return true;
            }
            return false;
        }
    };



}
