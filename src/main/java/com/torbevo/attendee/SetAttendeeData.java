/*
 * Binds one AttendeeData to a sticky-list row. It sets the name heading, a subheading that joins
 * title and company, an avatar or initials, and chat request or presence indicators. The chaining
 * setters configure image hiding, name order, chat mode and the viewer's own id. They must run
 * before rows are bound, because setData reads those fields on every bind.
 */
package com.torbevo.attendee;

import android.content.Context;
import android.view.View;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.setData.SetDataSticky;
import com.torbevo.data.AttendeeData;
import com.mtssxdbc.R;

public class SetAttendeeData<T> extends SetDataSticky<AttendeeData, BaseStickyAdapter.AttendeeHolder,T> {

    private boolean hideAttendeeImage = false;
    private boolean isFirstName = true;
    private Context context;
    private boolean isChatEnabled = false;
    private String myAttendeeId;

    public SetAttendeeData(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void setData(AttendeeData data, BaseStickyAdapter.AttendeeHolder holder) {
        holder.heading.setText(Utility.getAttendeeName(getContext(), data));
        // Title and company are joined with ",  " only when both are non-empty; otherwise they are
        // simply concatenated. A title "Manager" with an empty company gives "Manager".
        String title = data.title.trim();
        String company = data.company.trim();
        if (company != null && !company.equals("") && title != null && !title.equals(""))
            title = title + ",  " + company;
        else
            title = title + company;
        holder.subHeading.setText(title);
        // The name order passed to setImage follows isFirstName, so with last-name-first the last
        // name comes first.
        if (!isFirstName)
            setImage(data.lastName, data.firstName, data.largeImage, holder.initials_textView, holder.img, hideAttendeeImage);
        else
            setImage(data.firstName, data.lastName, data.largeImage, holder.initials_textView, holder.img, hideAttendeeImage);

        setAttendeeDataPressence(isChatEnabled,myAttendeeId, data, holder);
    }

    public SetAttendeeData setHideAttendeeImage(boolean hideAttendeeImage) {
        this.hideAttendeeImage = hideAttendeeImage;
        return this;
    }

    public SetAttendeeData isFirstName(boolean isFirstName) {
        this.isFirstName = isFirstName;
        return this;
    }

    public SetAttendeeData isChatEnabled(boolean isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
        return  this;
    }

    public SetAttendeeData myAttendeeId(String myAttendeeId) {
        this.myAttendeeId = myAttendeeId;
        return this;
    }

    private static void setAttendeeDataPressence(boolean isChatEnabled,String myAttendeeId, AttendeeData data, BaseStickyAdapter.AttendeeHolder holder) {
        // Indicators appear only when chat is on, the viewer's id is known and the row is not the
        // viewer's own. Otherwise both indicators are hidden. data.attendeeId must be non-null
        // here.
        if (isChatEnabled && myAttendeeId != null && !data.attendeeId.equals(myAttendeeId)) {
            // A friend record without a channel shows the add-request icon.
            if(data.friendData != null && data.friendData.channelId == null){
                holder.requestIndicator.setBackgroundResource(R.drawable.chat_add_round);
                holder.requestIndicator.setImageResource(R.drawable.ic_chat_add_ovel);
                holder.requestIndicator.setVisibility(View.VISIBLE);
                holder.presenceIndicator.setVisibility(View.GONE);
            }else{
                if (data.friendData != null && data.friendData.isFriend) {
                    holder.requestIndicator.setVisibility(View.GONE);
                    holder.presenceIndicator.setVisibility(View.VISIBLE);
                    // The presence dot is green only when lastPresence is "1". An empty value or
                    // any other value shows red.
                    if (Utility.isTextEmpty(data.friendData.lastPresence)) {
                        holder.presenceIndicator.setBackgroundResource(R.drawable.circle_red);
                    } else if (data.friendData.lastPresence.equalsIgnoreCase("1")) {
                        holder.presenceIndicator.setBackgroundResource(R.drawable.circle_green);
                    } else {
                        holder.presenceIndicator.setBackgroundResource(R.drawable.circle_red);
                    }
                } else {
                    holder.requestIndicator.setVisibility(View.VISIBLE);
                    holder.presenceIndicator.setVisibility(View.GONE);
                    if (data.friendData == null){
                        holder.requestIndicator.setBackgroundResource(R.drawable.chat_add_round);
                        holder.requestIndicator.setImageResource(R.drawable.ic_chat_add_ovel);
                    } else if (data.friendData.reqStatus.equals("sent")){
                        holder.requestIndicator.setBackgroundResource(R.drawable.chat_add_round);
                        holder.requestIndicator.setImageResource(R.drawable.ic_chat_request_ovel);
                    } else if (data.friendData.reqStatus.matches("received|chat_request")){
                        holder.requestIndicator.setBackgroundResource(R.drawable.chat_received_round);
                        holder.requestIndicator.setImageResource(R.drawable.ic_chat_accept_ovel);
                    } else {
                        holder.requestIndicator.setBackgroundResource(R.drawable.chat_add_round);
                        holder.requestIndicator.setImageResource(R.drawable.ic_chat_add_ovel);
                    }
                }
            }
        } else {
            holder.requestIndicator.setVisibility(View.GONE);
            holder.presenceIndicator.setVisibility(View.GONE);
        }
    }

}
