/*
 * Shows the comment thread of one feed item and lets the signed-in user add to it. The item, its
 * list position and a photo-gallery flag arrive as Intent extras and are read in setUp, so afData,
 * position and isFromPhotogallery must be set before the send button can post. A tap on send goes
 * through CommentPresenter and CommentInteractor. The saved comment comes back through addComment,
 * which appends it to the adapter and tells FeedWatcher the item changed.
 */
package com.torbevo.activity_feed.feed_handler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.FeedWatcher;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.data.AFData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity<CommentPresenter> implements CommentContract.View  {
    private CommentAdapter adapter;
    private ImageButton sendBtn;
    private AFData afData;
    private TextView sendText;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private Toolbar toolbar;
    /**
     * Index of the feed item in the calling list. FeedWatcher gets it after each posted comment.
     * It stays 0 when the extra is absent.
     */
    private int position = 0 ;
    /**
     * Picks which local table the interactor updates after a successful post.
     */
    private boolean isFromPhotogallery = false;

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        sendText = findViewById(R.id.sendtext);
        sendBtn = findViewById(R.id.sendBtn);
        adapter = new CommentAdapter(this);
        emptyView = findViewById(R.id.emptyView);

        recyclerView.setAdapter(adapter);
        sendText.setHint(getLocale("POST_YOUR_MESSAGE"));
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("COMMENTED_BY"), true);
        setAdapter(getData());
    }


    /**
     * Fills the item fields from the extras and copies the item's comments into a new list. With
     * no extras at all, it returns an empty list and leaves afData null.
     */
    private List<AFData.Comment> getData() {
        List<AFData.Comment> list = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            afData = (AFData) bundle.getSerializable("data");
            position = bundle.getInt("position");
            isFromPhotogallery = bundle.getBoolean("isFromPhotoGallery",false);
            list.addAll(afData.getCommentList());
        }

        return list;
    }

    @Override
    public CommentPresenter setPresenter() {
        return new CommentPresenter(this);
    }



    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
     }

    @Override
    @NonNull
    public int getLayout() {
        return R.layout.layout_comment;
    }

    @Override
    public void listenerHandler(@NonNull boolean enable) {
        super.listenerHandler(enable);
        sendBtn.setOnClickListener(likeBtnClick);
    }

    @SuppressLint("ClickableViewAccessibility")
    View.OnClickListener likeBtnClick = view -> {
        if(!getPresenter().isLogin(this)){
            showToast(getLocale("YOU_ARE_NOT_LOG_IN"));
            return;
        }
        if(Utility.isAttendeeHidden(this)){
            Toast.makeText(this, getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
            return;
        }


        if (Utility.hasNetwork(this))
            getPresenter().postComment(afData, sendText.getText().toString(), this, isFromPhotogallery);
        else
            Toast.makeText(this, getLocale("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
    };



    /**
     * An empty list shows the localized "no data" text and hides the list. addComment undoes this
     * when the first comment arrives.
     */
    private void setAdapter(List<AFData.Comment> list){
        if(list.size() == 0){
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addComment(AFData.Comment comment) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        FeedWatcher.getInstance().updateCommentPosition(afData,position);
        sendText.setText("");
        adapter.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Scrolls to the last index, which is the newest comment since new ones are appended. For
     * example, with 3 comments it scrolls to index 2.
     */
    public void notifyDataSetChanged() {
        recyclerView.scrollToPosition(adapter.getList().size() - 1);
        adapter.notifyDataSetChanged();
    }
}
