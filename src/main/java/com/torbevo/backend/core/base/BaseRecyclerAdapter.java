/*
 * Keeps the rows in one in-memory list and tells the RecyclerView about each change: the add,
 * remove and replace methods edit the list and then fire the matching notify call, so the list and
 * the view stay in step. Views are made by inflating getLayout(viewType) and wrapping the result
 * through the subclass's getViewHolder. The two nested decorations set the spacing and dividers
 * between rows.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter of the app: holds the items, inflates getLayout(viewType) and binds it through
 * getViewHolder; subclasses bind the rows (sibling of BaseStickyAdapter for lists without sections).
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    /**
     * Live row store. Code that edits it through getList skips the notify calls, so the view does
     * not learn of those changes.
     */
    private final List<T> list = new ArrayList<>();
    /**
     * Only stored here and handed out by getListener; nothing in this class calls it.
     */
    private OnClick<T> mListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract VH getViewHolder(View view, int viewType);

    public abstract int getLayout(int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are read against it.
        return getViewHolder(LayoutInflater.from(context).inflate(getLayout(viewType), parent, false), viewType);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    public int getPosition(T item) {
        return list.indexOf(item);
    }

    public void addAll(Collection<? extends T> items) {
        list.addAll(items);
        // One full refresh rather than a ranged insert, so existing rows rebind too.
        notifyDataSetChanged();
    }

    public void add(T item) {
        list.add(item);
        // The new item is the last one, so its index is size - 1: after adding to a list of 3,
        // that is index 3.
        notifyItemInserted(list.size() - 1);
    }

    public void add(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void addAt(int position, T item) {
        add(position, item);
    }

    /** Older chat history goes in at the top. */
    public void addAtChat(int position, T item) {
        add(position, item);
    }

    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(T item) {
        // indexOf matches by equals and finds the first equal item; when none is found the list is
        // left alone.
        int position = list.indexOf(item);
        if (position >= 0)
            remove(position);
    }

    public void replaceElement(int position, T item) {
        list.set(position, item);
        notifyItemChanged(position);
    }

    public void setOnClickListener(OnClick<T> listener) {
        this.mListener = listener;
    }

    public OnClick<T> getListener() {
        return mListener;
    }

    protected void setImage(String firstName, String lastName, String image, TextView initials, SimpleDraweeView imageView, boolean hideImage) {
        Utility.setImage(firstName, lastName, image, initials, imageView, hideImage);
    }

    public interface OnClick<T> {
        void onClick(T data, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Space (dp) below every row, and above the first one when includeEdge. */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final boolean includeEdge;

        public SpaceDecoration(int space, boolean includeEdge) {
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Converts dp to pixels and truncates: space 8 at density 1.5 gives 12 px, and 5 at
            // 1.5 gives 7.
            int px = (int) (space * view.getResources().getDisplayMetrics().density);
            outRect.bottom = px;
            if (includeEdge && parent.getChildAdapterPosition(view) == 0)
                outRect.top = px;
        }
    }

    /** The theme's list divider between rows. */
    public static class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
        public DividerItemDecoration(Context context, int orientation) {
            super(context, orientation);
        }
    }
}
