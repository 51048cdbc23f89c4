package com.torbevo.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.activity_feed.ActivityFeedMainFragment;
import com.torbevo.activity_feed.feed_handler.CommentActivity;
import com.torbevo.activity_feed.new_post.PostStatusActivity;
import com.torbevo.alerts.AlertFragment;
import com.torbevo.backend.core.base.CheckinNextActivity;
import com.torbevo.data.AlertData;
import com.torbevo.fragments.SocialFragment;
import com.torbevo.messageboard.MessageBoardFragment;
import com.torbevo.photogallery.PhotoGalleryDetail;
import com.torbevo.photogallery.PhotoGalleryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity feed, photo gallery, message board, alerts and social share, as alice on event 101. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void loggedIn() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
    }

    /** Hosts a screen fragment the way the check-in picker does (CheckinNextActivity, extra "frag"). */
    private static CheckinNextActivity open(Class<? extends Fragment> frag, Bundle extras) throws Exception {
        Intent intent = new Intent().putExtras(extras).putExtra("frag", frag);
        CheckinNextActivity activity = Robolectric.buildActivity(CheckinNextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return settled(activity);
    }

    private static <A extends android.app.Activity> A settled(A activity) throws Exception {
        Thread.sleep(1000);
        TestBackend.until(() -> true);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void feedShowsPostsAndOwnPostCanBeDeleted() throws Exception {
        PostStatusActivity post = Robolectric.buildActivity(PostStatusActivity.class).setup().get();
        ((TextView) post.findViewById(R.id.statusTxt)).setText("Coffee at booth 4");
        shadowOf(post).clickMenuItem(R.id.send);
        TestBackend.until(post::isFinishing);

        CheckinNextActivity feed = open(ActivityFeedMainFragment.class, new Bundle());
        String shown = texts(feed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Coffee at booth 4") && shown.contains("Looking forward to the summit!"));

        feed.findViewById(R.id.deleteBtn).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settled(feed);
        Fragment allPosts = null;
        for (Fragment page : feed.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments())
            if (page.getArguments().getBoolean("ALL POSTS")) allPosts = page;
        String left = texts(allPosts.getView());
        assertTrue(left, !left.contains("Coffee at booth 4") && left.contains("Looking forward to the summit!"));
    }

    @Test
    public void postWithGalleryPhotoTagged() throws Exception {
        PostStatusActivity post = Robolectric.buildActivity(PostStatusActivity.class).setup().get();
        post.findViewById(R.id.imAt).performClick();
        Intent checkIn = shadowOf(post).getNextStartedActivity();
        android.app.Activity tags = Robolectric.buildActivity(com.torbevo.activity_feed.new_post.CheckInActivity.class, checkIn).setup().get();
        tags.findViewById(R.id.photoGalleryTag).performClick();
        CheckinNextActivity picker = Robolectric.buildActivity(CheckinNextActivity.class, shadowOf(tags).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = settled(picker).findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Photo Gallery", ((TextView) post.findViewById(R.id.imAt)).getText().toString());

        shadowOf(post).clickMenuItem(R.id.send);
        TestBackend.until(post::isFinishing);
        String shown = texts(open(ActivityFeedMainFragment.class, new Bundle()).getWindow().getDecorView());
        assertTrue(shown, shown.contains("at Photo Gallery"));
    }

    @Test
    public void commentAndLikeAFeedPost() throws Exception {
        CheckinNextActivity feed = open(ActivityFeedMainFragment.class, new Bundle());
        feed.findViewById(R.id.likeImage).performClick();
        settled(feed);
        assertTrue(texts(feed.getWindow().getDecorView()).contains("Likes 1"));

        feed.findViewById(R.id.comment).performClick();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        ((TextView) comments.findViewById(R.id.sendtext)).setText("See you there");
        comments.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> texts(comments.getWindow().getDecorView()).contains("See you there"));
        assertTrue(texts(settled(feed).getWindow().getDecorView()).contains("Comments 1"));
    }

    @Test
    public void galleryOpensPhotoFullScreen() throws Exception {
        CheckinNextActivity gallery = open(PhotoGalleryFragment.class, new Bundle());
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoGalleryDetail detail = settled(Robolectric.buildActivity(PhotoGalleryDetail.class, shadowOf(gallery).getNextStartedActivity()).setup().get());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Hall B set up") && shown.contains("Likes 0"));
    }

    @Test
    public void messageBoardPostLikedAndCommented() throws Exception {
        CheckinNextActivity board = open(MessageBoardFragment.class, new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settled(board).findViewById(R.id.likeImage).performClick();
        settled(board);
        assertTrue(texts(board.getWindow().getDecorView()).contains("Likes 1"));

        board.findViewById(R.id.comment).performClick();
        android.app.Activity comments = Robolectric.buildActivity(com.torbevo.messageboard.MessageCommentActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        ((TextView) comments.findViewById(R.id.sendtext)).setText("Hi all");
        comments.findViewById(R.id.sendBtn).performClick();
        TestBackend.until(() -> texts(comments.getWindow().getDecorView()).contains("Hi all"));
    }

    @Test
    public void alertTappedIsMarkedRead() throws Exception {
        CheckinNextActivity alerts = open(AlertFragment.class, new Bundle());
        RecyclerView list = alerts.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertData first = ((com.torbevo.alerts.AlertAdapter) list.getAdapter()).getItem(0);
        TestBackend.until(() -> "y".equals(first.isRead));
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mark).getVisibility());
    }

    @Test
    public void socialSharesTheHashtag() throws Exception {
        CheckinNextActivity social = open(SocialFragment.class, new Bundle());
        assertEquals("#torbevo27", ((TextView) social.findViewById(R.id.social_text)).getText().toString());
        social.findViewById(R.id.linkedin_share).performClick();
        Intent share = shadowOf(social).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("#torbevo27", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
