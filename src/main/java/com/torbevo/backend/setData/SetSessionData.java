/*
 * Binds one schedule session into a sticky-list row: it fills the name, speakers, date and time,
 * location, dress code, extra info and track names, hides the views whose data is blank, and wires
 * the calendar icon and the parent/child expand arrow. Chained setters set the display flags
 * before binding, and changeState says which session's arrow to rotate. A calendar tap checks the
 * network, then calendar permission, then calls addToCalender. That method either drops a
 * favourite locally or calls LikeUnlikeSessionAPI and, on success, writes the session to the
 * device calendar. The static multitrack flag is shared by every instance; the click and API paths
 * set it and showTrack clears it.
 */
package com.torbevo.backend.setData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.apis.LikeUnlikeSessionAPI;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.functional_interfaces.TriConsumer;
import com.torbevo.data.ScheduleData;
import com.torbevo.session.ListWatcher;
import com.torbevo.session.ScheduleHelper;
import com.torbevo.session.ScheduleListActivity;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

public class SetSessionData<T> extends SetDataSticky<ScheduleData, BaseStickyAdapter.SessionHolder,T>{

    private final Context mContext;

    /**
     * Read only by showTrack, which draws nothing unless this is true.
     */
    private boolean showTrackColor = false;
    /**
     * Rebuilt on each bind only when the session has speakers; otherwise it keeps the previous
     * row's text, but the view is hidden then.
     */
    private String speakers = "";
    private String title;
    private String speakerNameAsString = "";
    private List<String> trackColor;
    private List<String> track;
    private String location;
    private String locationLocale;
    private String startTime;
    private String endTime;
    private String hasChild = "0";
    private boolean isFav = false;
    /**
     * Holds the icon of the most recently bound row; each setData call overwrites it.
     */
    private ImageView callIcon;
    private boolean enableLikeunlike = true;

    private boolean parentChildFunctionality = false;
    private boolean hideParentOnSearch = false;
    private boolean rotateChild = true;
    private boolean showCalendarAddBtn = false;
    private boolean disableAddToCalendar = false;

    /**
     * Called from the expand-arrow click, so it must be set before binding with parent/child
     * enabled, because the click invokes it without a check.
     */
    private TriConsumer<Object[], ScheduleData,Boolean> parentReactor;

    private int childCount = 0;
    private boolean isStateShow = false;
    /**
     * Compared as text against each row's sessionId, so only the row whose id equals this number
     * gets its arrow rotated.
     */
    private int positionShow = 0;

    /**
     * Static, so a calendar tap or API reply in one adapter is seen by showTrack in every other
     * instance.
     */
    private static boolean multitrack = false;

    public SetSessionData(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Takes effect at the end of setData: the icon is disabled and tinted light gray instead of
     * blue.
     */
    public SetSessionData setDisableAddToCalendar(boolean disableAddToCalendar) {
        this.disableAddToCalendar = disableAddToCalendar;
        return this;
    }

    @Override
    public void setData(ScheduleData data, BaseStickyAdapter.SessionHolder holder) {
        callIcon = holder.calIcon;

        if (showCalendarAddBtn)
            holder.calIcon.setVisibility(View.VISIBLE);
         else
            holder.calIcon.setVisibility(View.GONE);

        // These fields are overwritten on every bind and show the last bound row; showTrack reads
        // track and trackColor from them, so call it after setData for the same row.
        isFav = data.isFav;
        title = data.name;
        location = data.location;
        trackColor = data.trackColor;
        track = data.track;
        startTime = data.startTime;
        endTime = data.endTime;

        // Joins the names with " , ", so ["Ann","Bo","Cy"] becomes "Ann , Bo , Cy".
        if (data.speakers.size() != 0){
            speakers = data.speakers.get(0);
            for (int i = 1; i < data.speakers.size(); i++) {
                speakers = speakers + " , " + data.speakers.get(i);
            }
            holder.sessionSpekaers.setVisibility(View.VISIBLE);
            holder.sessionSpekaers.setText(speakers.trim());
        }
        else
            holder.sessionSpekaers.setVisibility(View.GONE);

        // The title may carry HTML markup; API 24 and later need the flag overload, older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.sessionName.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        else
            holder.sessionName.setText(Html.fromHtml(title));


        holder.dateSchedule.setText(DateTime.getDateWithLiteralWithoutYear(startTime));
        holder.dateScheduleLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("DATE") + " : ");
        holder.timeScheduleLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("TIME") + " : ");

