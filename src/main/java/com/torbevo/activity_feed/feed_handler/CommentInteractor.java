/*
 * Posts a comment optimistically. It builds a comment from the signed-in attendee's data and
 * appends it to the feed item's list. It then sends the whole item through CommentAPI. On success
 * it fills in the server ids, bumps the count, stores the item locally and notifies the listener.
 * On failure it removes an entry and reports an error message.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;

import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.activity_feed.AFStatus;
import com.torbevo.backend.apis.activity_feed.CommentAPI;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AFData;

public class CommentInteractor extends BaseInteractor implements CommentContract.Interactor {
    @Override
    public void postComment(AFData afData, String comment, Context ctx, CommentContract.OnInteraction onInteraction, boolean isFromPhotogallery) {
        // Starts the comment with id and status "0" as placeholders until the server response
        // supplies the real id. created and modified share one timestamp format.
        AFData.Comment comment1 = new AFData.Comment();
        comment1.firstName = getAttendeeInfo(ctx).firstName;
        comment1.lastName = getAttendeeInfo(ctx).lastName;
        comment1.image = getAttendeeInfo(ctx).image;
        comment1.activityId = afData.activityId;
        comment1.setComment(comment);
        comment1.attendeeId = getAttendeeId(ctx);
        comment1.status = "0";
        comment1.id = "0";
        comment1.created = DateTime.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss");
        comment1.modified = DateTime.getInstance().getCurrentTime("yyyy-MM-dd HH:mm:ss");
        // The comment is appended before the request, because the API receives the whole AFData
        // with its comment list rather than the text alone.
        afData.getCommentList().add(comment1);
        saveCommentToServer(afData, ctx, onInteraction, isFromPhotogallery);
    }

    public void saveCommentToServer(AFData afData, Context ctx, CommentContract.OnInteraction onInteraction, boolean isFromPhotogallery) {
        CommentAPI commentAPI = new CommentAPI(ctx);
        commentAPI.setListener(response -> {
            // Both the transport flag and the status string must agree. matches requires the
            // entire string to be "success" or "Success", so "SUCCESS" or "success " counts as
            // failure.
            if (response.isSuccess && ((AFStatus) response.response).status.matches("success|Success")) {
                // the newly posted comment still has id "0", so the list (sorted by id) holds it first
                AFData.Comment comment = afData.getCommentList().get(0);
                comment.id = ((AFStatus) response.response).id;
                comment.activityId = ((AFStatus) response.response).activityId;
                // The count and the local table change only on success, so a failed post leaves
                // both as they were.
                afData.commentsCount += 1;
                afData.activityId = ((AFStatus) response.response).activityId;
                if(isFromPhotogallery)
                    FeedDAO.getInstnce(ctx).updateFeed(afData,"photogallery_af");
                else
                    FeedDAO.getInstnce(ctx).updateFeed(afData,"feed_table");
                onInteraction.onCommentPosted(comment);
            } else {
                afData.getCommentList().remove(0);
                // Shows the server's failure description when one exists, otherwise the localized
                // internal-error text.
                onInteraction.showMessage(response.failure != null ? response.failure.description : getLocale(ctx, "INTERNAL_SERVER_ERROR"), 1);
            }
        });
        commentAPI.hit(new AFData[]{afData});
    }
}
