/*
 * Shows one message-board post and lets the user like or unlike it, view its likers and open its
 * comments. The post comes from the intent. The like flag and the like count are cached per
 * message in MesassageBoardDao under "current_user_liked" and "totalLikes", and the screen reads
 * them back through updateLikeUnlike. Likes go through the presenter, and onLikeAdded updates the
 * cache and the in-memory likers list. Returning from the comment screen reloads the comments from
 * the DAO to refresh the count.
 */
package com.torbevo.messageboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.google.gson.reflect.TypeToken;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.db.dao.MesassageBoardDao;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MessageBoardData;
import com.torbevo.prefs.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class MessageBoardDetailActivity extends BaseActivity<MessageBoardPresenter> implements View.OnClickListener, MessageBoardContract.View {

    /**
     * The post being shown; its likes list is changed in place by onLikeAdded.
     */
    private MessageBoardData data;
    private Toolbar toolbar;
    private TextView title, desc;
    private ImageView descImage;
    private TextView likeCount, commentCount;
    private ImageButton likeButton;
    /**
     * A mirror of the cached "current_user_liked" value, set by updateLikeUnlike and read by
     * onClick to choose like or unlike.
     */
    private String isUserLike= "";
    /**
     * Identifies the comment screen's result in onActivityResult.
     */
    private static final int REQUEST_FOR_COMMENT = 2;

    @Override
    public int getLayout() {
        return com.mtssxdbc.R.layout.activity_message_board;
    }

    @Override
    public void initViews() {

        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(com.mtssxdbc.R.id.desc_text);
        descImage = (ImageView) findViewById(com.mtssxdbc.R.id.message_image);
        toolbar = (Toolbar) findViewById(com.mtssxdbc.R.id.toolbar);

        likeCount = (TextView) findViewById(com.mtssxdbc.R.id.likeTxt);
        likeButton = (ImageButton) findViewById(com.mtssxdbc.R.id.likeImage);
        commentCount = (TextView) findViewById(com.mtssxdbc.R.id.comment);
    }

    @Override
    public void setUp() {
        if (getIntent() != null)
            data = (MessageBoardData) getIntent().getSerializableExtra("data");

        title.setText(data.heading);
        // An empty image URL hides the image view rather than loading nothing.
        if (data.imageUrl.equalsIgnoreCase("") || data.imageUrl.isEmpty())
            descImage.setVisibility(View.GONE);
        else
            ImageLoader.getInstance().displayImage(data.imageUrl, descImage);
        desc.setText(data.message);
        setToolbar(getLocale("MESSAGE"), true);
        commentCount.setText(getLocale("COMMENTS") + " " + data.comments.size());

        /*looking for user's like this time's first launch of screen*/
        if (MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("current_user_liked", data.id).equalsIgnoreCase("")) {
            // Reached only when nothing is cached yet for this message. Finding the current
            // attendee among the likes stores "y". With no match the value stays empty, which
            // updateLikeUnlike treats as not liked.
            for (int i = 0; i < data.likes.size(); i++) {
                if (data.likes.get(i).attendeeId.equalsIgnoreCase(Preferences.getInstances(this).getAttendeeId())) {
                    //update user like status
                    MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("current_user_liked", "y", data.id);
                    break;
                }
            }
        }
        /*updating total like*/
        if (MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("totalLikes", data.id).equalsIgnoreCase(""))
            MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("totalLikes", String.valueOf(data.likes.size()), data.id);
        //checking current user like status and updating UI
        updateLikeUnlike();
        // Listeners are attached only after setUp has loaded the data and the like state, since
        // the click handlers read both.
        likeCount.setOnClickListener(this);
        commentCount.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public MessageBoardPresenter setPresenter() {
        return new MessageBoardPresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public void showList(List<MessageBoardData> data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_FOR_COMMENT){
            // Runs for any result code. The comment screen is expected to have stored the updated
            // JSON comment list in the DAO, which is parsed back into a typed list.
            this.data.comments=Utility.getObj(MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("comments",this.data.id),new TypeToken<List<MessageBoardData.Comment>>(){}.getType());
            commentCount.setText(getLocale("COMMENTS") + " " + this.data.comments.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.mtssxdbc.R.id.likeImage:
                // The checks run in order (network, login, hidden account), and only the first
                // failure is reported.
                if (!Utility.hasNetwork(MessageBoardDetailActivity.this)) {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                } else if (Preferences.getInstances(MessageBoardDetailActivity.this).getAttendeeId() == null) {
                    showToast(getLocale("PLEASE_LOGIN_TO_LIKE_THIS"));
                } else if (Utility.isAttendeeHidden(MessageBoardDetailActivity.this)) {
                    Toast.makeText(MessageBoardDetailActivity.this, getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                } else {
                    // A cached "y" sends "0" (unlike), and anything else sends "1" (like).
                    getPresenter().addLike(this, data.id, isUserLike.equalsIgnoreCase("y") ? "0" : "1");
                }
                break;
            case com.mtssxdbc.R.id.likeTxt:
                Bundle args = new Bundle();
                // Passes the in-memory post, whose likes list onLikeAdded keeps current, so the
                // likers screen sees recent changes.
                args.putSerializable("data", data);
                goToNextScreen(MessageLikersActivity.class, args);
                break;
            case com.mtssxdbc.R.id.comment:
                Bundle bundle = new Bundle();
                // Passes a fresh DAO copy rather than the in-memory post, so the comment screen
                // starts from the cached comments.
                bundle.putSerializable("data", MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).fetchData(data.id));
                Intent intent = new Intent(this, MessageCommentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_COMMENT);
                break;
        }
    }

    @Override
    public void onCommentAdded(String id) {

    }

    @Override
    public void onLikeAdded(String status) {

        //updating local like state and likers list after a like-unlike action
        AttendeeData attendeeData = Utility.getObj(Preferences.getInstances(MessageBoardDetailActivity.this).getUserInfo(), AttendeeData.class);
        MessageBoardData.Like likeData = new MessageBoardData.Like();

        // Only "0" counts as an unlike; any other status is handled as a like.
        if (status.equalsIgnoreCase("0")) {
            //unlike action
            likeData.firstName = attendeeData.firstName;
            likeData.lastName = attendeeData.lastName;
            likeData.company = attendeeData.company;
            likeData.title = attendeeData.title;
            likeData.image = attendeeData.image;
            likeData.attendeeId = attendeeData.attendeeId;
            // Removes every like with the user's attendee id, not just the first match.
            Iterator<MessageBoardData.Like> likeIterator = data.likes.iterator();
            while (likeIterator.hasNext()) {
                if (likeIterator.next().attendeeId.equals(attendeeData.attendeeId)) {
                    likeIterator.remove();
                }
            }
            MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("current_user_liked", "n", data.id);
            // The cached count goes down by one, so "5" becomes "4". The count was seeded from the
            // likes size in setUp.
            int likeCount = Integer.parseInt(MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("totalLikes", data.id));
            MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("totalLikes", String.valueOf(likeCount - 1), data.id);
            updateLikeUnlike();
        } else {
            //like action
            MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("current_user_liked", "y", data.id);
            // The cached count goes up by one, so "5" becomes "6", and the UI is refreshed before
            // the liker entry is added.
            int likeCount = Integer.parseInt(MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("totalLikes", data.id));
            MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).updateColumn("totalLikes", String.valueOf(likeCount + 1), data.id);
            updateLikeUnlike();

            likeData.firstName = attendeeData.firstName;
            likeData.lastName = attendeeData.lastName;
            likeData.company = attendeeData.company;
            likeData.title = attendeeData.title;
            likeData.image = attendeeData.image;
            likeData.attendeeId = attendeeData.attendeeId;
            // Adds the user to the in-memory likers list so that the likers screen includes them.
            data.likes.add(likeData);
        }
    }

    private void updateLikeUnlike() {

        // Reads the cached flag again, so the next tap on the button sends the opposite request.
        isUserLike = MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("current_user_liked", data.id);
        likeButton.setImageResource(isUserLike.equalsIgnoreCase("y") ? com.mtssxdbc.R.drawable.like : com.mtssxdbc.R.drawable.unlike);
        likeCount.setText("Likes " + MesassageBoardDao.getInstance(MessageBoardDetailActivity.this).getValue("totalLikes", data.id));
    }
}