        // dressCode and additional_information must be non-null, since trim() is called on them
        // directly.
        if (data.dressCode.trim().isEmpty()) {
            holder.dressScheduleLiteral.setVisibility(View.GONE);
            holder.dressAttire.setVisibility(View.GONE);
        } else {
            holder.dressScheduleLiteral.setVisibility(View.VISIBLE);
            holder.dressAttire.setVisibility(View.VISIBLE);
            holder.dressAttire.setText(data.dressCode);
        }

        if (data.additional_information.trim().isEmpty()) {
            holder.additional_info.setVisibility(View.GONE);
        } else {
            holder.additional_info.setVisibility(View.VISIBLE);
            holder.additional_info.setText(data.additional_information);
        }

        // Each track name gets two leading spaces, so ["Main","Dev"] gives "  Main  Dev".
        String trackName = "";
        for (int i = 0; i < track.size(); i++) {
            trackName += "  " + track.get(i);
        }

        // Hidden only for a single empty track name ("  "); an empty list gives "", which does not
        // match, so the label stays visible with no text.
        if (trackName.equalsIgnoreCase("  "))
            holder.trackName.setVisibility(View.GONE);
        else {
            holder.trackName.setVisibility(View.VISIBLE);
            holder.trackName.setText(trackName);
        }

        holder.sessionTime.setText(ScheduleHelper.formatSessionDate(startTime, endTime));

        // The icon image follows the favourite state; the tint at the end of setData is applied to
        // this drawable, so it must be set first.
        if (isFav)
            holder.calIcon.setImageResource(R.drawable.cal_selected);
        else
            holder.calIcon.setImageResource(R.drawable.cal_unselect);

        if (TextUtils.isEmpty(location.trim())) {
            holder.sessionLocation.setVisibility(View.GONE);
            holder.locationScheduleLiteral.setVisibility(View.GONE);
        }
        else {
            holder.sessionLocation.setVisibility(View.VISIBLE);
            holder.locationScheduleLiteral.setVisibility(View.VISIBLE);
            holder.locationScheduleLiteral.setVisibility(View.VISIBLE);
            holder.locationScheduleLiteral.setText(LocaleDAO.getInstance(getContext()).getValue("LOCATION") + " : ");
            holder.sessionLocation.setText(location);
        }

        // A 300 ms fade-in from fully transparent to opaque, applied to the arrow in both states.
        AlphaAnimation alpha = new AlphaAnimation(0F, 1.0f);
        alpha.setDuration(300);

        if (parentChildFunctionality) {
            if (data.hasChild.equals("1")) {

                if (hideParentOnSearch) {
                    holder.parentChildLay.setVisibility(View.GONE);
                } else {
                    holder.parentChildLay.setVisibility(View.VISIBLE);
                }

                // Reads trackColor at each track index, so trackColor must be at least as long as
                // track. Later tracks overwrite earlier ones. A color of 3 characters or fewer, or
                // one containing ffffff, is skipped and keeps the earlier background. A blank
                // color uses the theme color.
                for (int i = 0; i < track.size(); i++) {
                    if (!Utility.isTextEmpty(data.trackColor.get(i))) {
                        if (data.trackColor.get(i).length() > 3 && !data.trackColor.get(i).toLowerCase().contains("ffffff"))
                            holder.parentChildLay.setBackgroundColor(Color.parseColor(data.trackColor.get(i)));
                    } else {
                        holder.parentChildLay.setBackgroundColor(Utility.getThemeColor());
                    }
                }
            } else {
                holder.parentChildLay.setVisibility(View.GONE);
            }

            // Only the matching row is set to 180 (open) or 0 (closed); other rows keep whatever
            // rotation their recycled view already had.
            if (isStateShow) {
                if (data.sessionId.equalsIgnoreCase(String.valueOf(positionShow))) {
                    holder.parentChildArrow.setRotation(180);
                }
                holder.parentChildArrow.setAnimation(alpha);
            } else {
                if (data.sessionId.equalsIgnoreCase(String.valueOf(positionShow))){
                    holder.parentChildArrow.setRotation(0);
                }
                holder.parentChildArrow.setAnimation(alpha);
            }

            // The reactor gets the flag value before the toggle, so it sees the state the user is
            // leaving.
            holder.parentChildArrow.setOnClickListener(v -> {
                parentReactor.accept(getItemAndSectionPos(holder), data,data.showChildTracks);
                data.showChildTracks = !data.showChildTracks;
            });
        } else {
            holder.parentChildLay.setVisibility(View.GONE);
            holder.parentChildArrow.setVisibility(View.GONE);
        }

