/*
 * Reads message lists from the local database and starts the network calls for messages. Results
 * are handed to an OnInteractor callback, which is the presenter. Folder choice is a string
 * comparison against MessageFragment.INBOX, and anything else means sent. refreshList does its
 * work on a new thread, then posts setPagerAdapter back to the main thread through the handler.
 */
package com.torbevo.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.InboxAPI;
import com.torbevo.backend.apis.LoadMoreAPI;
import com.torbevo.backend.apis.MarkMessageReadAPI;
import com.torbevo.backend.apis.MessageCount;
import com.torbevo.backend.apis.SendMessageAPI;
import com.torbevo.backend.apis.SentMsgAPI;
import com.torbevo.backend.db.dao.MessageDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.MessageData;

import java.util.ArrayList;
import java.util.List;

public class MessageInteractor extends BaseInteractor implements MessageContract.Interactor {

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread, not on the refresh
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grows by 3 before each load-more request, so the first request sends "13" and the second
     * sends "16".
     */
    private int offset = 10;
    private int messageCount = 0;

    @Override
    public List<MessageData> fetchMessagesList(Context context, String folder, String searchQuery) {
        List<MessageData> data;

        if (folder.equals(MessageFragment.INBOX)) {
            data = MessageDAO.getInstance(context).getInboxMsgList(searchQuery);
        } else {
            data = MessageDAO.getInstance(context).getSentMsgList(searchQuery);
        }
        return data;

    }

    @Override
    public void fetchMessages(Context context, String folder, String searchQuery, MessageContract.OnInteractor onInteractor) {

        List<MessageData> list = new ArrayList<>();
        list.addAll(fetchMessagesList(context, folder, searchQuery));
        // Nothing is passed on when the folder has no messages, so the view keeps whatever it
        // showed before.
        if (!isListEmpty(list)) {
            onInteractor.showList(list);
        }
    }

    @Override
    public void fetchMessageListOfParticularThreadFromDb(Context context, String threadId,
                                                         MessageContract.OnInteractor onInteractor) {
        List<MessageData> list = new ArrayList<>();
        list.addAll(MessageDAO.getInstance(context).getMessageListOfParticularList(threadId));
        onInteractor.showList(list);
        // Marks the thread's last listed message as read. An empty thread sends no read request
        // but still gets an empty list.
        if (!isListEmpty(list)) {
            markMessageRead(context, list.get(list.size() - 1).messageId, threadId);
        }
    }


    @Override
    public void sendMessage(Context context, MessageData messageData, MessageContract.OnInteractor onInteractor) {

        SendMessageAPI sendMessageAPI = new SendMessageAPI(context);
        sendMessageAPI.setListener(response -> {
            if (response.isSuccess) {
                onInteractor.messgeSent((MessageData) response.response);
            } else {
                // Shows the server's failure description when there is one, and otherwise the
                // localized server error text.
                onInteractor.showMessage(response.failure != null ? response.failure.description : getLocale(context, "INTERNAL_SERVER_ERROR"), 1);
            }
        });
        sendMessageAPI.hit(messageData);
    }

    @Override
    public void markMessageRead(Context context, String messageId, String threadId) {
        MarkMessageReadAPI markMessageReadAPI = new MarkMessageReadAPI(context);
        markMessageReadAPI.hit(messageId, threadId);
    }

    @Override
    public void refreshList(Context context, String folder, MessageContract.OnInteractor onInteractor) {
        // Lists the inbox, sent and count calls, which are handed together to executeOnExecutor.
        // The folder parameter is not used, so both folders are always refreshed.
        List list = new ArrayList<>();
        list.add(new InboxAPI(context));
        list.add(new SentMsgAPI(context));
        list.add(new MessageCount(context));
        new Thread(() -> {
            if (Utility.hasNetwork(context)) {
                // Local message data is cleared before the download only when a network is
                // present; offline, the cached messages remain.
                MessageDAO.getInstance(context).deleteData("messages");
                new InboxAPI(context).executeOnExecutor(list);
            } else {
                onInteractor.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), 1);
            }
            // Posted on both branches, so the progress indicator is hidden and the pager rebuilt
            // even without a network.
            handler.post(onInteractor::setPagerAdapter);
        }).start();
    }



    @Override
    public void loadMoreMsgs(Context context, String folder, MessageContract.OnInteractor onInteractor) {

        offset += 3;
        LoadMoreAPI loadMoreAPI = new LoadMoreAPI(context);
        loadMoreAPI.setListener(response -> {
            // Ignores the response and reloads the folder from the database with no search filter.
            fetchMessages(context, folder, null, onInteractor);
        });


        loadMoreAPI.hit(String.valueOf(offset));
    }


}// end of MessageInteractor class
