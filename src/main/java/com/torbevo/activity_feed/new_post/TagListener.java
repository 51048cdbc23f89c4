/*
 * A process-wide broadcaster passes a chosen check-in tag to every screen registered for it, here
 * CheckInActivity and PostStatusActivity.
 */
package com.torbevo.activity_feed.new_post;

import com.annimon.stream.Stream;
import com.torbevo.data.TagData;

import java.util.ArrayList;
import java.util.List;

public class TagListener {
    private static TagListener mTagListener = new TagListener();
    private List<TagInt> listenerList = new ArrayList<>();
    public interface TagInt {
        void setTag(TagData tagData);
    }
    private TagListener() {

    }

    public static TagListener getInstance() {
        return mTagListener;
    }

    public void registerListener(TagInt tagInt) {
        // Duplicate registrations are kept, and unregister removes one entry per call.
        listenerList.add(tagInt);
    }

    public void unregister(TagInt tagInt) {
        if (listenerList.contains(tagInt))
            listenerList.remove(tagInt);
    }
    public void setTag(TagData tagData) {
        // Listeners are notified in registration order on the calling thread.
        Stream.of(listenerList).forEach(TagInt-> {
            TagInt.setTag(tagData);
        });
    }
}
