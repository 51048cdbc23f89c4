/*
 * One-to-one chat screen with the attendee passed in the launching intent. setUp shows progress
 * and asks the presenter for history; onHistoryFetch merges the returned messages into the adapter
 * and scrolls to the bottom once, onMessageReceived appends new messages, and the send button
 * forwards typed text to the presenter. A layout listener scrolls to the newest message whenever
 * the soft keyboard appears, and pausing the screen marks the conversation read.
 */
package com.torbevo.chat.chat_main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.customized.CustomEditText;
import com.torbevo.chat.base.ChatBaseActivity;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.List;

public class ChatActivity extends ChatBaseActivity<ChatMainPresenter> implements ChatMainContract.View {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageButton sendBtn;
    private ChatAdapter adapter;
    private CustomEditText sendText;
    /**
     * fetchHistory records whether another history page may be requested; navigateToBottom makes
     * the first history load scroll to the newest message once.
     */
    private boolean fetchHistory = true, navigateToBottom = false;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Stacks items from the bottom, so a short conversation sits just above the input field.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        sendText = (CustomEditText) findViewById(R.id.sendtext);
        sendText.stopCopyPasteOptions(true);
        sendBtn = findViewById(R.id.sendBtn);

        // Set before history arrives, so onHistoryFetch scrolls to the end on the first load.
        navigateToBottom = true;
        adapter = new ChatAdapter(this, getAttendeeId());
        recyclerView.setAdapter(adapter);

        final View contentView = this.recyclerView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Keyboard heuristic: with a 2000 px root view and a visible frame ending at 1200,
                // keypadHeight is 800, above the 300 px threshold, so the list scrolls; a 100 px
                // navigation bar stays below the threshold.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    scrollRecyclerViewToBottom(recyclerView);

                }
            }
        });
    }

    /**
     * Jumps without animation to the last item; a missing or empty adapter is skipped, so position
     * -1 is never used.
     */
    private static void scrollRecyclerViewToBottom(final RecyclerView recyclerView) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("CHAT"), true);
        showProgress(getLocale("FETCHING_HISTORY"));
        // Starts from time 0; the result comes back through onHistoryFetch, which hides the
        // progress shown above.
        getPresenter().fetchChatHistory(this, getAttendeeId(), 0);

    }

    /**
     * Reads the FriendData serialized under "data"; an intent without extras yields an empty id.
     */
    private String getAttendeeId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            FriendData data = (FriendData) bundle.getSerializable("data");
            return data.attendeeId;
        } else
            return "";
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public ChatMainPresenter setPresenter() {
        return new ChatMainPresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }


    @Override
    public void onHistoryFetch(List<ChatMessage> chatMessageList) {
        // A null list marks the end of history: existing items are redrawn, the view scrolls to
        // the bottom and fetchHistory is cleared.
        if (chatMessageList == null) {
            if (this.adapter != null)
                if (this.adapter.getItemCount() > 0)
                    adapter.notifyDataSetChanged();
        }
        if (chatMessageList == null) {
            scrollRecyclerViewToBottom(recyclerView);
            fetchHistory = false;
            hideProgress();
            return;
        }

        // Messages are merged only when the adapter is empty or the first returned timestamp
        // differs from the first shown one, so a repeat of the same page is skipped. In a
        // non-empty adapter they are inserted at the front in order: older A, B before shown C
        // give A, B, C.
        if (this.adapter.getItemCount() <= 0 || chatMessageList.get(0).timestamp != this.adapter.getItem(0).timestamp) {
            if (this.adapter.getItemCount() > 0) {
                Stream.of(chatMessageList).forEachIndexed((index, chatMessage) -> adapter.addAtChat(index, chatMessage));
            } else
                this.adapter.addAll(chatMessageList);
            fetchHistory = true;
        }
        if (navigateToBottom) {
            scrollRecyclerViewToBottom(recyclerView);
            navigateToBottom = false;
        }
        hideProgress();
        // Tells ListWatcher observers to refresh after each history load.
        ListWatcher.getInstance().notifyList();
    }

    @Override
    public void listenerHandler(@NonNull boolean add) {
        // The send button and scroll listeners are attached whatever the add flag says.
        super.listenerHandler(add);
        sendBtn.setOnClickListener(this);
        recyclerView.addOnScrollListener(recyclerScroller);

    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        // A message is appended unless its timestamp equals the last shown one, which drops a
        // repeat of the newest message; the input is cleared on each append, and the view scrolls
        // only when the list was already non-empty.
        if (adapter.getItemCount() == 0) {
            this.adapter.add(message);
            sendText.setText("");
        } else if (this.adapter.getItemCount() > 0
                && adapter.getItem(adapter.getItemCount() - 1).timestamp != message.timestamp) {
            this.adapter.add(message);
            sendText.setText("");
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

    }

    @Override
    protected void onPause() {
        // Marks the conversation read before the superclass pause runs, each time the screen
        // leaves the foreground.
        getPresenter().markChatRead(this, getAttendeeId());
        super.onPause();
    }

    private final RecyclerView.OnScrollListener recyclerScroller = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int count = adapter.getItemCount();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                if (fetchHistory) {
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.sendBtn) {
            String message = sendText.getText().toString();
            // Only non-empty text is sent, and only with a network; empty text with a network
            // shows a field error, and without a network a toast appears whatever the text. The
            // field is cleared before the presenter call.
            if (!Utility.isTextEmpty(message) && Utility.hasNetwork(this)) {
                sendText.setText("");
                getPresenter().sendMessage(this, message, getAttendeeId());
            } else if (Utility.hasNetwork(this))
                sendText.setError(getLocale("PLEASE_ENTER_MESSAGE"));
            else
                Toast.makeText(this, getLocale("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @NonNull
    public int getLayout() {
        return R.layout.layout_message_detail;
    }

}
