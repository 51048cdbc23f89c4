/*
 * Hosts two ChatFragment pages in a tabbed ViewPager, the first for recent chats and the second
 * for all contacts, plus a search box. Each text change and each presence update pushes the
 * trimmed query, or null when it is blank, to every ChatFragment currently added to the child
 * fragment manager. Incoming messages and request events reach the same pages the same way. Pages
 * are looked up through the fragment manager instead of kept in fields, because the pager creates
 * and restores them itself.
 */
package com.torbevo.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.torbevo.chat.base.ChatBaseFragment;
import com.torbevo.chat.base.Request;
import com.torbevo.data.ChatMessage;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat home: a recent tab and a contacts tab, each a ChatFragment, with a search box over both.
 * Messages, presence and request results that reach this fragment are passed on to both pages.
 */
public class FriendMainFragment extends ChatBaseFragment<ChatMainPresenter> implements ChatMainContract.View, TextWatcher {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EditText searchText;

    @Override
    public int getLayout() {
        return R.layout.layout_friend_main;
    }

    @Override
    public void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        searchText = (EditText) view.findViewById(R.id.searchText);
    }

    @Override
    public void setUp() {
        searchText.setHint(getLocale("SEARCH_BOX_TXT"));
        // The child fragment manager makes the pages belong to this fragment, which is where
        // pages() looks for them.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        searchText.addTextChangedListener(this);
    }

    /**
     * ChatFragment reads the ALL flag as "recent".
     */
    private ChatFragment newPage(boolean recent) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ChatMainContract.ALL, recent);
        fragment.setArguments(bundle);
        return fragment;
    }

    private List<ChatFragment> pages() {
        List<ChatFragment> pages = new ArrayList<>();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // instanceof also skips null entries, and isAdded drops fragments the manager still
            // lists but that are not attached, so only live pages receive updates.
            if (fragment instanceof ChatFragment && fragment.isAdded()) {
                pages.add((ChatFragment) fragment);
            }
        }
        return pages;
    }

    /**
     * Reloads both lists from the database, keeping the search text.
     */
    public void update() {
        // A query that is empty after trimming is sent as null, so clearing the box or typing only
        // spaces resets both lists.
        String query = searchText.getText().toString().trim();
        for (ChatFragment page : pages()) {
            page.setSearch(query.isEmpty() ? null : query);
        }
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        for (ChatFragment page : pages()) {
            page.onMessageReceived(message);
        }
    }

    @Override
    public void pressence() {
        // The base handling runs first, then both lists reload to show the new presence.
        super.pressence();
        update();
    }

    @Override
    public void onRequestSentOrAccept(Request request) {
        for (ChatFragment page : pages()) {
            page.onRequestSentOrAccept(request);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        update();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public ChatMainPresenter setPresenter() {
        return new ChatMainPresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Unselected tab text is gray, while the selected tab text and the indicator use the theme
        // color.
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
        tabLayout.setSelectedTabIndicatorColor(getThemeColor());
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "chat"};
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles are the contract constants as they stand, with no localization here, and
         * their count sets the number of pages.
         */
        private final String[] titles = {ChatMainContract.RECENT, ChatMainContract.ALL};

        PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets recent = true and position 1 false, matching the titles RECENT then
            // ALL.
            return newPage(position == 0);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
