/*
 * Binds one `ExhibitorData` to a sticky-list row: its name, a booth label hidden when the location
 * is empty, an optional image, and a star showing favorite state. Tapping the star flips `isFav`
 * on the bound object, shows a localized toast, saves 1 or 0 through `ExhibitorDAO`, and then
 * rebinds the list so the icon updates. Both setters return this so they can be chained after
 * construction.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.setData.SetDataSticky;
import com.torbevo.data.ExhibitorData;
import com.mtssxdbc.R;

/**
 * Sticky list binder for exhibitor rows.
 */

public class SetExhibitorData<T> extends SetDataSticky<ExhibitorData, BaseStickyAdapter.ExhibitorHolder, T> {
    /**
     * On by default; `setShowExhibitorImage` can turn image loading off.
     */
    boolean showExhibitorImage=true;
    private Context mContext;
    /**
     * Label prefix for the booth line; `setBoothLocale` can replace it.
     */
    private String boothLocale="Booth";
    public SetExhibitorData(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public void setData(ExhibitorData data, BaseStickyAdapter.ExhibitorHolder holder) {
        holder.name.setText(data.name);
        holder.booth.setVisibility(View.VISIBLE);
        // Example: the label "Booth" and location "A12" give "Booth: A12"; `INVISIBLE` below keeps
        // the row's layout space when the location is empty.
        holder.booth.setText(boothLocale+": "+data.location);
        if(Utility.isTextEmpty(data.location)){
            holder.booth.setVisibility(View.INVISIBLE);
        }
        if(showExhibitorImage) {
            // The image URI is made by appending `data.image` to a fixed base address.
            Uri imgUri=Uri.parse("https://api.example/conf/v1/main" +data.image);
            holder.img.setImageURI(imgUri);
        }
        holder.rightBtn.setVisibility(View.VISIBLE);
        // A favorite shows a yellow star with an orange filter; a non-favorite shows a white star
        // tinted black.
        if (data.isFav) {
            holder.rightBtn.setImageResource(R.drawable.star_yellow);
            holder.rightBtn.setColorFilter(Color.parseColor("#ee9d20"));
        } else {
            holder.rightBtn.setImageResource(R.drawable.star_white);
            holder.rightBtn.setColorFilter(Color.BLACK);
        }

        // The listener captures this bind's `data`, so each tap toggles the object the row
        // currently shows.
        holder.rightBtn.setOnClickListener((btn) -> {
            if (data.isFav) {
                data.isFav = false;
                Toast.makeText(getContext(), LocaleDAO.getInstance(getContext()).getValue("REMOVED_FROM_FAV"), Toast.LENGTH_SHORT).show();
                ExhibitorDAO.getInstance(getContext()).likeUnlikeExhb(data.exhibitorId, 0);
            } else {
                data.isFav = true;
                Toast.makeText(getContext(), LocaleDAO.getInstance(getContext()).getValue("ADDED_TO_FAV"), Toast.LENGTH_SHORT).show();
                ExhibitorDAO.getInstance(getContext()).likeUnlikeExhb(data.exhibitorId, 1);
            }
            // Rebinding every row lets the star redraw from the new `isFav` value.
            notifyDataSetChanged();
        });

    }
    public SetExhibitorData setShowExhibitorImage(boolean showExhibitorImage) {
        this.showExhibitorImage = showExhibitorImage;
        return this;
    }

    public SetExhibitorData setBoothLocale(String boothLocale){
        this.boothLocale=boothLocale;
        return  this;
    }
}
