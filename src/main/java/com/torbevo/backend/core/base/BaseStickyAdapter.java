/*
 * Groups a flat list of items into keyed sections and feeds them to SectioningAdapter as
 * sticky-header rows. Items added through addAll(Collection) accumulate in listItems, and
 * prepareMap then sorts them where the item type calls for it and rebuilds mapItems, choosing each
 * key by the item class that Utility.getType finds on the concrete subclass. Every lookup turns a
 * section index into a key by its position in mapItems' key order, so the map's ordering decides
 * the section order. An empty map is shown as one header-less section holding one empty-message
 * row. Subclasses supply layouts, holders and binding, and the nested holders route taps to the
 * OnClick listener.
 */
package com.torbevo.backend.core.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.MeetingData;
import com.torbevo.data.PhotoGalleryData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.mtssxdbc.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.zakariya.stickyheaders.SectioningAdapter;

public abstract class BaseStickyAdapter<T, Holder extends BaseStickyAdapter.ListItemViewHolder> extends SectioningAdapter {

    private TextView emptyView;
    private Context context;
    /**
     * Flat list of every item passed to addAll(Collection); it is never cleared here, so each
     * prepareMap rebuild regroups all items added so far.
     */
    private List<T> listItems;
    private OnClick<T> mListener;
    /**
     * Maps each section key to that section's rows. It starts as a TreeMap with keys in natural
     * string order, but prepareMap may swap in a LinkedHashMap or a TreeMap ordered by hour.
     */
    private Map<String, List<T>> mapItems;
    /**
     * Both are read once in the constructor; sortOrderFirstName drives sorting and grouping, while
     * isFirstName is only exposed through isFirstName().
     */
    private boolean sortOrderFirstName = true, isFirstName = true;
    private boolean showHeader = true;
    /**
     * When set before items are added, attendees are sorted and grouped by company, with the whole
     * upper-cased company name as the key.
     */
    private boolean sortByCompany=false;

    //This is for contact request invitation list, we are sorting by time.
    private boolean sortingInvitation=true;

