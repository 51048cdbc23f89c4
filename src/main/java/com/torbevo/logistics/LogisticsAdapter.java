/*
 * Binds Link rows for the logistics list. Each row shows the link's name, an icon picked from the
 * url's extension or from words in the url, an arrow on link-like rows, and view and download
 * buttons for extensions that Utility.isValidType accepts. The two buttons pass the item at that
 * position to a DocumentController built with the given class. A tap on the row itself first
 * checks storage permissions, and only then passes the Link to the listener set on the adapter.
 * showBtns can hide the buttons on every row and is read at bind time.
 */
package com.torbevo.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DocumentController;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.data.Link;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends BaseRecyclerAdapter<Link, LogisticsAdapter.Holder> {
    /**
     * Handles view and download taps; created once per adapter from the context and class given to
     * the constructor.
     */
    DocumentController controller;
    private Class<?> cls;
    /**
     * Read in onBindViewHolder, so a change affects only rows bound afterwards.
     */
    private boolean showBtns = true;
    private boolean forLiveFeed = false;

    public LogisticsAdapter(Context context, Class<?> cls) {
        super(context);
        this.cls = cls;
        controller = new DocumentController(getContext(), cls);
    }


    @Override
    public Holder getViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public int getLayout(int viewType) {
        return R.layout.layout_logistics_child;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.fileNameTxt.setText(getItem(position).name);

        // The lambdas capture the position at bind time and call getItem again on each tap, so
        // they read whatever item is at that index then.
        holder.viewBtn.setOnClickListener(v -> handleResourceView(position));
        holder.downloadBtn.setOnClickListener(v -> handleDownloadResource(position));

        String ext = MimeTypeMap.getFileExtensionFromUrl(getItem(position).url);
        // The arrow is hidden first because row views are recycled; only the link-like branches
        // below show it again.
        holder.arrowNext.setVisibility(View.GONE);


        // Document extensions pick their own icon and keep the arrow hidden. For example,
        // "report.xlsx" gives ext "xlsx" and the Excel icon.
        if (ext.equalsIgnoreCase("pdf")) {
            holder.resourceImage.setImageResource(R.drawable.ic_pdf);
        } else if (ext.equalsIgnoreCase("ppt")) {
            holder.resourceImage.setImageResource(R.drawable.ic_ppt);

        } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
            holder.resourceImage.setImageResource(R.drawable.ic_doc_file_format);

        } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
            holder.resourceImage.setImageResource(R.drawable.ic_excel);
        } else {
            // Without a known document extension, the url text picks the icon. Only the linkedin
            // check lowercases the url; the others match exact lowercase substrings.
            if (getItem(position).url.contains("youtube")) {
                holder.arrowNext.setVisibility(View.VISIBLE);
                holder.resourceImage.setImageResource(R.drawable.youtube);
            } else if (getItem(position).url.contains("facebook")) {
                holder.arrowNext.setVisibility(View.VISIBLE);
                holder.resourceImage.setImageResource(R.drawable.ic_fb_icon);
            } else if (getItem(position).url.contains("twitter")) {
                holder.arrowNext.setVisibility(View.VISIBLE);
                holder.resourceImage.setImageResource(R.drawable.twitter);
            } else if (getItem(position).url.toLowerCase().contains("linkedin")) {
                holder.resourceImage.setImageResource(R.drawable.linkedin);
                holder.arrowNext.setVisibility(View.VISIBLE);
            } else if (getItem(position).url.contains("instagram")) {
                holder.resourceImage.setImageResource(R.drawable.insta);
                holder.arrowNext.setVisibility(View.VISIBLE);
            } else {
                holder.resourceImage.setImageResource(R.drawable.web_icon);
                holder.arrowNext.setVisibility(View.VISIBLE);
            }
        }
        // This is a substring test on the extension, so an extension such as "shtml" also shows
        // the arrow.
        if (ext.contains("com") || ext.contains("html")) {
            holder.arrowNext.setVisibility(View.VISIBLE);
        }

        // Both branches are needed because a recycled row may still carry the other visibility.
        // Buttons show only when the extension is valid and showBtns is true.
        if (!Utility.isValidType(ext) || !showBtns) {
            holder.buttons.setVisibility(View.GONE);

        } else {
            holder.buttons.setVisibility(View.VISIBLE);
        }

    }

    private void handleResourceView(int pos) {
        controller.viewResource(getItem(pos));
    }

    private void handleDownloadResource(int pos) {
        controller.downloadResource(getItem(pos));
    }

    public void showBtns(boolean show) {
        this.showBtns = show;
    }

    private static final int REQUEST_CODE_FOR_PERMISSION = 2;

    /**
     * Returns true when no storage permission is missing. Otherwise it asks for write and read
     * external storage with request code 2 and returns false, which drops the row tap, so the user
     * has to tap again after granting.
     */
    private boolean checkPermissionAPI23() {

        List<String> permissions = new ArrayList<>();
        boolean isMarshMallow = false;
        // The adapter's context must be an Activity for these casts; the fragment passes
        // getActivity().
        if (Permissions.getInstance().checkReadWritePermissions((Activity) getContext()).permissions.size() > 0) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            isMarshMallow = true;
        }

        if (isMarshMallow) {
            Permissions.getInstance().addPermission(permissions).askForPermissions((Activity) getContext(), REQUEST_CODE_FOR_PERMISSION);
            return false;
        } else {
            return true;
        }
    }

    public class Holder extends BaseViewHolder implements View.OnClickListener {
        public TextView fileNameTxt;
        public LinearLayout buttons;
        private ImageView resourceImage;
        private ImageView arrowNext;
        private ImageButton viewBtn;
        private ImageButton downloadBtn;
        public RelativeLayout logisticLayout;

        public Holder(View itemView) {
            super(itemView);
            resourceImage = (ImageView) itemView.findViewById(R.id.resource_image);
            arrowNext = (ImageView) itemView.findViewById(R.id.arrowNext);
            fileNameTxt = (TextView) itemView.findViewById(R.id.map_name);
            buttons = (LinearLayout) itemView.findViewById(R.id.buttonLayout);
            viewBtn = (ImageButton) itemView.findViewById(R.id.resourceViewbutton);
            downloadBtn = (ImageButton) itemView.findViewById(R.id.resourceDownloadbutton);
            logisticLayout = (RelativeLayout) itemView.findViewById(R.id.logistic_child_layout);
            // The whole row is the click target; the view and download buttons get their own
            // listeners in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (checkPermissionAPI23()) {
                // A row that is being removed, or that is not yet laid out after a data change,
                // reports NO_POSITION, and the tap is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The adapter's listener must be set before any tap, as it is called with no null
                // check.
                getListener().onClick(getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
