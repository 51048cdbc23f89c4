/*
 * Shows exhibitor records in a list with sticky section headers. The work of filling each row is
 * handed to SetExhibitorData, which is configured with this adapter, the image setting and a
 * localized booth label.
 */
package com.torbevo.exhibitor;

import android.content.Context;
import android.view.View;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.ExhibitorData;
import com.mtssxdbc.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class ExhibitorAdapter extends BaseStickyAdapter<ExhibitorData, BaseStickyAdapter.ExhibitorHolder> {
    private boolean showExhibitorImage = true;
    /**
     * Default booth label, replaced in the constructor by the BOOTH value from the locale table.
     */
    private String boothLocale = "Booth: ";

    public ExhibitorAdapter(Context context) {
        super(context);
        boothLocale = LocaleDAO.getInstance(context).getValue("BOOTH");
    }

    public ExhibitorAdapter(Context context, String showExhibitorImage) {
        this(context);
        // The flag is true only when the passed string equals "n" exactly, with case counted; a
        // null string throws here.
        this.showExhibitorImage = showExhibitorImage.equals("n") ;
    }


    @Override
    protected ExhibitorHolder getViewHolder(View view, int viewType) {
        return new ExhibitorHolder(view);
    }



    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, ExhibitorData exhibitorData) {

        // A new helper is built for each bound row, so its adapter, image and label settings are
        // applied fresh on every bind.
        SetExhibitorData<BaseStickyAdapter> setExhibitorData = new SetExhibitorData<>(getContext());
        setExhibitorData.setAdapter(ExhibitorAdapter.this);
        setExhibitorData.setShowExhibitorImage(showExhibitorImage).setBoothLocale(boothLocale)
                .setData(exhibitorData, (ExhibitorHolder) holder);

    }

    @Override
    protected int getLayout(int viewType) {
        return R.layout.layout_sponsor_list_child;
    }


}
