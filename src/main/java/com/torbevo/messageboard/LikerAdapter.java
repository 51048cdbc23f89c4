/*
 * Lists the attendees who liked a message. Each row shows a name, an avatar and a title/company
 * line, and it reuses the speaker-list row layout and view ids. The order of the name parts
 * follows the event's stored "name_order" setting.
 */
package com.torbevo.messageboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.data.MessageBoardData;
import com.mtssxdbc.R;

public class LikerAdapter extends BaseRecyclerAdapter<MessageBoardData.Like, LikerAdapter.LikeHolder> {

    public LikerAdapter(Context context) {
        super(context);
    }

    @Override
    public LikeHolder getViewHolder(View view, int layout) {
        return new LikeHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeHolder holder1, int position) {
        StringBuilder name = new StringBuilder();
        // Any stored value other than "firstname_lastname" selects the surname-first format.
        boolean nameOrder = EventDAO.getInstance(getContext()).getValue("name_order").equals("firstname_lastname");
        if(nameOrder)
        {
            // With "Ann" and "Lee" this gives "Ann Lee".
            name.append(getItem(position).firstName).append(" ").append(getItem(position).lastName);
        }
        else
        {
            // In surname-first mode, "Ann"/"Lee" becomes "Lee, Ann", and a blank first name gives
            // just "Lee", with no dangling comma.
            if(getItem(position).firstName.trim().equalsIgnoreCase("")) name.append(getItem(position).lastName);
            else name.append(getItem(position).lastName).append(", ").append(getItem(position).firstName);
        }

        holder1.heading.setText(name);
        Utility.setImage(getItem(position).firstName, getItem(position).lastName, getItem(position).image, holder1.initials_textView, holder1.img, false);
        String titleTrim = getItem(position).title.trim();
        String companyTrim = getItem(position).company.trim();
        StringBuilder comp= new StringBuilder();
        // The comma goes in only when both parts are non-empty, so "CEO" and "Acme" give "CEO,
        // Acme" with two spaces. If only one part has text, it is shown alone.
        if(companyTrim != null && !companyTrim.equals("") && titleTrim != null && !titleTrim.equals("")){
            comp.append(titleTrim).append(",  ").append(companyTrim);
        }else {
            comp.append(titleTrim).append(companyTrim);
        }
        holder1.subHeading.setText(comp);

    }

    @Override
    public int getLayout(int position) {
        return R.layout.layout_speaker_list_child;
    }


    /**
     * Maps the speaker-list layout's event ids onto liker fields: the event name view holds the
     * name and the date view holds the title/company.
     */
    public class LikeHolder extends RecyclerView.ViewHolder {
        public TextView subHeading, heading, initials_textView;
        public SimpleDraweeView img;

        public LikeHolder(View v) {
            super(v);
            img = (SimpleDraweeView) v.findViewById(R.id.eventImage);
            heading = (TextView) v.findViewById(R.id.txtEventName);
            subHeading = (TextView) v.findViewById(R.id.txtDate);
            initials_textView = (TextView) v.findViewById(R.id.initials_textView);
        }

    }
}
