/*
 * Shows one message board post (heading, optional image, text) with its like and comment counts,
 * and lets the user toggle a like or open the likers and comment screens. The post arrives as the
 * serialized "data" argument. The like state and like total for each post are kept in the
 * MesassageBoardDao columns "current_user_liked" and "totalLikes", which are seeded from the
 * post's own like list the first time it is shown. A like tap goes through MessageBoardPresenter,
 * and the reply lands in onLikeAdded, which updates both columns and the in-memory like list and
 * then redraws through updateLikeUnlike. The comment count is re-read from the DAO's "comments"
 * column when the comment screen returns.
 */
package com.torbevo.messageboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.db.dao.MesassageBoardDao;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MessageBoardData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class MessageBoardDetailsFragement extends BaseFragment<MessageBoardPresenter> implements View.OnClickListener, MessageBoardContract.View {
    /**
     * Request code passed to startActivityForResult when opening the comment screen and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_FOR_COMMENT = 2;
    private TextView title;
    private TextView desc;
    private ImageView descImage;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView likeCount, commentCount;
    private ImageButton likeButton;
    /**
     * Cached copy of the stored "current_user_liked" value, where "y" means liked. It starts as a
     * single space, so any value other than "y" makes a tap send "1" (like).
     */
    private String isUserLike = " ";
    /**
     * The post being shown. It is set from the arguments in setUp and then changed in place as
     * likes and comments change.
     */
    private MessageBoardData data;

    @Override
    public void setThemeColors() {
        // Adds the toolbar to the base class's list of views that receive theme colours.
        viewsColorList.add(toolbar);
    }

    @Override
    public void initViews(View view) {
        title = view.findViewById(com.facebook.R.id.title);
        desc = view.findViewById(R.id.desc_text);
        descImage = view.findViewById(R.id.message_image);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.appBar);
        likeButton = view.findViewById(R.id.likeImage);
        likeCount = view.findViewById(R.id.likeTxt);
        commentCount = view.findViewById(R.id.comment);
    }

    @Override
    public void setUp() {
        if (getArguments() != null) {
            data = (MessageBoardData) getArguments().getSerializable("data");
        }

        title.setText(data.heading);
        // With no image URL the image view is set to GONE, so the layout collapses around the
        // missing picture.
        if (!data.imageUrl.equalsIgnoreCase("") && !data.imageUrl.isEmpty())
            ImageLoader.getInstance().displayImage(data.imageUrl, descImage);
        else
            descImage.setVisibility(View.GONE);
        desc.setText(data.message);

        // The toolbar and app bar of this layout stay hidden in this screen.
        toolbar.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
        commentCount.setText(getLocale("COMMENTS") + " " + data.comments.size());
        // Seeds "current_user_liked" only when nothing is stored yet. It scans the likes for an
        // entry whose attendeeId matches the logged-in attendee and stores "y" on the first match.
        // Later like taps write the column directly, so from then on the stored value wins over
        // the serialized like list.
        if (MesassageBoardDao.getInstance(getContext()).getValue("current_user_liked", data.id).equalsIgnoreCase("")) {
            for (int i = 0; i < data.likes.size(); i++) {
                if (data.likes.get(i).attendeeId.equalsIgnoreCase(Preferences.getInstances(getContext()).getAttendeeId())) {
                    MesassageBoardDao.getInstance(getContext()).updateColumn("current_user_liked", "y", data.id);
                    break;
                }
            }
        }
        // Seeds the stored total the same way: for example, a post with 3 likes and no stored
        // total gets "3".
        if (MesassageBoardDao.getInstance(getContext()).getValue("totalLikes", data.id).equalsIgnoreCase("")) {
            MesassageBoardDao.getInstance(getContext()).updateColumn("totalLikes", String.valueOf(data.likes.size()), data.id);
        }
        // This must run after both seeds, because it reads the button state and the count from the
        // stored columns.
        updateLikeUnlike();
        likeCount.setOnClickListener(this);
        commentCount.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public MessageBoardPresenter setPresenter() {
        return new MessageBoardPresenter(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The like-count text opens the likers list, using the in-memory post whose like list
            // onLikeAdded keeps current.
            case R.id.likeTxt:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                goToNextScreen(MessageLikersActivity.class, bundle);
                break;
            // The comment text sends a fresh copy of the post from fetchData, so comments stored
            // since this fragment loaded are included. The result comes back to onActivityResult.
            case R.id.comment:
                bundle = new Bundle();
                bundle.putSerializable("data", MesassageBoardDao.getInstance(getContext()).fetchData(data.id));
                Intent intent = new Intent(getActivity(), MessageCommentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_COMMENT);
                break;
            case R.id.likeImage:
                // Three guards run in order: network, login, then hidden account. Each one shows a
                // message and stops the tap.
                if (!Utility.hasNetwork(getContext())) {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                    return;
                }
                if (Preferences.getInstances(getContext()).getAttendeeId() == null) {
                    showToast(getLocale("PLEASE_LOGIN_TO_LIKE_THIS"));
                    return;
                }
                if (Utility.isAttendeeHidden(getContext())) {
                    Toast.makeText(getContext(), getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sends "0" to unlike when the cached state is "y" and "1" otherwise. The server's
                // reply comes back through onLikeAdded.
                getPresenter().addLike(getContext(), data.id, isUserLike.equalsIgnoreCase("y") ? "0" : "1");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the comments from the DAO "comments" column, parsing the stored text as a list
        // with a TypeToken, because the comment screen writes new comments there. This runs
        // whatever the resultCode is.
        if (requestCode == REQUEST_FOR_COMMENT) {
            this.data.comments = (List<MessageBoardData.Comment>) Utility.getObj(MesassageBoardDao.getInstance(getContext()).getValue("comments", this.data.id), new TypeToken<List<MessageBoardData.Comment>>() {
            }.getType());
            if (this.data.comments != null)
                commentCount.setText(getLocale("COMMENTS") + " " + this.data.comments.size());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_board;
    }

    @Override
    public void onCommentAdded(String success) {
        // nothing to do here.
    }

    @Override
    public void onLikeAdded(String success) {
        // Reads the logged-in user's stored profile so a Like entry can carry their name, company,
        // title, image and id.
        AttendeeData attendeeData = (AttendeeData) Utility.getObj(Preferences.getInstances(getContext()).getUserInfo(), AttendeeData.class);
        MessageBoardData.Like like = new MessageBoardData.Like();
        // A success value of "0" is handled as an unlike. It removes every like with the user's
        // attendeeId, stores "n" and decrements the stored total, so "5" becomes "4".
        if (success.equalsIgnoreCase("0")) {
            like.firstName = attendeeData.firstName;
            like.lastName = attendeeData.lastName;
            like.company = attendeeData.company;
            like.title = attendeeData.title;
            like.image = attendeeData.image;
            like.attendeeId = attendeeData.attendeeId;
            Iterator<MessageBoardData.Like> i = data.likes.iterator();
            while (i.hasNext()) {
                if (i.next().attendeeId.equals(attendeeData.attendeeId)) {
                    i.remove();
                }
            }
            MesassageBoardDao.getInstance(getContext()).updateColumn("current_user_liked", "n", data.id);
            // Integer.parseInt reads the total that setUp seeded for this post.
            int likesCount = Integer.parseInt(MesassageBoardDao.getInstance(getContext()).getValue("totalLikes", data.id));
            MesassageBoardDao.getInstance(getContext()).updateColumn("totalLikes", String.valueOf(likesCount - 1), data.id);
            updateLikeUnlike();
        } else {
            // Any other success value is handled as a like. It stores "y", increments the total
            // (for example "4" becomes "5"), redraws, and appends the user's Like so the likers
            // screen lists them.
            MesassageBoardDao.getInstance(getContext()).updateColumn("current_user_liked", "y", data.id);
            int likesCount = Integer.parseInt(MesassageBoardDao.getInstance(getContext()).getValue("totalLikes", data.id));
            MesassageBoardDao.getInstance(getContext()).updateColumn("totalLikes", String.valueOf(likesCount + 1), data.id);
            updateLikeUnlike();
            like.firstName = attendeeData.firstName;
            like.lastName = attendeeData.lastName;
            like.company = attendeeData.company;
            like.title = attendeeData.title;
            like.image = attendeeData.image;
            like.attendeeId = attendeeData.attendeeId;
            data.likes.add(like);
        }
    }

    @Override
    public void showList(List<MessageBoardData> data) {
        // nothing to do here.
    }

    /**
     * Reads both DAO columns for the post and refreshes isUserLike, the button image (like or
     * unlike drawable) and the "Likes N" text. The count shown is the stored total, not
     * data.likes.size().
     */
    private void updateLikeUnlike() {
        isUserLike = MesassageBoardDao.getInstance(getContext()).getValue("current_user_liked", data.id);
        likeButton.setImageResource(isUserLike.equalsIgnoreCase("y") ? R.drawable.like : R.drawable.unlike);
        likeCount.setText("Likes" + " " + MesassageBoardDao.getInstance(getContext()).getValue("totalLikes", data.id));
    }
}
