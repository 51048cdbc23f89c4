/*
 * Shows a check-in picker with four localized options, each opening CheckinNextActivity to host a
 * session, exhibitor, speaker or photo gallery fragment. The screen registers with the shared
 * TagListener when its listeners are set up and unregisters in onDestroy. When any tag is
 * published through that listener it simply finishes, so the picked tag reaches the screen that
 * launched it through the same broadcast rather than through an activity result.
 */
package com.torbevo.activity_feed.new_post;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.CheckinNextActivity;
import com.torbevo.data.TagData;
import com.torbevo.exhibitor.ExhibitorFragment;
import com.torbevo.photogallery.PhotoGalleryFragment;
import com.torbevo.session.SessionList;
import com.torbevo.speaker.SpeakerFragment;
import com.mtssxdbc.R;

public class CheckInActivity extends BaseActivity<Void> implements View.OnClickListener, TagListener.TagInt {
    private TextView sessionTag, speakerTag, exhibitorTag, photoGalleryTag;
    private Toolbar toolbar;

    @Override
    public void initViews() {
        sessionTag = (TextView) findViewById(R.id.sessionTag);
        speakerTag = (TextView) findViewById(R.id.speakerTag);
        exhibitorTag = (TextView) findViewById(R.id.exhibitorTag);
        photoGalleryTag = (TextView) findViewById(R.id.photoGalleryTag);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void listenerHandler(@NonNull boolean onPause) {
        super.listenerHandler(onPause);
        sessionTag.setOnClickListener(this);
        exhibitorTag.setOnClickListener(this);
        speakerTag.setOnClickListener(this);
        photoGalleryTag.setOnClickListener(this);
        // This registration is what lets setTag below close the screen. It must be matched by the
        // unregister in onDestroy, because the singleton's list would otherwise keep holding this
        // activity.
        TagListener.getInstance().registerListener(this);
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("CHECK_IN"), true);
        sessionTag.setText(getLocale("SESSIONS"));
        exhibitorTag.setText(getLocale("EXHIBITORS"));
        speakerTag.setText(getLocale("SPEAKERS"));
        photoGalleryTag.setText(getLocale("PHOTO_GALLERY"));
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_check_in;
    }

    @Override
    public Void setPresenter() {
        // The Void type parameter means this screen has no presenter, so null is returned.
        return null;
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(sessionTag);
        viewsColorList.add(exhibitorTag);
        viewsColorList.add(speakerTag);
        viewsColorList.add(photoGalleryTag);
        viewsColorList.add(toolbar);
    }

    @Override
    public void onClick(View view) {
        // Every target receives "for" = true, and the "frag" entry names the fragment class that
        // CheckinNextActivity should host. Only the four tag views have this listener, so one case
        // always matches.
        Bundle bundle = new Bundle();
        bundle.putBoolean("for", true);
        switch (view.getId()) {
            case R.id.sessionTag:
                bundle.putSerializable("frag", SessionList.class);
                break;
            case R.id.exhibitorTag:
                bundle.putSerializable("frag", ExhibitorFragment.class);
                break;
            // The speaker and photo gallery cases each add one extra flag on top of the shared
            // entries.
            case R.id.speakerTag:
                bundle.putSerializable("frag", SpeakerFragment.class);
                bundle.putString("from", "check");
                break;
            case R.id.photoGalleryTag:
                bundle.putBoolean("isFromFeed", true);
                bundle.putSerializable("frag", PhotoGalleryFragment.class);
                break;
        }
        goToNextScreen(CheckinNextActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TagListener.getInstance().unregister(this);
    }

    @Override
    public void setTag(TagData tagData) {
        // Any published tag ends the check-in flow. The tag itself is ignored here because
        // PostStatusActivity, also registered with TagListener, receives the same TagData.
        finish();
    }
}
