/*
 * Reuses LogisticsAdapter rows to show each downloaded Link as a two-line label with bold parts
 * and hides the row's buttons.
 */
package com.torbevo.download;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.torbevo.Utils.Utility;
import com.torbevo.data.Link;
import com.torbevo.logistics.LogisticsAdapter;

public class DownloadListAdapter extends LogisticsAdapter {
    public DownloadListAdapter(Context context, Class<?> clazz) {
        super(context, clazz);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The parent binds the row first, and this method then replaces its text and hides its
        // buttons.
        super.onBindViewHolder(holder, position);
        final Link data = getItem(position);
        String str = Utility.capitalize(data.type) + ": " + data.typeName + "\n" + "Document Name: " + data.name;
        SpannableString ss = new SpannableString(str);
        // The first bold span covers data.type.length() + 1 characters from the start.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, data.type.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int linkLength = 1 + data.type.length() + 1 + data.typeName.length();
        // The second bold span begins at an offset computed from the type and typeName lengths and
        // runs 15 characters, the length of "Document Name: ".
        ss.setSpan(new StyleSpan(Typeface.BOLD), linkLength, linkLength + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.fileNameTxt.setText(ss);
        holder.buttons.setVisibility(View.GONE);
    }

}
