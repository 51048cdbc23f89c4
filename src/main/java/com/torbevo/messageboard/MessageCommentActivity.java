/*
 * Shows a post's comments and posts new ones. The post comes in the "data" extra. A send tap must
 * pass login, non-blank text, hidden-account and network checks before MessageBoardPresenter is
 * asked to post. On a "1" reply, onCommentAdded builds a comment from the stored user info,
 * appends it to the list and the adapter, and writes the whole list as text into
 * MesassageBoardDao's "comments" column, which the detail screen reads back when this activity
 * returns.
 */
package com.torbevo.messageboard;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.db.dao.MesassageBoardDao;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.MessageBoardData;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;

import java.util.List;

public class MessageCommentActivity extends BaseActivity<MessageBoardPresenter> implements View.OnClickListener, MessageBoardContract.View {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView sendText;
    private ImageButton sendBtn;
    /**
     * Adapter holding the comments shown; it is created in setUp and appended to in
     * onCommentAdded.
     */
    CommentAdpter adpter;
    /**
     * Post received in the bundle; its comments list is the one saved back to the DAO.
     */
    MessageBoardData data;
    private int position = 0;
    private TextView emptyView;
    /**
     * Text of the last send. It is kept because the reply callback carries only a status string.
     */
    private String comment;

    @Override
    public int getLayout() {
        return R.layout.layout_comment;
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        sendText = findViewById(R.id.sendtext);
        sendBtn = findViewById(R.id.sendBtn);
        emptyView = findViewById(R.id.emptyView);
        sendBtn.setOnClickListener(this);
        sendText.setHint(getLocale("POST_YOUR_MESSAGE"));
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("COMMENTED_BY"), true);
        if (getBundle() != null) {
            data = (MessageBoardData) getBundle().getSerializable("data");
            adpter = new CommentAdpter(this);
            // Fills the adapter with the comments that arrived in the bundle, which the caller
            // read fresh from the DAO.
            adpter.addAll(data.comments);
            recyclerView.setAdapter(adpter);
        }
        // Scrolls toward the end of the list so the newest comment is in view.
        recyclerView.smoothScrollToPosition(data.comments.size());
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendBtn:
                if (Preferences.getInstances(this).getAttendeeId() == null) {
                    showToast(getLocale("PLEASE_LOGIN_TO_COMMENT_ON_THIS"));
                    return;
                }
                // Text that is blank after trimming is refused with the localized "EMPTY_COMMENT"
                // message.
                if (sendText.getText().toString().trim().equalsIgnoreCase("")) {
                    showToast(getLocale("EMPTY_COMMENT"));
                    return;
                }
                if (Utility.isAttendeeHidden(this)) {
                    Toast.makeText(this, getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utility.hasNetwork(MessageCommentActivity.this)) {
                    getPresenter().addComment(this, data.id, sendText.getText().toString());
                    comment = sendText.getText().toString();
                } else
                    Toast.makeText(this, getLocale("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showList(List<MessageBoardData> data) {
        // nothing to do here.
    }

    @Override
    public void onCommentAdded(String success) {
        // Any value other than "1" leaves the input text and the list unchanged.
        if (success.equalsIgnoreCase("1")) {
            sendText.setText("");
            AttendeeData attendeeData = (AttendeeData) Utility.getObj(Preferences.getInstances(this).getUserInfo(), AttendeeData.class);
            MessageBoardData.Comment comment = new MessageBoardData.Comment();
            comment.comment = this.comment;
            comment.firstName = attendeeData.firstName;
            comment.lastName = attendeeData.lastName;
            comment.image = attendeeData.image;
            // "now" is the creation label for this local copy, since no server timestamp comes
            // back with the reply.
            comment.created = "now";
            data.comments.add(comment);
            // Stores the full list as text, so that MessageBoardDetailsFragement.onActivityResult
            // can parse and count it.
            MesassageBoardDao.getInstance(this).updateColumn("comments", Utility.toString(data.comments), data.id);
            adpter.add((comment));
            // Scrolls again so the appended comment comes into view.
            recyclerView.smoothScrollToPosition(data.comments.size());
            adpter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeAdded(String success) {
        // nothing to do here.
    }

}
