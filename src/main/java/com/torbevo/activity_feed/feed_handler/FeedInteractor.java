/*
 * Supplies feed pages and deletions to the presenter through FeedContract.OnInteraction callbacks.
 * A null cursor means a first page read from the local FeedDAO, with a placeholder entry for a
 * type that has no stored feed yet. A non-null cursor calls PaginationAPI first and then reads the
 * next page from the database. deleteFeed calls DeleteFeedAPI and removes the local row only after
 * the server reports success.
 */
package com.torbevo.activity_feed.feed_handler;

import android.content.Context;

import com.annimon.stream.function.Consumer;
import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.FeedContract;
import com.torbevo.backend.apis.activity_feed.DeleteFeedAPI;
import com.torbevo.backend.apis.activity_feed.PaginationAPI;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.db.dao.FeedDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.AFData;
import com.torbevo.data.StatusData;

import java.util.ArrayList;
import java.util.List;

public class FeedInteractor extends BaseInteractor implements FeedContract.Interactor {

    @Override
    public void fetchList(Context context, String cursor, boolean isAllFeed, String type, String typeId, String typeName, FeedContract.OnInteraction onInteraction, boolean isOnPull) {
        // No cursor means the first page, which comes from the database only, with no network
        // call.
        if (cursor == null) {
            List<AFData> feedList = new ArrayList<>();

            if (isOnPull) {
                feedList.addAll(getFeedFromDb(context, cursor, isAllFeed, type, typeId, true));
            } else {
                feedList.addAll(getFeedFromDb(context, cursor, isAllFeed, type, typeId, false));
            }

            // When a type-specific feed has no stored entries, a placeholder built from typeName
            // and typeId is inserted at index 0.
            if (typeId != null && (!FeedDAO.getInstnce(context).isTypeFeedExists(typeId))) {
                AFData data = new AFData().getAFObj(context);
                data.type = typeName;
                data.typeId = typeId;
                StatusData statusData = new StatusData().getStatus(context);
                statusData.type = typeName;
                statusData.id = typeId;
                data.statusData = statusData;
                feedList.add(0, data);
            }
            onInteraction.onListFetch(feedList);
        } else {
            fetchNextFeeds(context, cursor, isAllFeed, type, onInteraction);
        }


    }

    @Override
    public void deleteFeed(Context context, AFData data, Consumer<Boolean> consumer, FeedContract.OnInteraction onInteraction) {
        DeleteFeedAPI feedAPI = new DeleteFeedAPI(context);
        feedAPI.setListener(apiResponse -> {
            // Success needs both a successful call and a status of exactly "success" or "Success";
            // anything else reports failure to both the consumer and the presenter.
            if (apiResponse.isSuccess && ((Status) apiResponse.response).status.matches("success|Success")) {
                // The local row is removed only after the server confirms, so a failed delete
                // leaves the stored feed unchanged.
                FeedDAO.getInstnce(context).deleteFeed(data);
                consumer.accept(true);
                onInteraction.onElementDeleted(context, true);
            } else {
                consumer.accept(false);
                onInteraction.onElementDeleted(context, false);
            }
        });
        feedAPI.hit(data);
    }


    private List<AFData> getFeedFromDb(Context context, String cursor, boolean isAllFeed, String type, String typeId, boolean isOnPull) {
        // A non-null typeId switches the query to "feed_table" instead of the given type.
        return FeedDAO.getInstnce(context).fetchFeedList((typeId != null) ? "feed_table" : type, cursor, isAllFeed, typeId, isOnPull);
    }

    private void fetchNextFeeds(Context context, String cursor, boolean isAllFeed, String type, FeedContract.OnInteraction onInteraction) {
        PaginationAPI feedAPI = new PaginationAPI(context);
        feedAPI.setListener(apiResponse -> {
            // The page is read from the database after the API responds, using the same cursor. It
            // is delivered only if the call succeeded, returned a body and the page is non-empty;
            // otherwise pagination is stopped.
            List<AFData> next = FeedDAO.getInstnce(context).fetchFeedList(type, cursor, isAllFeed,null, false);
            if (apiResponse.isSuccess && apiResponse.response !=null && !next.isEmpty()){
                Utility.loge("size",next.size()+"");
                onInteraction.onListFetch(next);
            }
            else
                onInteraction.stopPaginatino();

        });
        feedAPI.hit(type, cursor);
    }
}
