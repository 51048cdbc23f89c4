/*
 * Binds the like label, comment label and like button inside one feed row to an AFData item and
 * routes taps on them: the like label opens the likers list, the comment label opens
 * CommentActivity, and the button sends a like toggle. A like flips currentUserLiked before the
 * request and turns off all three click targets until the response listener runs. The listener
 * then either updates the liker list, the count, the local feed table and FeedWatcher, or flips
 * the flag back. Navigation and the not-logged-in message cast the Context to BaseActivity, so it
 * must be one.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.IntStream;
import com.annimon.stream.OptionalInt;
import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.FeedWatcher;
import com.torbevo.activity_feed.likers.LikersListActivity;
import com.torbevo.backend.apis.activity_feed.AFStatus;
import com.torbevo.backend.apis.activity_feed.LikeAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.IAPIResponse;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.AFData;
import com.torbevo.exhibitor.ExhibitorDetailActivity;
import com.torbevo.photogallery.PhotoGalleryDetail;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.SessionDetailActivity;
import com.torbevo.speaker.SpeakerDetailActivity;
import com.mtssxdbc.R;

public class LikeCommentFunctionality implements View.OnClickListener {
    private TextView txtLike, txtComment;
    private ImageButton likeBtn;
    private AFData data;
    private Context context;
    private int position;
    private ProgressBar progressBar;
    private boolean isFromPhotogallery = false;
    /**
     * Set only by the two-argument constructor; when null, hitLikeAPI shows no busy state and the
     * response listener skips the likeFeed(false) callback.
     */
    FeedAdapter.LikeFeed likeFeed;

    /**
     * The layout must hold views with the ids likeTxt, comment and likeImage; onClick dispatches
     * on these same ids.
     */
    public LikeCommentFunctionality(LinearLayout linearLayout) {
        txtLike = (TextView) linearLayout.findViewById(R.id.likeTxt);
        txtComment = (TextView) linearLayout.findViewById(R.id.comment);
        likeBtn = (ImageButton) linearLayout.findViewById(R.id.likeImage);
    }

    public LikeCommentFunctionality(LinearLayout linearLayout,FeedAdapter.LikeFeed likeFeed) {
        this(linearLayout);
        this.likeFeed = likeFeed;
    }

    /**
     * Can be called again each time a row is rebound: it re-renders and re-enables clicks, and
     * isFromPhotogallery keeps whatever value it had before.
     */
    public void setData(Context context, AFData data, int position) {
        this.position = position;
        this.context = context;
        this.data = data;
        setUI();
        registerClicks(true);
    }

    /**
     * Same as the other setData, but also records isFromPhotogallery, which doComment passes on as
     * "isFromPhotoGallery".
     */
    public void setData(Context context, AFData data, int position, boolean isFromPhotogallery) {
        this.position = position;
        this.isFromPhotogallery = isFromPhotogallery;
        this.context = context;
        this.data = data;
        setUI();
        registerClicks(true);
    }

    private void setUI() {
        // Each label is a localized prefix, a space and the count; if the lookup returns "Likes"
        // and likesCount is 3, the text is "Likes 3".
        txtLike.setText(getLikeText() + " " + data.likesCount);
        txtComment.setText(getCommentText() + " " + data.commentsCount);
        // Only the value 1 shows the liked icon; any other value shows the unlike icon.
        likeBtn.setImageResource((data.currentUserLiked == 1 ? R.drawable.like : R.drawable.unlike));
    }

    private String getLikeText() {
        return com.torbevo.backend.db.dao.LocaleDAO.getInstance(context).getValue("LIKES");
    }

    private String getCommentText() {
        return LocaleDAO.getInstance(context).getValue("COMMENTS");
    }

    /**
     * Passing false removes the listener from all three views, so taps are ignored while a like
     * request is in flight.
     */
    private void registerClicks(boolean enableClick) {
        txtLike.setOnClickListener(enableClick ? this : null);
        txtComment.setOnClickListener(enableClick ? this : null);
        likeBtn.setOnClickListener(enableClick ? this : null);
    }

    /**
     * Checks run in order: an attendee id exists, the account is not hidden, and a network is
     * available; each failed check shows its own localized message and sends nothing.
     */
    private void doLike() {
        if (Preferences.getInstances(context).getAttendeeId() != null) {
            if (Utility.isAttendeeHidden(context)) {
                Toast.makeText(context, LocaleDAO.getInstance(context).getValue("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                return;
            }
            if (Utility.hasNetwork(context)) {
                hitLikeAPI();
            } else {
                Toast.makeText(context, LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
            }
        } else {
            ((BaseActivity) context).showToast(LocaleDAO.getInstance(context).getValue("YOU_ARE_NOT_LOG_IN"));
        }
    }

    /**
     * The whole item is passed because LikersListActivity builds its list from data.likerArray.
     */
    private void goToLikeScreen() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("position", position);
        ((BaseActivity) context).goToNextScreen(LikersListActivity.class, bundle);
    }

    private void doComment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("position", position);
        bundle.putBoolean("isFromPhotoGallery", isFromPhotogallery);
        ((BaseActivity) context).goToNextScreen(CommentActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other id do nothing.
        switch (v.getId()) {
            case R.id.likeTxt:
                goToLikeScreen();
                break;
            case R.id.comment:
                doComment();
                break;
            case R.id.likeImage:
                doLike();
                break;
        }
    }

    private void hitLikeAPI() {
        if (likeFeed!=null) {
            // On these four detail screens a progress dialog is shown instead of the likeFeed
            // callback, and the LikeAPI subclass hides it in onCompleted; this branch runs only
            // when likeFeed is set.
            if (context instanceof PhotoGalleryDetail||context instanceof ExhibitorDetailActivity||
                    context instanceof SpeakerDetailActivity||context instanceof SessionDetailActivity) {
                ((BaseActivity) context).showProgress(LocaleDAO.getInstance(context).getValue("PLEASE_WAIT"));
            }
            else{
                likeFeed.likeFeed(true);
            }
        }
        registerClicks(false);
        // The flag is flipped before the request so the listener can read the intended state; for
        // example, 0 becomes 1, which marks this request as a like.
        toggleLikeVariable();
        LikeAPI likeAPI = new LikeAPI(context) {
            @Override
            public void onCompleted(ApiResponse<AFStatus> response) {
                super.onCompleted(response);
                if (LikeCommentFunctionality.this.context instanceof PhotoGalleryDetail
                        || LikeCommentFunctionality.this.context instanceof ExhibitorDetailActivity
                        || LikeCommentFunctionality.this.context instanceof SpeakerDetailActivity
                        || LikeCommentFunctionality.this.context instanceof SessionDetailActivity) {
                    ((BaseActivity) LikeCommentFunctionality.this.context).hideProgress();
                }
            }
        };
        // The data update happens in responseNEw, while the overridden onCompleted only handles
        // the progress dialog.
        likeAPI.setListener(responseNEw);
        likeAPI.hit(data);
    }



    private void toggleLikeVariable() {
        data.currentUserLiked = data.currentUserLiked == 0 ? 1 : 0;
    }

    // Applies the like/unlike result to the feed item, or reverts the toggle on failure
    IAPIResponse<AFStatus> responseNEw = (response) -> {
        // matches needs the whole status to be exactly "success" or "Success"; anything else
        // counts as failure.
        if (response.isSuccess && response.response.status.matches("success|Success")) {
            // A flag of 1 means the request was a like, so the returned activityId is stored, the
            // current attendee id is appended and the count goes up by one.
            if (data.currentUserLiked == 1) {
                data.activityId = response.response.activityId;
                data.likerArray.add(Preferences.getInstances(context).getAttendeeId());
                data.likesCount++;
            } else {
                // Finds the first entry equal to the current attendee id, so only one occurrence
                // is removed; the count is decremented even when no entry matches.
                OptionalInt index = IntStream.range(0, data.likerArray.size())
                        .filter(i -> data.likerArray.get(i).equals(Preferences.getInstances(context).getAttendeeId()))
                        .findFirst();
                if (index.isPresent()) {
                    // getAsInt returns an int, so List.remove(int) removes by position rather than
                    // by value.
                    data.likerArray.remove(index.getAsInt());
                }
                data.likesCount--;
            }
            setUI();
            // The updated item is written to "feed_table" and passed to FeedWatcher.onFeedLike.
            FeedDAO.getInstnce(context).updateFeed(data, "feed_table");
            FeedWatcher.getInstance().onFeedLike(data);
            if (likeFeed!=null){
                likeFeed.likeFeed(false);
            }
        } else {
            // On failure only the flag is reverted; the icon and counts were never changed,
            // because setUI runs only on success.
            toggleLikeVariable();
            if (likeFeed!=null){
                likeFeed.likeFeed(false);
            }
        }
        // Clicks are re-enabled on both outcomes.
        registerClicks(true);
    };
}
