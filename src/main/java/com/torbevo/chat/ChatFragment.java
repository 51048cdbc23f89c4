/*
 * Shows the chat friend list, either recent chats or all contacts depending on the fragment's
 * argument, and replaces it with a notice while the user's attendee account is hidden. Friends are
 * fetched through ChatPresenter on resume and on every search. Each result arrives in
 * onFriendFetch, which builds a new adapter sorted by newest time first. Incoming messages,
 * request changes and presence updates refresh the whole list or a single row, and the message and
 * request paths also call ListWatcher.notifyList.
 */
package com.torbevo.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.annimon.stream.IntStream;
import com.annimon.stream.OptionalInt;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.chat.base.ChatBaseFragment;
import com.torbevo.chat.base.ChatPresenter;
import com.torbevo.chat.base.Request;
import com.torbevo.chat.chat_main.ChatActivity;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.FriendData;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows the list of chat friends, either recent chats or all contacts
 */
public class ChatFragment extends ChatBaseFragment<ChatPresenter> implements ChatContract.View {

    private RecyclerView recyclerView;
    private TextView unhideLiteral, emptyView;
    private FriendAdapter adapter;
    /**
     * Starts as true and is replaced from the argument in setUp; it is passed to every friend
     * fetch to choose between recent chats and all contacts.
     */
    private boolean isForRecent = true;
    /**
     * Holds the last search text so that onResume repeats the same search; it stays null until
     * setSearch is called.
     */
    private String queryText;

    private final BaseRecyclerAdapter.OnClick<FriendData> onClick = (item, position) -> {
        // A friend request received from this person opens the request dialog instead of the chat;
        // any other item opens ChatActivity with the friend under "data".
        if (!item.isFriend && item.reqStatus.equalsIgnoreCase("received")) {
            showChatRequestDialog(getPresenter().getAttendee(getActivity(), item.attendeeId), Request.RECEIVED);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            goToNextScreen(ChatActivity.class, bundle);
        }

    };

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        unhideLiteral = view.findViewById(R.id.unhideLiteral);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new BaseRecyclerAdapter.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setUp() {


        //this attendee is hidden
        if (Utility.isAttendeeHidden(getActivity())) {
            getView().findViewById(R.id.containerUnhideAttendee).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            unhideLiteral.setText(getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"));
        } else {
            getView().findViewById(R.id.containerUnhideAttendee).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Reads the boolean stored under the ChatMainContract.ALL key, which is "CONTACTS".
            isForRecent = getArguments().getBoolean(ChatMainContract.ALL);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the fetch again with the saved query, so returning to the screen keeps the current
        // filter.
        getPresenter().fetchFriends(getActivity(), false, queryText, isForRecent);
    }

    public void setSearch(String text) {
        queryText = text;
        // Stores the text first so that a later onResume fetches with the same filter.
        getPresenter().fetchFriends(getActivity(), false, text, isForRecent);
    }

    @Override
    public ChatPresenter setPresenter() {
        return new ChatPresenter(this);
    }

    @Override
    public void onFriendFetch(List<FriendData> friendData) {
        super.onFriendFetch(friendData);
        //this attendee is hidden
        if (Utility.isAttendeeHidden(getActivity())) {
            getView().findViewById(R.id.containerUnhideAttendee).setVisibility(View.VISIBLE);
            unhideLiteral.setText(getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"));
            recyclerView.setVisibility(View.GONE);
        } else {
            // An empty result shows the localized no-data text in place of the list.
            if (friendData.size() == 0) {
                emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                //all and recent fragment defination
                if (isForRecent) {
                    // The recent list and the all list use different adapter constructors; the all
                    // list passes 0.
                    adapter = new FriendAdapter(getActivity());
                } else {
                    adapter = new FriendAdapter(getActivity(), 0);
                }
                adapter.setOnClickListener(onClick);
                recyclerView.setAdapter(adapter);
                // Sorts the fetched list in place with the newest time first; for example, times 9
                // and 4 end up as 9 then 4.
                Collections.sort(friendData, (element1, element2) -> element2.time.compareTo(element1.time));
                adapter.addAll(friendData);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void pressence() {
        super.pressence();
        // A presence change runs setUp again to apply the current hidden state and list mode.
        setUp();
    }

    @Override
    public void onMessageReceived(ChatMessage msg) {
        final FriendData data = getPresenter().findFriend(getActivity(), msg.publisher);
        // Finds the row whose attendee id matches the sender; when no adapter exists yet, the
        // result is empty and nothing is replaced.
        final OptionalInt oi = adapter == null ? OptionalInt.empty() : IntStream.range(0, adapter.getList().size())
                .filter(i -> adapter.getItem(i).attendeeId.equals(data.attendeeId))
                .findFirst();
        if (oi.isPresent()) {
            // Only the first matching row is replaced with the freshly loaded friend; a sender who
            // is not in the list is not added.
            adapter.replaceElement(oi.getAsInt(), data);
        }
        ListWatcher.getInstance().notifyList();
    }

    @Override
    public void onRequestSentOrAccept(Request request) {
        super.onRequestSentOrAccept(request);
        // Calls onResume to fetch the list again with the current query and mode.
        onResume();
        ListWatcher.getInstance().notifyList();
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }
}