    /**
     * Holds the header title and the coloured strip; the strip is tinted with the theme colour
     * only when an event colour is set, and any failure there is printed and ignored.
     */
    public static class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView titleTextView;
        View view;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.header);
            view=  itemView.findViewById(R.id.strip);
            try
            {
                if (Constants.EventResource.eventColor != null && !Constants.EventResource.eventColor.equalsIgnoreCase("")) {
                    view.setBackgroundColor(Utility.getThemeColor());
                }
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    public BaseStickyAdapter(Context context) {
        this.context = context;
        listItems = new ArrayList<>();
        mapItems = new TreeMap<>();
        // Any stored sort_order other than firstname means lists are sorted and grouped by last
        // name.
        sortOrderFirstName = EventDAO.getInstance(context).getValue("sort_order").equals("firstname");
        isFirstName = EventDAO.getInstance(context).getValue("name_order").equals("firstname_lastname");
    }

    public class ListItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
        public ListItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            // The map check keeps the empty-message row from firing the listener.
            if (mListener != null && !mapItems.isEmpty()) {
                // The section index picks the key by its position in the map's key order, then the
                // position within that key's list picks the item.
                mListener.onClick(mapItems.get(mapItems.keySet().toArray()[getSection()]).get(getPositionInSection()));
            }
        }

        /**
         * Returns the section key, the position within the section and the section index, in that
         * order.
         */
        public Object[] getItemAndSectionPos() {
            return new Object[]{
                    mapItems.keySet().toArray()[getSection()], getPositionInSection(), getSection()
            };
        }
    }

    public void addAll(Collection<T> items) {
        // Whatever is merged here does not last: prepareMap below replaces or clears mapItems in
        // every branch, so only listItems feeds the sections.
        if (items instanceof Map) {
            mapItems.putAll((Map<String, List<T>>) items);
        } else {
            listItems.addAll(items);
        }
        prepareMap();
    }

    /**
     * Merges sections directly without regrouping, and makes no notify call.
     */
    public void addAll(Map<String, List<T>> items) {
        mapItems.putAll(items);
    }

    /**
     * sectionKey must already be a key of mapItems; no notify call is made.
     */
    public void addInSection(String sectionKey, T item) {
        mapItems.get(sectionKey).add(item);
    }

    public void addInSection(String sectionKey, List<T> items) {
        mapItems.get(sectionKey).addAll(items);
    }

    /**
     * Inserts the list just after position. If that index is past the end, for example position 3
     * in a 3-row section, insertion falls back to index 3 and appends instead.
     */
    public void addInSection(int position, String sectionKey, List<T> items) {
        List<T> sectionItems = mapItems.get(sectionKey);
        try {
            sectionItems.addAll(position + 1, items);
        } catch (Exception e) {
            e.printStackTrace();
            sectionItems.addAll(position, items);
        }
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Inserts just after position, with no fallback and no notify call.
     */
    public void addInSection(int position, String sectionKey, T item) {
        mapItems.get(sectionKey).add(position + 1, item);
    }

    // Removes one row after the given position for every entry of the passed list.
    public void removeFromSection(int position, int sectionIndex, String sectionKey, List<T> items) {
        List<T> sectionItems = mapItems.get(sectionKey);
        for (int i = 0; i < items.size(); i++) {
            try {
                sectionItems.remove(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
                sectionItems.remove(position);
            }
            notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * Rebuilds mapItems from listItems in three steps: pick a map type for the item class, sort
     * attendees or speakers, then put each item under its key.
     */
    private void prepareMap() {
        Type c = Utility.getType(this.getClass())[0];
        // Schedule and sponsor sections keep the order in which keys first appear, and meeting
        // keys are ordered as clock times. The class is fixed per adapter, so the other types keep
        // the initial TreeMap and get alphabetical sections.
        if (c == ScheduleData.class || c == SponsorData.class) {
            mapItems = new LinkedHashMap<>();
        } else if (c == MeetingData.class) {
            mapItems = new TreeMap<>(BaseStickyAdapter::compareHourKeys);
        } else {
            mapItems.clear();
        }

        // Only attendee and speaker lists are sorted here; the other types keep the order they
        // were added in.
        if(c == AttendeeData.class || c== SpeakerData.class) {
            if (sortByCompany){
                Collections.sort(listItems, (o1, o2) -> ((AttendeeData) o1).company.compareToIgnoreCase(
                        ((AttendeeData) o2).company));
            }else if (!sortOrderFirstName) {
                // Attendee names are trimmed before comparing, speaker names are not.
                Collections.sort(listItems, (o1, o2) -> {
                    if (c == AttendeeData.class)
                        return ((AttendeeData) o1).lastName.toLowerCase().
                                trim().compareTo(((AttendeeData) o2).lastName.toLowerCase().trim());
                    else
                        return ((SpeakerData) o1).lastName.toLowerCase().
                                compareTo(((SpeakerData) o2).lastName.toLowerCase());
                });
            } else {
                Collections.sort(listItems, (o1, o2) -> {
                    if (c == AttendeeData.class)
                        return ((AttendeeData) o1).firstName.toLowerCase().
                                trim().compareTo(((AttendeeData) o2).firstName.toLowerCase().trim());
                    else
                        return ((SpeakerData) o1).firstName.toLowerCase().
                                compareTo(((SpeakerData) o2).firstName.toLowerCase());
                });
            }
        }
        // Declared outside the loop, so a branch that assigns nothing leaves the previous item's
        // key in place.
        String key="";
        for (int i = 0; i < listItems.size(); i++) {

            // Schedule items are grouped by the hour of their start time; for example 09:45 AM
            // splits into 09 and AM, giving the key 09:00 AM.
            if (c == ScheduleData.class) {

                String time = DateTime.getInstance().formatDatTime(((ScheduleData) listItems.get(i)).startTime, "hh:mm a");
                String splits[]=time.split(":");
                String splits2[]=time.split(" ");

                key=splits[0]+":00"+" "+splits2[1];
            } else if (c == MeetingData.class) {
                //This is for contact request invitation list, key using time.
                if(sortingInvitation) {
                    String time = DateTime.getInstance().formatDatTime(((MeetingData) listItems.get(i)).meetingDate+" "+((MeetingData) listItems.get(i)).meetingData.get(0).meetingtime.get(0).startTime, "hh:mm a");
                    String splits[]=time.split(":");
                    String splits2[]=time.split(" ");
                    key=splits[0]+":00"+" "+splits2[1];
                }

            } else if (c == SponsorData.class) {
                // Sponsors with a blank type go under OTHERS.
                key = ((SponsorData) listItems.get(i)).type;
                if (key.equalsIgnoreCase(""))
                    key = "OTHERS";
            } else if (c == AttendeeData.class) {
                if (sortByCompany) {
                    key = ((AttendeeData) listItems.get(i)).company.trim();
                    if (key.equalsIgnoreCase(""))
                        key = "OTHERS";
                } else {

                    // The preferred name field falls back to the other one when it is blank, so an
                    // attendee with no last name still gets a letter.
                    if (!sortOrderFirstName) {
                        key = ((AttendeeData) listItems.get(i)).lastName.trim();
                        if (key.equalsIgnoreCase(""))
                            key = ((AttendeeData) listItems.get(i)).firstName.trim();
                    } else {
                        key = ((AttendeeData) listItems.get(i)).firstName.trim();
                        if (key.equalsIgnoreCase(""))
                            key = ((AttendeeData) listItems.get(i)).lastName.trim();
                    }
                }
            } else if (c == SpeakerData.class) {
                if (!sortOrderFirstName) {
                    key = ((SpeakerData) listItems.get(i)).lastName;
                    if (key.equalsIgnoreCase(""))
                        key = ((SpeakerData) listItems.get(i)).firstName;
                } else {
                    key = ((SpeakerData) listItems.get(i)).firstName;
                    if (key.equalsIgnoreCase(""))
                        key = ((SpeakerData) listItems.get(i)).lastName;
                }
            } else if (c == ExhibitorData.class) {
                key = ((ExhibitorData) listItems.get(i)).name;
            } else if (c == PhotoGalleryData.class) {
                key = ((PhotoGalleryData) listItems.get(i)).attendee_id;
            }

            // Company keys stay whole and are upper-cased, so Acme becomes ACME. Attendee, speaker
            // and exhibitor keys shrink to their upper-cased first letter, so anna becomes A, and
            // blank keys are left as they are.
            if(sortByCompany){
                key=key.toUpperCase();
            }else if ((c == AttendeeData.class | c == SpeakerData.class | c == ExhibitorData.class) && key != null && !key.trim().equalsIgnoreCase(((String) "")))
                key = String.valueOf(key.charAt(0)).toUpperCase();



            // Appends to an existing section or starts a new one; because attendees and speakers
            // are sorted first, each letter section holds its rows in sorted order.
            List<T> items;
            if (mapItems.containsKey(key))
                items = (List<T>) mapItems.get(key);
            else
                items = new ArrayList<>();
            items.add((T) listItems.get(i));
            mapItems.put(key, items);
        }
    }


    /**
     * Orders hour keys as times using US AM/PM parsing, so 12:00 PM sorts before 01:00 PM even
     * though the strings sort the other way round. Keys that fail to parse fall back to plain
     * string comparison.
     */
    private static int compareHourKeys(String k1, String k2) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            return format.parse(k1).compareTo(format.parse(k2));
        } catch (ParseException e) {
            return k1.compareTo(k2);
        }
    }

    @Override
    public int getNumberOfSections() {
        // An empty map still reports one section, so the empty-message row can be shown.
        return mapItems.keySet().size() == 0 ? 1 : mapItems.keySet().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Empty data hides headers even when showHeader is set.
        return showHeader && (mapItems.keySet().size() != 0);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_header, parent, false);
        // showHeader is also applied to the header view's visibility.
        view.setVisibility(!showHeader ? View.GONE : View.VISIBLE);
        return new HeaderViewHolder(view);
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // With no data the single section holds one row, the empty message.
        return mapItems.keySet().size() == 0 ? 1 : mapItems.get(mapItems.keySet().toArray()[sectionIndex]).size();
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Empty data inflates the message layout instead of the subclass layout, but the view
        // still goes through getViewHolder.
        if (mapItems.isEmpty()) {
            view = inflater.inflate(R.layout.layout_empty_view, parent, false);
            TextView emptyView = (TextView) view.findViewById(R.id.emptyView);
            emptyView.setText(LocaleDAO.getInstance(context).getValue("NO_DATA_AVAILABLE"));
        } else {
            view = inflater.inflate(getLayout(itemType), parent, false);
        }
        return getViewHolder(view, itemType);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // Nothing is bound to the empty-message row.
        if (!mapItems.isEmpty()) {
            Object[] key = mapItems.keySet().toArray();
            T item = mapItems.get(key[sectionIndex]).get(itemIndex);
            onBindItemViewHolder(viewHolder, item);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        if (!mapItems.isEmpty()) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            Object[] keys = mapItems.keySet().toArray();
            // The header text is the section key upper-cased.
            String headerText = ((String) keys[sectionIndex]).toUpperCase();

            holder.titleTextView.setText(headerText);
            try
            {
                // The strip colour is applied again on every bind, not only when the holder is
                // created.
                if (Constants.EventResource.eventColor != null && !Constants.EventResource.eventColor.equalsIgnoreCase("")) {
                    holder.view.setBackgroundColor(Utility.getThemeColor());
                }
            }
            catch (Exception e){e.printStackTrace();}

        }
    }

    public T getItem(int position, int sectionIndex) {
        // Returns null while there is no data; otherwise looks the item up by key position, the
        // same way the holders do.
        return mapItems.isEmpty() ? null : mapItems.get(mapItems.keySet().toArray()[sectionIndex]).get(position);
    }

    /**
     * Layout resource for a row of the given type; it is only used when there is data.
     */
    protected abstract int getLayout(int type);

    /**
     * Called for data rows and for the empty-message row alike, so implementations receive
     * whichever view was inflated.
     */
    protected abstract Holder getViewHolder(View view, int type);

    /**
     * Receives the item already resolved from the section and row index.
     */
    protected abstract void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, T item);

    /**
     * Each holder below registers itself as its row's click listener, so taps go through
     * ListItemViewHolder.onClick.
     */
    public class ExhibitorHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView name;
        public TextView booth;
        public TextView initials_textView;
        public ImageView rightBtn;

        public ExhibitorHolder(View v) {
            super(v);
            img = (SimpleDraweeView) v.findViewById(R.id.eventImage);
            name = (TextView) v.findViewById(R.id.txtName);
            booth = (TextView) v.findViewById(R.id.txtBooth);
            rightBtn = (ImageView) v.findViewById(R.id.right_button);
            v.setOnClickListener(this);
        }
    }

    public class AttendeeHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView subHeading, heading;
        public ImageView rightBtn, presenceIndicator, requestIndicator;
        public RelativeLayout containerAttendee;
        public TextView initials_textView;

        public AttendeeHolder(View v) {
            super(v);
            img = (SimpleDraweeView) v.findViewById(R.id.eventImage);
            subHeading = (TextView) v.findViewById(R.id.txtDate);
            heading = (TextView) v.findViewById(R.id.txtEventName);
            initials_textView = (TextView) v.findViewById(R.id.initials_textView);
            rightBtn = (ImageView) v.findViewById(R.id.right_button);
            presenceIndicator = (ImageView) v.findViewById(R.id.presenceIndicatorImageView);
            requestIndicator = (ImageView) v.findViewById(R.id.requestIndicator);
            containerAttendee = (RelativeLayout) v.findViewById(R.id.LinearLayout01);
            v.setOnClickListener(this);
        }
    }

    public class SponsorHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView name;

        public SponsorHolder(View v) {
            super(v);
            img = (SimpleDraweeView) v.findViewById(R.id.eventImage);
            name = (TextView) v.findViewById(R.id.txtName);
            v.setOnClickListener(this);
        }
    }

    public class SessionHolder extends ListItemViewHolder {
        public TextView dateSchedule, additional_info, sessionSpekaers, timeScheduleLiteral, dressAttire,
                dateScheduleLiteral, locationScheduleLiteral, dressScheduleLiteral;
        public View trackColor;
        public LinearLayout sessionLayout,parentChildLay, containerSchedule;
        public ImageView calIcon, parentChildArrow;
        public TextView trackName, sessionName,sessionLocation,sessionTime;
        public SessionHolder(View v) {
            super(v);
            trackColor = v.findViewById(R.id.color);
            trackName = (TextView) v.findViewById(R.id.track_name);
            sessionName = (TextView) v.findViewById(R.id.event_name);
            sessionTime = (TextView) v.findViewById(R.id.time);
            dateSchedule = (TextView) v.findViewById(R.id.dateSchedule);
            sessionLocation = (TextView) v.findViewById(R.id.location);
            calIcon = (ImageView) v.findViewById(R.id.calIcon);
            parentChildArrow=(ImageView)v.findViewById(R.id.parentChild);
            parentChildLay=(LinearLayout)v.findViewById(R.id.parentChildLay);
            containerSchedule =(LinearLayout) v.findViewById(R.id.containerSchedule);
            sessionLayout=(LinearLayout)v.findViewById(R.id.track_layout);
            locationScheduleLiteral=(TextView)v.findViewById(R.id.locationScheduleLiteral);
            timeScheduleLiteral=(TextView)v.findViewById(R.id.timeScheduleLiteral);
            dateScheduleLiteral=(TextView)v.findViewById(R.id.dateScheduleLiteral);
            sessionSpekaers = (TextView) v.findViewById(R.id.speakersTag);
            dressScheduleLiteral=(TextView)v.findViewById(R.id.dressScheduleLiteral);
            dressAttire = (TextView) v.findViewById(R.id.dressAttire);
            additional_info = (TextView) v.findViewById(R.id.addtion_info);

            v.setOnClickListener(this);
        }
    }

    public class SpeakerHolder extends ListItemViewHolder {
        public SimpleDraweeView img;
        public TextView subHeading, heading;
        public TextView initials_textView;

        public SpeakerHolder(View v) {
            super(v);
            img = (SimpleDraweeView) v.findViewById(R.id.eventImage);
            subHeading = (TextView) v.findViewById(R.id.txtDate);
            heading = (TextView) v.findViewById(R.id.txtEventName);
            initials_textView = (TextView) v.findViewById(R.id.initials_textView);

            v.setOnClickListener(this);
        }
    }

    public class PhotoGalleryHolder extends ListItemViewHolder {
        public SimpleDraweeView mImage;

        public PhotoGalleryHolder(View v) {
            super(v);
            mImage = (SimpleDraweeView) v.findViewById(R.id.galleryPhoto);
            v.setOnClickListener(this);
        }
    }

    /**
     * Takes effect on the next addAll(Collection), since grouping happens only in prepareMap.
     */
    public void setSortByCompany(boolean sortByCompany) {
        this.sortByCompany = sortByCompany;
    }

    private static Comparator<String> ALPHABETICAL_ORDER = (o1, o2) -> {
        int res = String.CASE_INSENSITIVE_ORDER.compare(o2.substring(0), o1.substring(0));
        if (res == 0) {
            res = o1.compareTo(o2);
        }
        return res;
    };

    public interface OnClick<T> {
        void onClick(T data);
    }

    /**
     * Accepts a raw OnClick; the holders call it with items of type T.
     */
    public void setOnClickListener(OnClick mListener) {
        this.mListener = mListener;
    }

    public OnClick getListener() {
        return mListener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isFirstName() {
        return isFirstName;
    }

    /**
     * Only affects headers that are created or queried after this call.
     */
    public void showHeaderflag(boolean flag) {
        this.showHeader = flag;
    }

    /**
     * When false, meeting items take the previous item's key instead of their own hour key.
     */
    public void sortingRequired(boolean sortingReq)
    {
        this.sortingInvitation=sortingReq;
    }
}
