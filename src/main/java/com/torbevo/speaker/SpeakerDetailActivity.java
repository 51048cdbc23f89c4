/*
 * Speaker profile screen. setUp reads the "id" extra and asks SpeakerDetailPresenter to load that
 * speaker. The View methods below let the presenter fill the header, add tab titles and supply the
 * pages. The tab bar stays hidden unless setFragmentCount reports more than one page.
 * ViewPagerAdapter gives every page the same arguments: the speaker id, fixed source and type
 * strings, and the presenter's speaker data. typeAndId and getParams_2 expose the speaker type and
 * the pager objects to the feed base class.
 */
package com.torbevo.speaker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.BaseActivityFeed;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.data.SpeakerData;
import com.mtssxdbc.R;

import java.io.File;
import java.util.List;

/**
 * A speaker's profile: photo (or initials), name, title and company over an About tab (bio,
 * contacts, resources and the speaker's sessions) and, for a logged-in user, the speaker's feed.
 */
public class SpeakerDetailActivity extends BaseActivityFeed<SpeakerDetailPresenter> implements SpeakerDetailContract.View {

    private SimpleDraweeView speakerImage;
    private TextView speakerName, speakerTitle, speakerCompany, initials, emptyView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout detail_layout;
    private Toolbar toolbar;
    private String speakerId;
    private ViewPagerAdapter adapter;
    private boolean isFromFeed;

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        speakerImage = findViewById(R.id.speaker_image);
        initials = findViewById(R.id.initials_textView);
        speakerName = findViewById(R.id.speaker_name);
        speakerTitle = findViewById(R.id.speaker_title);
        speakerCompany = findViewById(R.id.speaker_company);
        emptyView = findViewById(R.id.emptyView);
        detail_layout = findViewById(R.id.detail_layout);
        toolbar = findViewById(R.id.toolbar);

        // Hidden until setFragmentCount is told there is more than one page.
        tabLayout.setVisibility(View.GONE);
        toolbar.setBackgroundColor(getThemeColor());
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_left_arrow_button);

        // The first file in each graphics folder, if any, becomes the background. A missing or
        // empty folder leaves the layout's own background.
        File[] files = FileHandler.getFilesFromFolder(this, "Graphics/dlscreen_background");
        if (files != null && files.length > 0) {
            Utility.setNavigationLayoutBackground(detail_layout, files[0].getAbsolutePath());
        }
        File[] files_ = FileHandler.getFilesFromFolder(this, "Graphics/top_nav_img");
        if (files_ != null && files_.length > 0) {
            Utility.setNavigationLayoutBackground(toolbar, files_[0].getAbsolutePath());
        }
    }

    @Override
    public void setUp() {
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
        setToolbar();
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is fetched and speakerId stays null, which getScreenName and
        // typeAndId then report.
        if (bundle != null) {
            isFromFeed = bundle.getBoolean("isFromFeed", false);
            speakerId = bundle.getString("id");
            getPresenter().fetchSpeaker(speakerId, this);
        }
    }

    @Override
    public String[] getScreenName() {
        // The speaker id is the third element, so it is null before setUp has read the intent.
        return new String[]{"SPEAKER_DETAIL_VIEW", "speaker_detail", speakerId};
    }

    @Override
    public SpeakerDetailPresenter setPresenter() {
        return new SpeakerDetailPresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Unselected tabs are grey and the selected tab uses the theme colour.
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
    }

    @Override
    public void addTabs(List<String> tabList) {
        // Appends tabs, so a second call adds duplicates.
        for (String title : tabList) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
    }

    @Override
    public void setFragmentCount(int count, List<Fragment> fragmentList) {
        // Builds a new adapter on each call, replacing the one that getParams_2 returns.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Stream.of(fragmentList).forEach(fragment -> adapter.addFragment(fragment));
        // count is passed separately from fragmentList. More than one shows the tabs and links
        // them both ways. One gives a pager with no tabs. Zero hides the pager and shows the empty
        // text.
        if (count > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.addOnTabSelectedListener(adapter);
            // Moves the tab highlight when the user swipes pages.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else if (count == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is given the pager before it becomes the pager's adapter.
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setSpeakerImage(String imagePath) {
        speakerImage.setImageURI(imagePath);
    }

    @Override
    public void setSpeakerName(String name) {
        speakerName.setText(name);
    }

    @Override
    public void setImage(SpeakerData speaker) {
        // "y".equals is null-safe, so a missing setting shows the image.
        Utility.setImage(speaker.firstName, speaker.lastName, speaker.largeImage, initials, speakerImage,
                "y".equals(getPresenter().getEventElement(this, "hide_speaker_images")));
    }

    @Override
    public void setInitials(String initials) {
        this.initials.setText(initials);
    }

    @Override
    public void setTitle(String title) {
        speakerTitle.setText(title);
    }

    @Override
    public void setCompany(String company) {
        speakerCompany.setText(company);
    }

    @Override
    public String[] typeAndId() {
        return new String[]{"speaker", speakerId};
    }

    @Override
    public Object[] getParams_2() {
        // Callers read these by position: pager, adapter, then tab layout.
        return new Object[]{viewPager, adapter, tabLayout};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the toolbar shows no menu.
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_speaker_detail;
    }

    private class ViewPagerAdapter extends BasePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fresh bundle. getSpeakerData is stored with putSerializable, so the
            // presenter's value must be Serializable.
            Fragment fragment = getFrag(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", speakerId);
            bundle.putString("from", "speakers");
            bundle.putSerializable("data", getPresenter().getSpeakerData());
            bundle.putString("type", "speaker");
            bundle.putString("isType", "speakers");
            bundle.putBoolean("singleFeed", true);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
