// Small working replacement for org.zakariya.stickyheaders.SectioningAdapter (not served by any
// registry): sections with an optional header and their items laid out as one RecyclerView list,
// with real section, header and item positions. Only the members the app calls.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int section;
        int positionInSection;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public int getPositionInSection() {
            return positionInSection;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    // one entry per adapter position: {section, position in section or -1 for the header}
    private List<int[]> positions;

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
    }

    public void notifyAllSectionsDataSetChanged() {
        positions = null;
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        // When any one section changes, this stub rebuilds the whole position list and redraws
        // every row; the library notifies only the rows of that section.
        notifyAllSectionsDataSetChanged();
    }

    private List<int[]> positions() {
        if (positions == null) {
            positions = new ArrayList<>();
            for (int s = 0; s < getNumberOfSections(); s++) {
                if (doesSectionHaveHeader(s)) positions.add(new int[]{s, -1});
                for (int i = 0; i < getNumberOfItemsInSection(s); i++) positions.add(new int[]{s, i});
            }
        }
        return positions;
    }

    @Override
    public int getItemCount() {
        return positions().size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = positions().get(position);
        return p[1] < 0 ? TYPE_HEADER : TYPE_ITEM | (getSectionItemUserType(p[0], p[1]) << 8);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are always created and bound with type 0 here, whereas the library takes each
        // header's type from getSectionHeaderUserType.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, viewType >> 8);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] p = positions().get(position);
        holder.section = p[0];
        holder.positionInSection = p[1];
        if (p[1] < 0) onBindHeaderViewHolder((HeaderViewHolder) holder, p[0], 0);
        else onBindItemViewHolder((ItemViewHolder) holder, p[0], p[1], getSectionItemUserType(p[0], p[1]));
    }
}
