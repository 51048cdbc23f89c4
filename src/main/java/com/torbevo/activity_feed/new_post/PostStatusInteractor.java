/*
 * Turns a post request into an AFData feed record, sends it to the backend and, on success, stores
 * the server-assigned ids locally and closes the posting screen. Text posts go straight to
 * PostStatus. Image posts first upload the file unless it is already under the CDN base URL, then
 * go to PostImageStatus with the image name. Both paths meet in hitAPI, which writes the record to
 * the two feed tables and the status table and notifies FeedWatcher.
 */
package com.torbevo.activity_feed.new_post;

import android.app.Activity;
import android.content.Context;

import com.torbevo.activity_feed.FeedWatcher;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.activity_feed.AFAsync;
import com.torbevo.backend.apis.activity_feed.AFStatus;
import com.torbevo.backend.apis.activity_feed.PostImageStatus;
import com.torbevo.backend.apis.activity_feed.PostStatus;
import com.torbevo.backend.apis.activity_feed.UploadImage;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.backend.db.dao.StatusDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AFData;
import com.torbevo.data.StatusData;
import com.torbevo.data.TagData;

public class PostStatusInteractor extends BaseInteractor implements PostStatusContract.Interactor {

    @Override
    public void postStatus(Context context, String status,TagData tagData, PostStatusContract.OnInteraction onInteraction) {
        hitAPI(new PostStatus(context), buildData(context,status, null,null ,tagData), context, onInteraction);
    }

    @Override
    public void postImage(Context context, String imageText, String image, TagData tagData, PostStatusContract.OnInteraction onInteraction) {
        // An image already under the CDN base URL, such as a prefilled photo gallery tag, is
        // posted by its full URL. Anything else is uploaded first and then posted by the
        // large_image name the server returns.
        if (image.startsWith("http://cdn.example/main/"))
            postImageStatus(context, imageText, image, tagData, onInteraction);
        else {
            UploadImage uploadImage = new UploadImage(context);
            uploadImage.setListener(result -> {
                if (result.isSuccess) {
                    postImageStatus(context, imageText, ((AFStatus) result.response).large_image, tagData, onInteraction);
                } else {
                    onInteraction.hideProgress();
                    onInteraction.showMessage(getLocale(context, "ERROR_IN_SHARING_POST"), 1);

                }
            });
            // The caption travels as the second element of the upload request.
            uploadImage.uploadImage(new String[]{image, imageText});

        }
    }

    private void hitAPI(AFAsync<AFData, AFStatus> afAsync, AFData afData,Context context, PostStatusContract.OnInteraction onInteraction) {
        afAsync.setListener(result -> {
            // Success needs both a successful call and a status of exactly "success" or "Success",
            // since matches checks the whole string.
            if (result.isSuccess && ((AFStatus) result.response).status.matches("success|Success")) {
                onInteraction.showMessage(((AFStatus) result.response).description, 1);
                // The record is built before the server replies, so the returned activityId and id
                // are copied into both the feed record and its StatusData before they are saved.
                afData.activityId = ((AFStatus) result.response).activityId;
                afData.typeId = ((AFStatus) result.response).id;
                afData.statusData.id = ((AFStatus) result.response).id;
                afData.statusData.activityId = ((AFStatus) result.response).activityId;
                FeedDAO.getInstnce(context).updateFeed(afData, "feed_table");
                FeedDAO.getInstnce(context).updateFeed(afData, "my_feed_table");
                StatusDAO.getInstance(context).updateFeed(afData.statusData,"status_table");
                FeedWatcher.getInstance().updateStatus(afData);
                ((Activity) context).finish();
            } else {
                // Any failure, including a non-success status string, hides the progress and shows
                // a localized error.
                onInteraction.hideProgress();
                onInteraction.showMessage(getLocale(context, "ERROR_IN_SHARING_POST"), 1);
            }
        });
        afAsync.hit(new AFData[]{afData});
    }

    private AFData buildData(Context context, String status,String caption, String image ,TagData tagData) {
        AFData afData = new AFData();
        // A null image makes this a plain status and anything else a postimage. The same choice is
        // made for StatusData below.
        afData.type = (image == null) ? "status" : "postimage";
        afData.modified = DateTime.getInstance().currentTime();
        afData.firstName = getAttendeeInfo(context).firstName;
        afData.lastName = getAttendeeInfo(context).lastName;
        afData.profileImage = getAttendeeInfo(context).image;
        afData.likerAttendeeId = "";
        afData.typeName = "";
        afData.commentsCount = 0;
        afData.likesCount = 0;
        afData.currentUserLiked = 0;
        StatusData sd = new StatusData();
        sd.type = (image == null) ? "status" : "postimage";
        sd.status = status;
        sd.image = image;
        sd.caption=caption;
        sd.attendeeId = getAttendeeId(context);
        sd.created = DateTime.getInstance().currentTime();
        sd.modified = DateTime.getInstance().currentTime();
        sd.attendeeName = getAttendeeInfo(context).firstName + " " + getAttendeeInfo(context).lastName;
        sd.attendeeImage = getAttendeeInfo(context).image;

        // The tag fields stay unset when no check-in was chosen.
        if (tagData != null) {
            sd.tagId = tagData.tagId;
            sd.tagType = tagData.tagType;
            sd.tagName = tagData.tagName;
        }
        afData.statusData = sd;
        return afData;
    }

    private void postImageStatus(Context context,String captionText, String image, TagData tagData, PostStatusContract.OnInteraction onInteraction) {
        // Image posts pass the text as caption and leave status null, the reverse of postStatus.
        hitAPI(new PostImageStatus(context), buildData(context,null,captionText, image,tagData), context, onInteraction);
    }
}
