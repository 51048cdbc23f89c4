/*
 * Binds activity-feed entries (AFData) into rows that all share one layout, and picks how each
 * row's body and tag look from the entry's type. onBindViewHolder classifies the row with
 * getItemViewType, fills the image or status text and the "at <tag>" label, shows the delete
 * button only on the current attendee's own entries, and routes a tag click to a detail screen
 * chosen by type. Delete and like actions go to listeners that the owner registers. replaceElement
 * merges an updated entry into the list by activityId. A pagination footer appears on the last row
 * while showPagination(true) is in effect.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.core.base.CheckinNextActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.AFData;
import com.torbevo.exhibitor.ExhibitorDetailActivity;
import com.torbevo.photogallery.PhotoGalleryFragment;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.SessionDetailActivity;
import com.torbevo.speaker.SpeakerDetailActivity;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FeedAdapter extends BaseRecyclerAdapter<AFData, FeedAdapter.FeedHolder> {

    private static final String TAG = "Feed Adapter";
    /**
     * Called from the delete confirmation dialog; while it is null, confirming a delete does
     * nothing.
     */
    private DeleteFeed deleteFeedlistener;
    /**
     * When false, replaceElement puts an entry whose activityId is not already in the list at the
     * top; when true, such an entry is not added.
     */
    private boolean isAllFeed = false;
    /**
     * Set through setNoTagForDetail; when true, session, speaker and exhibitor rows keep the tag
     * from the first setTAG call instead of the type name.
     */
    private boolean noTagDetail = false;
    /**
     * Handed to each row's LikeCommentFunctionality when its holder is built.
     */
    private LikeFeed likeFeed;
    /**
     * Toggled by showPagination and checked only for the last row.
     */
    private boolean paginationFlag;


    public FeedAdapter(Context context, boolean isAllFeed) {
        super(context);
        this.isAllFeed = isAllFeed;

    }

    public void registerDeleteListener(DeleteFeed deleteFeedlistener) {
        this.deleteFeedlistener = deleteFeedlistener;
    }

    public void registerLikeListerner(LikeFeed likeFeed) {
        this.likeFeed = likeFeed;
    }

    @Override
    public FeedHolder getViewHolder(View view, int viewType) {
        return new FeedHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        AFData feedObj = getItem(position);
        if (feedObj.type != null && (feedObj.type.equalsIgnoreCase("photo_gallery") || feedObj.type.equalsIgnoreCase("postimage")))
            return 1;
        else if (feedObj.type != null && (feedObj.type.equalsIgnoreCase("session") || feedObj.type.equalsIgnoreCase("speaker") || feedObj.type.equalsIgnoreCase("exhibitor")))
            return 2;
        return 0;
    }

    @Override
    public int getLayout(int viewType) {
        // Every view type inflates the same layout; the types differ only in which views
        // onBindViewHolder fills.
        return R.layout.child_activity_feed;
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, int position) {
        // Holders are recycled, so the image slot is reset to visible before the row is filled.
        holder.imageView.setVisibility(View.VISIBLE);
        final AFData feedObj = getItem(position);
        // The tag first comes from the status tag name; view type 1 rows overwrite it below, and
        // type 2 rows may.
        setTAG(holder, feedObj);
        if (getItemViewType(position) == 1) {
            setPostImage(holder, feedObj);
            // Photo gallery rows are tagged "Photo Gallery", and postimage rows get an empty tag
            // that hides the label; a non-empty status tagId then restores the status tag name.
            setTAG(holder, feedObj.type.equals("photo_gallery") ? "Photo Gallery" : "");
            if (feedObj.statusData.tagId != null && !feedObj.statusData.tagId.equals("")) {
                setTAG(holder, feedObj);
            }
        } else if (getItemViewType(position) == 2) {
            // Session, speaker and exhibitor rows carry no status text, so text left by a recycled
            // row is cleared.
            holder.txtStatus.setText("");
            if (!noTagDetail) {
                setTAG(holder, feedObj.typeName);
            }
        } else
            setStatus(holder, feedObj);


        // The delete button shows only on entries by the logged-in attendee that have an
        // activityId, and stays hidden when the status has an id but no activityId of its own.
        if (feedObj.statusData.attendeeId.equals(Preferences.getInstances((Context) getContext()).getAttendeeId()) && feedObj.activityId != null) {
            if (feedObj.statusData.id != null && !feedObj.statusData.id.equals("") && feedObj.statusData.activityId == null)
                holder.deleteBtn.setVisibility(View.GONE);
            else
                holder.deleteBtn.setVisibility(View.VISIBLE);
            // Deleting needs the network. Offline, only a toast appears; online, a confirm dialog
            // calls the listener with the entry and its position at bind time.
            holder.deleteBtn.setOnClickListener(v -> {
                if (Utility.hasNetwork(getContext())) {
                    CustomDialog.getDialog(LocaleDAO.getInstance(getContext()).getValue("YES"), getContext(), () -> {
                        if (deleteFeedlistener != null)
                            deleteFeedlistener.deleteFeed(feedObj, position);
                    }).show(LocaleDAO.getInstance(getContext()).getValue("DO_YOU_WANT_TO_DELETE_THIS_FEED"));
                } else {
                    Toast.makeText(getContext(), LocaleDAO.getInstance(getContext()).getValue("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            holder.deleteBtn.setVisibility(View.GONE);

        Utility.loge("paginationFlag", "" + isPaginationFlag());

        // The loading footer is part of the last row, not a separate item; for example, with 20
        // items and pagination on, only position 19 shows it.
        if (isPaginationFlag() && position == getItemCount() - 1) {
            holder.progressPaginationContatiner.setVisibility(View.VISIBLE);
        } else {
            holder.progressPaginationContatiner.setVisibility(View.GONE);
        }

        Utility.setImage(feedObj.firstName, feedObj.lastName, feedObj.profileImage, holder.nameInitials, holder.attendeeImage, false);
        holder.txtAttendeeName.setText(Utility.getAttendeeName((BaseActivity) getContext(), feedObj.firstName, feedObj.lastName));
        if (feedObj.modified != null)
            holder.txtTime.setText(DateTime.getInstance().timeElasped(feedObj.modified));

        holder.likeCommentFunc.setData(getContext(), feedObj, position);
        holder.txtTag.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // For status and postimage entries (exact, case-sensitive match), the target id and
            // the switch key come from the status tag; for other entries they come from the
            // entry's own typeId and type.
            bundle.putString("id", feedObj.type.matches("status|postimage") ? feedObj.statusData.tagId : feedObj.typeId);
            bundle.putBoolean("isFromFeed", true);

            // Keys other than the four cases below do nothing on click.
            switch (feedObj.type.matches("status|postimage") ? feedObj.statusData.tagType : feedObj.type) {
                case "session":
                    ((BaseActivity) getContext()).goToNextScreen(SessionDetailActivity.class, bundle);
                    break;

                case "speaker":
                    ((BaseActivity) getContext()).goToNextScreen(SpeakerDetailActivity.class, bundle);
                    break;

                case "exhibitor":
                    ((BaseActivity) getContext()).goToNextScreen(ExhibitorDetailActivity.class, bundle);
                    break;

                case "photo_gallery":
                    // The photo gallery needs a logged-in attendee; without one, a toast is shown
                    // and no screen opens.
                    if (Preferences.getInstances(getContext()).getAttendeeId() == null) {
                        Toast.makeText(getContext(), LocaleDAO.getInstance(getContext()).getValue("YOU_ARE_NOT_LOG_IN"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The gallery opens as a fragment hosted by CheckinNextActivity, passed in the
                    // "frag" extra.
                    bundle.putSerializable("frag", PhotoGalleryFragment.class);
                    ((BaseActivity) getContext()).goToNextScreen(CheckinNextActivity.class, bundle);
                    break;
            }
        });
        setFirstComment(holder, feedObj);
    }

    /**
     * Affects only view type 2 rows, and only when they are next bound.
     */
    public void setNoTagForDetail(boolean isDetail) {
        noTagDetail = isDetail;
    }

    /**
     * Values that start with "http" in any case load as given; other values are treated as
     * relative paths and prefixed with a base address. An empty image string loads nothing. The
     * caption view is hidden when the caption is empty or null.
     */
    private void setPostImage(FeedHolder holder, AFData feedObj) {
        holder.imageView.setVisibility(View.VISIBLE);
        if (!feedObj.statusData.image.equals("")) {
            if (feedObj.statusData.image.substring(0, 4).equalsIgnoreCase("http")) {
                ImageLoader.getInstance().displayImage(feedObj.statusData.image, holder.imageView, Utility.getDisplayOptions(false), progressLoading(holder));
            } else {
                // relative image paths are served from the CDN
                ImageLoader.getInstance().displayImage("http://cdn.example/main/" + feedObj.statusData.image, holder.imageView, Utility.getDisplayOptions(false), progressLoading(holder));
            }
        }
        holder.txtStatus.setText(feedObj.statusData.caption);
        holder.txtStatus.setVisibility(TextUtils.isEmpty(feedObj.statusData.caption) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ties the row's progress bar to the image load: it shows when loading starts and hides on
     * failure, completion or cancel; on completion the bitmap is also set on the target view.
     */
    private ImageLoadingListener progressLoading(FeedHolder feedHolder) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                feedHolder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                feedHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                feedHolder.progressBar.setVisibility(View.GONE);
                ((ImageView) view).setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                feedHolder.progressBar.setVisibility(View.GONE);

            }
        };
    }

    private void setStatus(FeedHolder holder, AFData feedObj) {
        holder.txtStatus.setText(feedObj.statusData.status);
    }

    /**
     * Uses the status tag name, which hides the label when it is null or blank.
     */
    private void setTAG(FeedHolder holder, AFData feedObj) {
        setTAG(holder, feedObj.statusData.tagName);
    }

    private void setTAG(FeedHolder holder, String tag) {
        // INVISIBLE rather than GONE, so the tag view keeps its space in the row.
        if (tag == null || TextUtils.isEmpty(tag.trim())) {
            holder.txtTag.setVisibility(View.INVISIBLE);
            return;
        }

        // The text reads "<localized AT> <tag>".
        SpannableString ss = new SpannableString(LocaleDAO.getInstance(getContext()).getValue("AT") + " " + tag);
        ForegroundColorSpan fcs;

        fcs = new ForegroundColorSpan(Color.BLACK);
        // The prefix is black, the tag takes the primary dark color, and the space between gets
        // neither. For example, a 2-character prefix with the tag "Hall" gives 7 characters: black
        // covers 0 to 2 and the colored span covers 3 to 7.
        ss.setSpan(fcs, 0, ss.length() - tag.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        ss.setSpan(fcs, ss.length() - tag.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.txtTag.setVisibility(View.VISIBLE);
        holder.txtTag.setText(ss);
    }


    /**
     * Shows the last element of the comment list as "first last: comment"; an empty list hides the
     * line.
     */
    private void setFirstComment(FeedHolder holder, AFData feedObj) {
        if (!feedObj.getCommentList().isEmpty()) {
            AFData.Comment firstCommentObj = feedObj.getCommentList().get(feedObj.getCommentList().size() - 1);
            holder.txtFirstComment.setVisibility(View.VISIBLE);
            String fName = firstCommentObj.firstName;
            String lName = firstCommentObj.lastName;
            String firstComment = firstCommentObj.getComment();
            holder.txtFirstComment.setText(fName + " " + lName + ": " + firstComment);
        } else
            holder.txtFirstComment.setVisibility(View.GONE);

    }

    /**
     * Implemented by the owner; receives the entry and the position it had when its row was bound.
     */
    public interface DeleteFeed {
        void deleteFeed(AFData feedObj, int position);
    }


    /**
     * The footer changes only when the last row is bound again, because onBindViewHolder is where
     * it is set.
     */
    public void showPagination(boolean flag) {
        this.paginationFlag = flag;
    }

    public boolean isPaginationFlag() {
        return paginationFlag;
    }

    @Override
    public void replaceElement(int position, AFData data) {
        boolean existFlag = false;
        for (int x = 0; x < getItemCount(); x++) {
            if (getItem(x).activityId != null && getItem(x).activityId.equals(data.activityId)) {
                remove(x);
                add(x, data);
                existFlag = true;
                break;
            }
        }
        if (!isAllFeed && !existFlag) {
            add(0, data);
        }

        if (getItemCount() >= 1) {
            for (int x = 1; x < getItemCount(); x++) {
                if (getItem(x).activityId == null) {
                    // Decrementing x makes the loop check the item that shifted into this slot;
                    // for example, [A, null, null, B] becomes [A, B].
                    remove(x--);
                }
            }
        }

    }


    public interface LikeFeed {
        void likeFeed(boolean like);
    }

    public class FeedHolder extends BaseViewHolder {
        public ProgressBar progressBar;
        public TextView txtTag, txtTime, nameInitials, txtAttendeeName, txtStatus, txtFirstComment;
        public ImageView imageView;
        public LinearLayout likeCommentLay;
        public SimpleDraweeView attendeeImage;
        public ImageButton deleteBtn;
        private final LinearLayout progressPaginationContatiner;
        public LikeCommentFunctionality likeCommentFunc;


        public FeedHolder(View itemView) {
            super(itemView);
            attendeeImage = itemView.findViewById(R.id.attendeeImage);
            nameInitials = itemView.findViewById(R.id.initials_textView);
            txtAttendeeName = itemView.findViewById(R.id.attendeeName);
            txtTag = itemView.findViewById(R.id.tag);
            txtTime = itemView.findViewById(R.id.postTime);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            imageView = itemView.findViewById(R.id.imgFeedUpload);
            txtStatus = itemView.findViewById(R.id.txtCaptionAF);
            txtFirstComment = itemView.findViewById(R.id.txtComment);
            likeCommentLay = itemView.findViewById(R.id.afFooterLay);
            progressPaginationContatiner = itemView.findViewById(R.id.progressPaginationContatiner);
            // likeFeed is read here, at holder creation, so registerLikeListerner must run before
            // rows are created for them to receive it.
            likeCommentFunc = new LikeCommentFunctionality(likeCommentLay, likeFeed);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

    }


}