        // multitrack is set before the permission check. If permission is missing, the request is
        // shown and addToCalender is not called, so the user must tap again after granting it.
        holder.calIcon.setOnClickListener(view -> {
            if (Utility.hasNetwork(mContext)){
                multitrack = true;

                if (checkPermissionAPI23()) {
                    addToCalender(data);
                }
            }else {
                Toast.makeText(mContext,LocaleDAO.getInstance(mContext).getValue("PLEASE_CHECK_INTERNET_CONNECTION"),Toast.LENGTH_SHORT).show();
            }
        });

        if (disableAddToCalendar) {
            holder.calIcon.setEnabled(false);
            DrawableCompat.setTint(holder.calIcon.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorLightGray));
        } else {
            holder.calIcon.setEnabled(true);
            DrawableCompat.setTint(holder.calIcon.getDrawable(), ContextCompat.getColor(getContext(), R.color.colorBlueButton));
        }
    }

    public SetSessionData setShowCalendarAddBtn(boolean showCalendarAddBtn) {
        this.showCalendarAddBtn = showCalendarAddBtn;
        return this;
    }

    public SetSessionData setShowTrackColor(boolean showTrackColor) {
        this.showTrackColor = showTrackColor;
        return this;
    }

    public SetSessionData enableLikeUnlike(boolean enableLikeunlike) {
        this.enableLikeunlike = enableLikeunlike;
        return this;
    }

    public SetSessionData setLocationLocale(String locationLocale) {
        this.locationLocale = locationLocale;
        return this;
    }

    public SetSessionData setParentReactor(TriConsumer<Object[], ScheduleData,Boolean> parentReactor) {
        this.parentReactor = parentReactor;
        return this;
    }

    public SetSessionData enableParentChildFuntionality(boolean parentChildFunctionality){
        this.parentChildFunctionality = parentChildFunctionality;
        return this;
    }

    public SetSessionData hideParentOnSearch(boolean hideParentOnSearch){
        this.hideParentOnSearch = hideParentOnSearch;
        return this;
    }

    /**
     * Stores the expand state read by the next setData; childCount is only stored here.
     */
    public SetSessionData changeState(boolean isStateShow, int positionShow, int childCount){
        this.isStateShow = isStateShow;
        this.positionShow = positionShow;
        this.childCount = childCount;
        return this;
    }

    /**
     * Replaces the row's track strip with one colored view per track, each sized by integer
     * division of the multi_track_layout dimension. For example, 90 px and 3 tracks give 30 px
     * each. An empty track list divides by zero, and a color Color.parseColor rejects throws as
     * well; the catch only prints either error.
     */
    public void showTrack (ScheduleData data,BaseStickyAdapter.SessionHolder holder){
        if (showTrackColor){
            try {
                int size = (int) getContext().getResources().getDimension(R.dimen.multi_track_layout);
                int askedSize = size / track.size();

                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                holder.sessionLayout.removeAllViews();

                // Clears the shared flag set by a calendar tap or a successful add, so only the
                // first redraw after it takes this branch.
                if (multitrack) {
                    multitrack = false;
                    View mView = mInflater.inflate(R.layout.layout_multiple_track, null);
                    ViewGroup parent = (ViewGroup) mView.getParent();
                    if (parent != null)
                        parent.removeView(mInflater.inflate(R.layout.layout_multiple_track, null));
                }

                for (int i = 0; i < track.size(); i++) {
                    final View myView = mInflater.inflate(R.layout.layout_multiple_track, null);
                    myView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, askedSize, 1));
                    holder.sessionLayout.addView(myView);

                    // The blank check uses data.trackColor, but the parsed color comes from the
                    // trackColor field; both are the same list only when setData last bound this
                    // same session.
                    if (!data.trackColor.get(i).equalsIgnoreCase(""))
                        myView.setBackgroundColor(Color.parseColor(trackColor.get(i)));
                    else
                        myView.setBackgroundColor(Color.TRANSPARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code passed to the permission prompt; the activity's permission result handler would
     * see this value.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;

    /**
     * Returns true when hasCalendarPermission reports no missing permissions. Otherwise it asks
     * for both calendar permissions and returns false. The context is cast to Activity, so this
     * must be built with an Activity.
     */
    private boolean checkPermissionAPI23() {
        boolean pendingRequest = false;
        List<String> requiredPermissions = new ArrayList<>();

        if (!Permissions.getInstance().hasCalendarPermission((Activity) getContext()).permissions.isEmpty()) {
            pendingRequest = true;
            requiredPermissions.add("android.permission.WRITE_CALENDAR");
            requiredPermissions.add("android.permission.READ_CALENDAR");
        }

        if (pendingRequest) {
            Permissions.getInstance().addPermission(requiredPermissions).askForPermissions((Activity) getContext(), REQUEST_CODE_FOR_PERMISSION);
            return false;
        }
        return true;
    }
    /**
     * Returns at once when like/unlike is disabled, and does nothing when isLoginRequiredToLike
     * returns true. A favourite is removed at once without a network call. A non-favourite is
     * added only after the API replies.
     */
    public void addToCalender(ScheduleData data) {
        if (!enableLikeunlike)
            return;
        if (!ScheduleHelper.isLoginRequiredToLike(getContext(), ScheduleListActivity.class)) {
            // The removal path clears isFav before the helper call. If sessionId is null, only the
            // helper call and the list refresh run, with no calendar or database change.
            if (data.isFav) {
                data.isFav = false;
                ScheduleHelper.addRemoveSession("delete", data.sessionId, getContext());
                if (data.sessionId != null) {
                    DateTime.getInstance().removeFromCalendar(getContext(), data);
                    SessionDAO.getInstance(getContext()).likeUnlikeSession(data.sessionId, 0);

                    Toast.makeText(mContext,LocaleDAO.getInstance(mContext).getValue("EVENT_REMOVE_FROM_CALENDER"),Toast.LENGTH_LONG).show();
                    multitrack = false;
                    // Tells other list screens to refresh, besides this adapter's own
                    // notifyDataSetChanged below.
                    ListWatcher.getInstance().notifyList();
                }
                notifyDataSetChanged();

            } else {
                ((BaseActivity) mContext).showProgress(LocaleDAO.getInstance(mContext).getValue("PLEASE_WAIT"));
                new LikeUnlikeSessionAPI(getContext()) {
                    @Override
                    public void onCompleted(ApiResponse<Void> response) {
                        super.onCompleted(response);
                        ((BaseActivity)mContext).hideProgress();

                        boolean flag = false;
                        multitrack = true;

                        // Any failure leaves isFav false and resets multitrack; only status "1" or
                        // "2" shows the server's description to the user.
                        if (!response.isSuccess) {

                            if (response.failure.status != null && (response.failure.status.equalsIgnoreCase("1")||response.failure.status.equalsIgnoreCase("2"))) {
                                Toast.makeText(mContext, response.failure.description, Toast.LENGTH_LONG).show();
                            }
                            flag = true;
                            multitrack = false;
                        }

                        // On success the session is marked as a favourite in memory and in the
                        // database. The calendar entry id is kept in calId for later removal. The
                        // list is then redrawn.
                        if (!flag) {
                            data.isFav = true;
                            SessionDAO.getInstance(getContext()).likeUnlikeSession(data.sessionId, 1);
                            data.calId = DateTime.getInstance().saveToCalendar(getContext(), data);

                            Toast.makeText(mContext,LocaleDAO.getInstance(mContext).getValue("EVENT_ADDED_TO_CALENDER"),Toast.LENGTH_LONG).show();

                            multitrack = true;
                            notifyDataSetChanged();

                        }
                    }
                }.hit("add", data.sessionId);
            }
        }
    }

}
