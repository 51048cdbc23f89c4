/*
 * Sticky-header list adapter for session rows. The setters only store values in fields, and every
 * bind passes them all to a fresh SetSessionData helper that fills the row, so a setter call
 * affects only rows bound after it. Two event settings are read: "showTracks" once in the
 * constructor, and "show_schedule_button" on every bind.
 */
package com.torbevo.session;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.functional_interfaces.TriConsumer;
import com.torbevo.backend.setData.SetSessionData;
import com.torbevo.data.ScheduleData;
import com.mtssxdbc.R;

import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class SessionListAdapter extends BaseStickyAdapter<ScheduleData, BaseStickyAdapter.SessionHolder>{

    private ImageView calIcon;

    /**
     * True only for the exact value "y"; unlike the other settings here, this check is
     * case-sensitive.
     */
    private boolean showTrackColor = false;
    private boolean enableLikeunlike = true;
    /**
     * Expand/collapse callback for parent sessions; it stays null until setParentReactor is called
     * and is passed unchanged to every bind.
     */
    private TriConsumer<Object[], ScheduleData, Boolean> parentReactor = null;
    private boolean parentChildFunctionality = false;
    private boolean hideParentChildSearch = false;
    private boolean disableAddToCalendar=false;
    private boolean isStateShow = false;
    private int positionShow=0;
    private int childCount = 0;

    /**
     * Stores the expansion state that every later bind forwards to the helper; returns this so
     * calls can be chained.
     */
    public SessionListAdapter changeState(boolean isStateShow, int positionShow, int childCount){
        this.isStateShow = isStateShow;
        this.positionShow = positionShow;
        this.childCount = childCount;
        return this;
    }

    private boolean isPermission = false;
    private String locationLocale;

    public SessionListAdapter(Context context) {
        super(context);
        showTrackColor = (EventDAO.getInstance(context).getValue("showTracks").equals("y"))?true:false;
        locationLocale = LocaleDAO.getInstance(context).getValue("LOCATION");
    }

    public void setDisableAddToCalendar(boolean disableAddToCalendar){
        this.disableAddToCalendar = disableAddToCalendar;
    }

    @Override
    public SessionHolder getViewHolder(View view,int viewType) {
        return new SessionHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final ScheduleData childObject) {
             // A new helper per bind, configured in one chain; setData fills the row and showTrack
             // then sets the track display.
             SetSessionData sessionData = new SetSessionData<ScheduleData>(getContext());
             sessionData.setAdapter(this);
             // The add-to-calendar button is shown only when "show_schedule_button" is "y" in any
             // case, and this setting is looked up again for each bound row.
             sessionData.setShowTrackColor(showTrackColor)
                    .setLocationLocale(locationLocale).setParentReactor(parentReactor)
                    .enableParentChildFuntionality(parentChildFunctionality)
                    .hideParentOnSearch(hideParentChildSearch).changeState(isStateShow,positionShow,childCount).
                            setShowCalendarAddBtn((EventDAO.getInstance(getContext()).getValue("show_schedule_button")).
                                    equalsIgnoreCase("y") ? true : false).enableLikeUnlike(enableLikeunlike).setDisableAddToCalendar(disableAddToCalendar)
                    .setData(childObject, (SessionHolder) viewHolder);
             sessionData.showTrack(childObject, (SessionHolder) viewHolder);
    }

    @Override
    public int getLayout(int viewType) {
        // Every row uses the same layout whatever its view type.
        return R.layout.layout_session_child;
    }

    public void enableLikeUnlike(boolean enableLikeunlike){
        this.enableLikeunlike = enableLikeunlike;
    }

    public void setParentReactor(TriConsumer<Object[], ScheduleData, Boolean> parentReactor){
        this.parentReactor = parentReactor;
    }

    public void enableParentChildFuntionality(boolean parentChildFunctionality){
        this.parentChildFunctionality = parentChildFunctionality;
    }

    public void setHideParentChildSearch(boolean hideParentChildSearch){
        this.hideParentChildSearch = hideParentChildSearch;
    }

    public void addChildren(int mainParentsection, final List<ScheduleData> children) { }

    public void removeChildren(final int mainParentsection, final List<ScheduleData> children) { }
}
