/*
 * Does the network work for the message board screens: fetching posts, sending a like toggle and
 * posting a comment. Each request goes through an API object whose listener reports back to a
 * MessageBoardContract.OnInteractor. fetchList also replaces the locally stored board in
 * MesassageBoardDao when the server returns posts. Both the success and failure callbacks clear
 * progress, either directly or through showList.
 */
package com.torbevo.messageboard;

import android.content.Context;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.MessageBoardAPI;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.MesassageBoardDao;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.Data;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardInteractor extends BaseInteractor implements MessageBoardContract.Interactor {
    @Override
    public void fetchList(Context context, MessageBoardContract.OnInteractor listener) {
        // Offline, no request is sent. An empty list plus a connectivity message are delivered,
        // and the presenter's showList still clears the view's progress.
        if (Utility.hasNetwork(context)) {
            MessageBoardAPI api = new MessageBoardAPI(context);
            api.setListener(response -> {
                if (response.isSuccess) {
                    listener.hideProgress();
                    // Only a non-empty result replaces the stored board, by deleting "board_table"
                    // and then inserting the new list. An empty result leaves the stored posts as
                    // they are.
                    if (!isListEmpty((List) ((Data) response.response).list)) {
                        MesassageBoardDao.getInstance(context).deleteData("board_table");
                        MesassageBoardDao.getInstance(context).insert((List) ((Data) response.response).list);
                        listener.showList((List) ((Data) response.response).list);
                    } else
                        listener.showList(new ArrayList<>());
                } else {
                    listener.hideProgress();
                    listener.showList(new ArrayList<>());
                    // Uses the server's failure description when there is one, otherwise the
                    // localized INTERNAL_SERVER_ERROR text.
                    listener.showMessage(response.failure != null ? response.failure.description : getLocale(context, "INTERNAL_SERVER_ERROR"), Toast.LENGTH_SHORT);
                }
            });
            api.hit();
        } else {
            listener.showList(new ArrayList<>());
            listener.showMessage(getLocale(context, "PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void addLike(Context context, String messageId, String likeValue, MessageBoardContract.OnInteractor listener) {
        // This method does no network check of its own; the detail screen checks before calling.
        LikeMessageApi api = new LikeMessageApi(context, messageId, likeValue);
        api.setListener(response -> {
            if (response.isSuccess) {
                listener.hideProgress();
                // Passes the server's success string through unchanged. The detail screen reads
                // "0" as an unlike.
                listener.onLikeAdded(((Status) response.response).success);
            } else {
                listener.hideProgress();
                listener.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), Toast.LENGTH_SHORT);
            }
        });
        api.hit();
    }

    @Override
    public void addComment(Context context, String messageId, String comment, MessageBoardContract.OnInteractor listener) {
        CommentMessageApi api = new CommentMessageApi(context, messageId, comment);
        api.setListener(response -> {
            if (response.isSuccess) {
                listener.hideProgress();
                // The comment screen treats a success value of "1" as an accepted comment.
                listener.onCommentAdded(((Status) response.response).success);
            } else {
                listener.hideProgress();
                listener.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), Toast.LENGTH_SHORT);
            }
        });
        api.hit();
    }
}
