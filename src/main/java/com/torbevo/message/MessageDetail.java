/*
 * Shows one message thread as a chat and lets the user reply. setUp reads the thread id and the
 * folder flag from the launch bundle and asks the presenter to load the thread from the local
 * database. showMessageList then builds the adapter and scrolls to the end. Pressing send builds a
 * reply from the first message of the thread and passes it to the presenter. The sent message
 * comes back through addMessage, which appends it and notifies ListWatcher. A reply needs the list
 * to be loaded first, because its addresses are copied from that list.
 */
package com.torbevo.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.data.MessageData;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.List;

public class MessageDetail extends BaseActivity<MessagePresenter> implements MessageContract.View, View.OnClickListener {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView sendText;
    private ImageButton sendBtn;

    private MessageDetailListAdapter adapter;
    private String threadId;
    /**
     * Read from the isInboxFolder extra; it stays false when the activity has no bundle.
     */
    private boolean isInbox = false;

    @Override
    public void showMessageList(List<MessageData> messageDataList) {

        // A new adapter replaces any earlier one each time the list is shown, and the item click
        // listener is attached to it.
        adapter = new MessageDetailListAdapter(this, isInbox);
        adapter.addAll(messageDataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(onitemclick);
        recyclerView.scrollToPosition(messageDataList.size() - 1);
    }

    @Override
    public void showMessageCount(String message) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // failing.
        Toast.makeText(MessageDetail.this,
                "" + message,
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void hideMessageCount() {

    }

    @Override
    public void addMessage(MessageData messageData) {
        // Clears the input, appends the sent message and scrolls to it, then notifies the shared
        // ListWatcher.
        sendText.setText("");
        adapter.add(messageData);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        ListWatcher.getInstance().notifyList();
    }

    @Override
    public void setPagerAdapter() {

    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        sendText = (TextView) findViewById(R.id.sendtext);
        // Passing null leaves the default text-selection action mode in place.
        sendText.setCustomSelectionActionModeCallback(null);
        sendBtn = (ImageButton) findViewById(R.id.sendBtn);
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("MESSAGE"), true);
        sendText.setHint(getLocale("POST_YOUR_MESSAGE"));
        Bundle bundle = getBundle();
        if (bundle != null) {
            threadId = bundle.getString("threadId");
            isInbox = bundle.getBoolean("isInboxFolder");
        }
        // threadId stays null when the activity was started without a bundle.
        getPresenter().fetchMessageListOfParticularThreadFromDb(this, threadId);
    }


    @Override
    public void listenerHandler(@NonNull boolean setListener) {
        super.listenerHandler(setListener);
        // The send button gets its listener whether setListener is true or false.
        sendBtn.setOnClickListener(this);
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_message_detail;
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public MessagePresenter setPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendBtn) {
            String message = sendText.getText().toString();
            // Sending is ignored until the thread is loaded and non-empty, because prepareMsgObj
            // copies the addresses from the first message.
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            // Network is checked before the text, so an offline user sees the connection message
            // even when the input is blank.
            if (Utility.hasNetwork(this)) {
                if (!Utility.isTextEmpty(message)) {
                    getPresenter().sendMessage(this, prepareMsgObj(message));
                } else {
                    showToast(getLocale("PLEASE_ENTER_MESSAGE"));
                }
            } else {
                showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
            }
        }
    }

    //TextView.OnEditorActionListener
    private final TextView.OnEditorActionListener listener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String message = v.getText().toString();
            getPresenter().sendMessage(this, prepareMsgObj(message));
            return true;
        }
        return false;
    };

    /**
     * Builds a reply addressed to the party of the first message who is not the current user. For
     * example, if attendee 7 sent the first message to the current attendee 9, the reply goes from
     * 9 to 7, with the names and emails swapped to match. If 9 had sent it, sender and receiver
     * stay as they were. The reply keeps the thread id and title, is marked read and is stamped
     * with the current UTC time.
     */
    private MessageData prepareMsgObj(String message) {
        MessageDetailListAdapter adapter = (MessageDetailListAdapter) recyclerView.getAdapter();
        MessageData data = adapter.getItem(0);
        MessageData msgData = new MessageData();
        msgData.threadId = threadId;
        msgData.title = data.title;
        msgData.content = message;
        msgData.senderId = Preferences.getInstances(this).getAttendeeId();

        // receiverId of the first message must be non-null here.
        if (data.receiverId.equals(Preferences.getInstances(this).getAttendeeId())) {

            msgData.receiverId = data.senderId;
            msgData.receiverFirstName = data.senderFirstName;
            msgData.receiverLastName = data.senderLastName;

            msgData.senderFirstName = data.receiverFirstName;
            msgData.senderLastName = data.receiverLastName;

            msgData.senderEmail = data.receiverEmail;
            msgData.receiverEmail = data.senderEmail;

        } else {

            msgData.receiverId = data.receiverId;
            msgData.receiverFirstName = data.receiverFirstName;
            msgData.receiverLastName = data.receiverLastName;

            msgData.senderFirstName = data.senderFirstName;
            msgData.senderLastName = data.senderLastName;

            msgData.senderEmail = data.senderEmail;
            msgData.receiverEmail = data.receiverEmail;

        }

        msgData.isUnread = "0";
        msgData.datetime = DateTime.getInstance().currentTimeInTimeZone("UTC");
        return msgData;
    }

    /**
     * Tapping a message opens a one-button dialog that shows its full text.
     */
    private final BaseRecyclerAdapter.OnClick<MessageData> onitemclick = (data, position) -> CustomDialog.getDialog(MessageDetail.this).singledBtnDialog(true).show(data.content);

    @Override
    public void onBackPressed() {
        // Returns result code 1 with an empty intent to whatever started this screen for a result.
        setResult(1, new Intent());
        super.onBackPressed();
        finish();
    }
}
