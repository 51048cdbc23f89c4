// Small working replacement for org.zakariya.stickyheaders.StickyHeaderLayoutManager (not served by
// any registry): lays SectioningAdapter's headers and items out as a vertical list; headers scroll
// with their items instead of sticking.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        super(null);
    }
}
