/*
 * Builds a detail page for a schedule item, speaker, attendee or exhibitor. setUp takes the "data"
 * object and "id" from the arguments, records the data's runtime class, and asks AboutPresenter to
 * fetch info. The presenter then calls the View methods, and each one reveals a hidden card and
 * fills it. setSpeakerSessionAttendee also embeds a related list fragment, and gives it a fixed
 * height derived from the row count. Clicks on the website, LinkedIn and Twitter rows open
 * WebViewActivity. The mail row opens a confirmation dialog that sends through EmailService. The
 * call row opens a bottom dialog with dial and message actions.
 */
package com.torbevo.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.activity_feed.FeedWatcher;
import com.torbevo.attendee.AttendeeFragment;
import com.torbevo.backend.ClickHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.AFData;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.EmailData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.Link;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.fragments.session.SessionsFragment;
import com.torbevo.logistics.LogisticsAdapter;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.AboutPresenter;
import com.torbevo.speaker.SpeakerFragment;
import com.mtssxdbc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends BaseFragment<AboutPresenter> implements AboutContract.View, View.OnClickListener, FeedWatcher.IFeedWatcher {

    private WebView description;
    private RecyclerView resourceList;
    private TextView txtWebsite, txtLinkedinProfile, txtTwiterProfile, textCall, textMail;
    private int height = 0;
    private boolean isDataAvailble = false;
    private FrameLayout containerExhSpeaker;
    private LinearLayout containerAbout;
    /**
     * Request code shared by checkPermissionAPI23 and onRequestPermissionsResult. setUp asks with
     * 101 instead, so its results do not reach the switch below.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;
    /**
     * Filled by onShowCallId and onShowMailId and read later by doCall and the mail handler. Both
     * stay null until the presenter calls those methods.
     */
    private String contactPhone, contactEmail;
    /**
     * Runtime class of the "data" argument, set in setUp before fetchInfo runs, so it is ready
     * when showResources builds its adapter.
     */
    private Class<?> cls;
    private View websiteDivider, linkedinDivider, mailDivider,
            callDivider, descriptionViewDec,
            containerAboutVIew, viewRescourceDiv;
    private TextView descriptionLabel, resourceLabel;
    private LinearLayout infoCard, descriptionCard, resourceCard, interestCard;
    private TextView txtInterest, txtInterestHeader;
    private TextView txtSpkSesAtt;
    private View interestViewDiv;
    private View contactDescDiv;

    @Override
    public int getLayout() {
        return R.layout.layout_about;
    }

    /**
     * Hands the divider views to viewsColorList for theming. These fields are assigned in
     * initViews, so they are only non-null if initViews has already run.
     */
    @Override
    public void setThemeColors() {
        viewsColorList.add(descriptionViewDec);
        viewsColorList.add(contactDescDiv);
        viewsColorList.add(interestViewDiv);
        viewsColorList.add(containerAboutVIew);
        viewsColorList.add(viewRescourceDiv);
    }

    @Override
    public void initViews(@NonNull View v) {
        txtSpkSesAtt = v.findViewById(R.id.txtSpkSesAtt);
        infoCard = v.findViewById(R.id.contactInfoCard);
        descriptionCard = v.findViewById(R.id.descriptionCard);
        resourceCard = v.findViewById(R.id.resourceCard);
        txtWebsite = v.findViewById(R.id.website);
        txtLinkedinProfile = v.findViewById(R.id.linkedin);
        txtTwiterProfile = v.findViewById(R.id.twitter);
        textCall = v.findViewById(R.id.call);
        textMail = v.findViewById(R.id.mail);
        containerExhSpeaker = v.findViewById(R.id.containerExhSpeaker);
        description = v.findViewById(R.id.description);
        resourceList = v.findViewById(R.id.recyclerView);
        containerAbout = v.findViewById(R.id.containerAbout);

        // Resource links are laid out as a vertical list with a divider between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        resourceList.setLayoutManager(layoutManager);
        resourceList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        websiteDivider = v.findViewById(R.id.websiteDivider);
        linkedinDivider = v.findViewById(R.id.linkedinDivider);

        mailDivider = v.findViewById(R.id.mailDivider);
        callDivider = v.findViewById(R.id.calIDivider);
        descriptionViewDec = v.findViewById(R.id.descriptionViewDec);
        contactDescDiv = v.findViewById(R.id.contactDescDiv);
        interestViewDiv = v.findViewById(R.id.interestViewDiv);
        containerAboutVIew = v.findViewById(R.id.containerAboutVIew);
        viewRescourceDiv = v.findViewById(R.id.viewRescourceDiv);
        // The description WebView renders presenter-supplied HTML with JavaScript and built-in
        // zoom turned off and the default cache mode.
        description.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        description.getSettings().setJavaScriptEnabled(false);
        description.getSettings().setBuiltInZoomControls(false);
        description.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        interestCard = v.findViewById(R.id.interestCard);
        txtInterest = v.findViewById(R.id.interestText);
        txtInterestHeader = v.findViewById(R.id.interestHeader);

        descriptionLabel = v.findViewById(R.id.descriptionlable);
        resourceLabel = v.findViewById(R.id.resourceLabel);
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void setUp() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable data = bundle.getSerializable("data");
            // Requires the "data" entry: if it is missing, data is null and getClass throws.
            cls = data.getClass();
            // cls is assigned first because the presenter's callbacks, including showResources,
            // use it.
            getPresenter().fetchInfo(data, bundle.getString("id"), getActivity());
            setSpeakerSessionAttendee();
        }
        // Read/write permissions are requested whether or not arguments were present.
        Permissions.getInstance()
                .checkReadWritePermissions(getActivity())
                .askForPermissions(getActivity(), 101);
    }

    /**
     * True for a null list as well as one with zero elements, so callers need no separate null
     * check.
     */
    public <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty() ? true : false;
    }

    /**
     * Picks the related list to embed from "isType", compared case-insensitively. The container
     * gets a fixed height of count × row height so the whole list fits inside the page. For
     * example, 3 speakers with list_item_height_two resolving to 72 px gives (72 + 30) × 3 = 306
     * px. An unmatched type, or an empty list, adds nothing and leaves the header empty.
     */
    private void setSpeakerSessionAttendee() {
        String sID = getArguments().getString("id");
        String type = getArguments().getString("isType", "");
        String header = "";

        if (type.equalsIgnoreCase("schedule")) {
            ScheduleData scheduleData = SessionDAO.getInstance(getActivity()).getSessionWithId(sID);
            // A session with a null or empty speakerId list gets no speakers section.
            if (!isListEmpty(scheduleData.speakerId)) {
                int size = scheduleData.speakerId.size();
                header = getLocale("SPEAKERS");
                // The same arguments Bundle is passed to the child fragment, so it receives "id",
                // "isType" and this "isFromAbout" flag.
                getArguments().putBoolean("isFromAbout", true);
                // This local height shadows the field, and getDimension's pixel value is truncated
                // by the int cast.
                int height = (int) getResources().getDimension(R.dimen.list_item_height_two) + 30;
                containerExhSpeaker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        size * height));
                addChildFragment(new SpeakerFragment(), getArguments());
                containerAbout.setVisibility(View.VISIBLE);
            }
        } else if (type.equalsIgnoreCase("speakers")) {
            SpeakerData data = SpeakerDAO.getInstance(getActivity()).getSpeakerDetail(sID);
            if (!isListEmpty(data.sessions)) {
                int size = data.sessions.size();
                int height = (int) getResources().getDimension(R.dimen.list_session_layout);
                header = getLocale("SESSIONS");
                getArguments().putBoolean("isFromAbout", true);
                containerExhSpeaker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        size * height));
                addChildFragment(new SessionsFragment(), getArguments());
                containerAbout.setVisibility(View.VISIBLE);
            }
        } else if (type.equalsIgnoreCase("attendees")) {
            AttendeeData data = AttendeeDAO.getInstance(getActivity()).getAttendeeDetal(sID);
            if (!isListEmpty(data.sessions)) {
                int size = data.sessions.size();
                int height = (int) getResources().getDimension(R.dimen.list_session_layout);
                header = getLocale("SCHEDULE");
                getArguments().putBoolean("isFromAbout", true);
                containerExhSpeaker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        size * height));
                addChildFragment(new SessionsFragment(), getArguments());
                containerAbout.setVisibility(View.VISIBLE);
            }
        } else if (type.equalsIgnoreCase("exhibitors")) {
            ExhibitorData exData = ExhibitorDAO.getInstance(getActivity()).getExhibitorDetail(sID);
            // When the event setting is "y" in any case, representatives appear only if a stored
            // attendee id exists. Otherwise they appear whenever the list is non-empty.
            String isAttndnRequired = EventDAO.getInstance(getActivity()).getValue("attendee_login_required");
            if (isAttndnRequired.equalsIgnoreCase("y")) {
                if (Preferences.getInstances(getActivity()).getAttendeeId() != null && !isListEmpty(exData.attendees)) {
                    int size = exData.attendees.size();
                    getArguments().putBoolean("isFromAbout", true);
                    // Row sizing differs between the two branches. With 2 representatives and 72
                    // px, this branch gives 2 × 75 = 150 px, while the other gives 2 × 77 + 30 =
                    // 184 px.
                    int height = (int) getResources().getDimension(R.dimen.list_item_height_two) + 3;
                    header = getLocale("COMPANY_REPRESENTATIVES");
                    containerExhSpeaker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            size * height));
                    addChildFragment(new AttendeeFragment(), getArguments());
                    containerAbout.setVisibility(View.VISIBLE);
                }
            } else {
                if (!isListEmpty(exData.attendees)) {
                    int size = exData.attendees.size();
                    int height = (int) getResources().getDimension(R.dimen.list_item_height_two) + 5;
                    header = getLocale("COMPANY_REPRESENTATIVES");
                    getArguments().putBoolean("isFromAbout", true);
                    containerExhSpeaker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (size * height) + 30));
                    addChildFragment(new AttendeeFragment(), getArguments());
                    containerAbout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Empty string when no list was embedded.
        txtSpkSesAtt.setText(header);
    }

    @Override
    public void handleListeners(boolean isTrue) {
        // All five contact rows route to this fragment's onClick, which dispatches on the view id.
        super.handleListeners(isTrue);
        txtWebsite.setOnClickListener(this);
        txtTwiterProfile.setOnClickListener(this);
        txtLinkedinProfile.setOnClickListener(this);
        textMail.setOnClickListener(this);
        textCall.setOnClickListener(this);
    }

    @Override
    public AboutPresenter setPresenter() {
        return new AboutPresenter(this);
    }

    /**
     * The three feed callbacks have no effect on this screen.
     */
    @Override
    public void onFeedLike(AFData afData) {
    }

    @Override
    public void onUpdateStatus(AFData afData) {

    }

    @Override
    public void updateCommentPosition(AFData afData, int commentCount) {
    }

    /**
     * Uses the child fragment manager so the embedded list lives inside this fragment. replace
     * keeps at most one child in containerExhSpeaker. Nothing happens while getFragmentManager
     * returns null.
     */
    public void addChildFragment(Fragment fragment, Bundle data) {
        if (getFragmentManager() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            fragment.setArguments(data);
            fragmentManager.beginTransaction().replace(R.id.containerExhSpeaker, fragment).commit();
        }
    }

    @Override
    public void showWebsite(String title, String website) {
        websiteDivider.setVisibility(View.VISIBLE);
        txtWebsite.setVisibility(View.VISIBLE);
        txtWebsite.setText(title);
        // The tag carries the URL that onClick opens, while the row text shows only the title.
        txtWebsite.setTag(website);
    }

    @Override
    public void showLinkedinProfile(String title, String linkedin) {
        linkedinDivider.setVisibility(View.VISIBLE);
        txtLinkedinProfile.setVisibility(View.VISIBLE);
        txtLinkedinProfile.setText(title);
        txtLinkedinProfile.setTag(linkedin);
    }

    @Override
    public void showTwitterProfile(String title, String twitter) {
        txtTwiterProfile.setVisibility(View.VISIBLE);
        txtTwiterProfile.setText(title);
        txtTwiterProfile.setTag(twitter);
    }

    @Override
    public void onShowCallId(String callId) {
        // Cached so doCall dials or messages this number.
        contactPhone = callId;
        callDivider.setVisibility(View.VISIBLE);
        textCall.setVisibility(View.VISIBLE);
        textCall.setText(callId);
    }

    @Override
    public void onShowMailId(String mailId) {
        // Cached as the address for the mail handler in onClick.
        contactEmail = mailId;
        mailDivider.setVisibility(View.VISIBLE);
        textMail.setVisibility(View.VISIBLE);
        textMail.setText(mailId);
    }


    @Override
    public void showDescription(String title, String discription) {
        // A null base URL means relative links in the HTML have no base.
        description.loadDataWithBaseURL(null, discription, "text/html", "UTF-8", null);
        descriptionLabel.setText(title);
        descriptionCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResources(String title, List<Link> resourceList) {
        resourceLabel.setText(title);
        // Height is count × list_item_height_two in pixels, plus 130 px. For example, 4 links at
        // 72 px give 288 + 130 = 418 px.
        int height = resourceList.size() * (getResources().getDimensionPixelSize(R.dimen.list_item_height_two));
        resourceCard.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height + 130));
        resourceCard.setVisibility(View.VISIBLE);
        // The adapter is given the data class recorded in setUp and the fetched links. Row taps
        // come back through listener.
        LogisticsAdapter logisticsAdapter = new LogisticsAdapter(getActivity(), cls);
        logisticsAdapter.showBtns(true);
        logisticsAdapter.addAll(resourceList);
        this.resourceList.setAdapter(logisticsAdapter);
        // Nested scrolling is turned off so the fixed-height list scrolls with the page rather
        // than on its own.
        this.resourceList.setNestedScrollingEnabled(false);
        logisticsAdapter.setOnClickListener(listener);
    }

    /**
     * getFileExtensionFromUrl returns an empty string when the URL has no extension. A URL whose
     * query contains v=abc yields youtubeId "abc", which keeps it out of the web view branch.
     */
    private final BaseRecyclerAdapter.OnClick<Link> listener = (item, position) -> {
        String extension = MimeTypeMap.getFileExtensionFromUrl(item.url);
        String youtubeId = Uri.parse(item.url).getQueryParameter("v");

        // Matches only a lowercase "y". When no user is logged in, the URL and the whole Link are
        // passed to LoginActivity so it can continue to this resource.
        if(item.loginRequired.equals("y") && !getPresenter().isLogin(getActivity())) {
            Bundle data = new Bundle();
            data.putString("from", "schedule");
            data.putString("for", "logistics");
            data.putString("url", item.url);
            data.putString("header", "logistics");
            data.putSerializable("data", item);
            goToNextScreen(LoginActivity.class, data);
        } else if (!Utility.isValidType(extension) && !extension.equals("3gp|mp4") && (youtubeId == null)) {
            // Files, videos and YouTube links are handled by the adapter; anything else opens in a web view
            Bundle bundle = new Bundle();
            bundle.putString("url", item.url);
            bundle.putString("header", item.name);
            goToNextScreen(WebViewActivity.class, bundle);
        }
    };

    @Override
    public void showContactCard(String title) {
        // The call and mail rows inside this card are revealed by their own callbacks.
        infoCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInterestCard(String title, String interest) {
        interestCard.setVisibility(View.VISIBLE);
        txtInterestHeader.setText(title);
        txtInterest.setText(interest);
    }

    @Override
    public void onClick(View view) {
        // Only website, LinkedIn and Twitter set url. Mail and call handle themselves and leave
        // url null, so the web view step below is skipped.
        String url = null;
        switch (view.getId()) {
            case R.id.website:
                url = (String) txtWebsite.getTag();
                break;
            case R.id.linkedin:
                url = (String) txtLinkedinProfile.getTag();
                break;
            case R.id.twitter:
                url = (String) txtTwiterProfile.getTag();
                break;

            case R.id.mail:

                // The handler builds an EmailData from contactEmail and two empty strings and
                // sends it through EmailService. It is passed to CustomDialog along with the
                // localized prompt.
                ClickHandler handler = () -> {
                    EmailData data = new EmailData(contactEmail, "", "");
                    new Service<>(new EmailService()).sendMessage(data, getContext());
                };
                CustomDialog.getDialog(getContext(), handler).show(getLocale("WOULD_LIKE_TO_SHARE_VIA_E_MAIL"));
                break;

            case R.id.call:
                doCall();
                break;
        }

        if (url != null && !url.contains("https") && !url.contains("http"))
            url = "https://" + url;

        if (url != null) {
            Bundle data = new Bundle();
            data.putString("url", url);
            // The web view header shows the lowercased URL.
            data.putString("header", url.toLowerCase());
            goToNextScreen(WebViewActivity.class, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Builds a bottom dialog in code. The upper block holds Call and Send message buttons
     * separated by grey lines, and a separate lower block holds Cancel. number is captured when
     * the dialog is built, so it uses whatever contactPhone holds at that moment.
     */
    private void doCall() {
        final String number = contactPhone;
        final Dialog adb = new Dialog(getContext());
        // A transparent window background lets the share_dialog_bg drawable set the dialog's
        // visible shape.
        adb.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setTitle(null);
        adb.setCancelable(true);
        adb.show();

        LinearLayout li1 = new LinearLayout(getContext());
        li1.setBackgroundResource(R.drawable.share_dialog_bg);
        li1.setOrientation(LinearLayout.VERTICAL);
        li1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        li1.setPadding(0, 10, 0, 10);

        View v = new View(getContext());  // Horizontal line
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        v.setBackgroundColor(Color.GRAY);     //View Line Colour 
        li1.addView(v);
        final Button b = new Button(getContext());
        b.setBackgroundColor(Color.parseColor("#FFFFFF"));
        b.setTextColor(Color.BLUE);
        b.setTextSize(20);
        b.setWidth(600);
        b.setAllCaps(false);
        b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        b.setPadding(5, 5, 5, 5);
        b.setText(getLocale("CALL"));
        li1.addView(b);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adb.dismiss();
                try {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. If no app can handle it, startActivity throws and the exception is
                // printed.
                Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(callIntent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        View v1 = new View(getContext());
        v1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        v1.setBackgroundColor(Color.GRAY);
        li1.addView(v1);
        final Button button = new Button(getContext());
        button.setBackgroundColor(Color.parseColor("#FFFFFF"));
        button.setTextColor(Color.BLUE);
        button.setTextSize(20);
        button.setWidth(600);
        button.setAllCaps(false);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setPadding(5, 10, 5, 10);
        button.setText(getLocale("SEND_MSG"));
        li1.addView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a messaging app addressed to number through an sms: URI. Any exception
                // from startActivity is printed, and the dialog is dismissed either way.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse("sms:" + number));
                try {
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adb.dismiss();
            }
        });

        // Cancel sits in its own block so it appears apart from the two actions above it.
        LinearLayout li2 = new LinearLayout(getContext());
        li2.setOrientation(LinearLayout.VERTICAL);
        li2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        li2.setPadding(0, 10, 0, 10);
        final Button button1 = new Button(getContext());
        button1.setBackgroundResource(R.drawable.share_dialog_bg);
        button1.setTextColor(Color.BLUE);
        button1.setTextSize(20);
        button1.setWidth(600);
        button1.setAllCaps(false);
        button1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button1.setPadding(5, 10, 5, 10);
        button1.setText(getLocale("CANCEL"));
        li2.addView(button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adb.dismiss();
            }
        });
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(li1);
        linearLayout.addView(li2);
        // The content slides in from the bottom, and bottom gravity on the window keeps the dialog
        // anchored there.
        linearLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        adb.setContentView(linearLayout);

        Window window = adb.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        adb.show();
    }

    /**
     * Each check that returns a non-empty permissions list adds the matching permission. If any
     * were added, all of them are requested under REQUEST_CODE_FOR_PERMISSION and the method
     * returns false. It returns true only when all three checks come back empty.
     */
    private boolean checkPermissionAPI23() {
        List<String> permissionList = new ArrayList<>();
        boolean result = false;
        if (Permissions.getInstance().hasTelephonyPermission(getContext()).permissions.size() > 0) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            result = true;
        }

        if (Permissions.getInstance().hasCallPermisiion(getContext()).permissions.size() > 0) {
            permissionList.add(Manifest.permission.CALL_PHONE);
            result = true;
        }

        if (Permissions.getInstance().hasSendMsgPermisiion(getContext()).permissions.size() > 0) {
            permissionList.add(Manifest.permission.SEND_SMS);
            result = true;
        }

        if (result) {
            Permissions.getInstance()
                    .addPermission(permissionList)
                    .askForPermissions(getActivity(), REQUEST_CODE_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE_FOR_PERMISSION is handled. One denied permission is enough to show the
        // toast, and an empty grantResults shows nothing.
        switch (requestCode) {
            case REQUEST_CODE_FOR_PERMISSION:
                boolean showPermissionMessage = false;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        showPermissionMessage = true;
                        break;
                    }
                }
                if (showPermissionMessage)
                    Toast.makeText(getContext(), getLocale("PERMISSION_REQUIRED"), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
