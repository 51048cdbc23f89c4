/*
 * Shows one exhibitor's detail screen. It reads the exhibitor id from the launching intent and
 * asks the presenter to load the record. The name, booth, favourite state, image, tab titles and
 * page fragments then come back through the view callbacks, in the order the interactor sends
 * them. The favourite button's tag carries the current favourite state from isFav to the click
 * handler. The website button reads its URL from the presenter's loaded data, and an inner adapter
 * builds every page's arguments from that same data.
 */
package com.torbevo.exhibitor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.activity_feed.BaseActivityFeed;
import com.torbevo.backend.BasePagerAdapter;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.mtssxdbc.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ExhibitorDetailActivity extends BaseActivityFeed<ExhibitorDetailPresenter> implements ExhibitorDetailContract.View, View.OnClickListener {

    private SimpleDraweeView exhibitorImage;
    private TextView exhibitorName, booth;
    private ImageView addFav, websiteBtn;
    private ScrollView scrollExhibitor, scrollChildExhibitor;
    private TextView emptyView, boothLaabel;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout detail_layout;
    private LinearLayout webLayout, boothLayout;
    private Toolbar toolbar;
    /**
     * Taken from the intent extra "id" in setUp and reused for favourite toggles, screen reporting
     * and typeAndId; it stays null when the activity is started without extras.
     */
    private String exhibitorId;
    /**
     * Created in setFragmentCount, so it stays null until the presenter has delivered the page
     * list; getParams_2 hands it out as it is.
     */
    private ViewPagerAdapter adapter;
    private LinearLayout exhibitorTagLay;
    /**
     * Request code used when asking for phone permissions; onRequestPermissionsResult reacts only
     * to results carrying this code.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;
    private boolean isFromFeed;

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        exhibitorImage = findViewById(R.id.exhibitor_image);
        exhibitorName = findViewById(R.id.exhibitor_name);
        booth = findViewById(R.id.booth);
        emptyView = findViewById(R.id.emptyView);
        addFav = findViewById(R.id.add_fav);
        websiteBtn = findViewById(R.id.website);
        detail_layout = findViewById(R.id.detail_layout);
        webLayout = findViewById(R.id.web_lay);
        toolbar = findViewById(R.id.toolbar);
        boothLayout = findViewById(R.id.booth_layout);
        exhibitorTagLay = findViewById(R.id.exhibitorTag_lay);
        boothLaabel = findViewById(R.id.booth_title);


        // Placeholder shown until setExhibitorImage supplies either the real image or the
        // empty-path fallback.
        exhibitorImage.setImageResource(R.drawable.placeholdersponsor);

        // Tabs start hidden; setFragmentCount reveals them only when there is more than one page.
        tabLayout.setVisibility(View.GONE);

        toolbar.setBackgroundColor(getThemeColor());
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_left_arrow_button);


        // Optional background images: the first file found in each graphics folder is applied, and
        // a null or empty listing leaves the layout's default background in place.
        File[] files = FileHandler.getFilesFromFolder(this, "Graphics/dlscreen_background");
        if (files != null && files.length > 0) {
            Utility.setNavigationLayoutBackground(detail_layout, files[0].getAbsolutePath());
        }
        File[] files_ = FileHandler.getFilesFromFolder(this, "Graphics/top_nav_img");
        if (files_ != null && files_.length > 0) {
            Utility.setNavigationLayoutBackground(toolbar, files_[0].getAbsolutePath());
        }
    }

    @Override
    public void setUp() {
        // These widgets are bound in initViews, so they must already be found when setUp runs.
        addFav.setVisibility(View.VISIBLE);
        boothLayout.setVisibility(View.VISIBLE);
        boothLaabel.setText(getLocale("BOOTH"));
        emptyView.setText(getLocale("NO_DATA_AVAILABLE"));

        setToolbar();
        // The exhibitor is loaded only when extras exist; without them exhibitorId stays null, no
        // callbacks reach this view, and the screen keeps its placeholders.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromFeed = bundle.getBoolean("isFromFeed", false);
            exhibitorId = bundle.getString("id");
            getPresenter().fetchExhibitor(exhibitorId, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void listenerHandler(boolean isDissableSync) {
        super.listenerHandler(isDissableSync);
        // Clicks on both buttons go to onClick, which switches on the view id.
        addFav.setOnClickListener(this);
        websiteBtn.setOnClickListener(this);
    }

    @Override
    public String[] getScreenName() {
        // exhibitorId is filled in by setUp, so a call made before that reports a null id.
        return new String[]{"EXHIBITOR_DETAIL_VIEW", "exhibitor_detail", exhibitorId};
    }

    @Override
    public ExhibitorDetailPresenter setPresenter() {
        return new ExhibitorDetailPresenter(this);
    }

    @Override
    public void setThemeColors() {
        // Unselected tabs are gray and the selected tab uses the theme color.
        tabLayout.setTabTextColors(Color.GRAY, getThemeColor());
        viewsColorList.add(exhibitorTagLay);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Overflow menus built by MenuBuilder hide item icons by default, so its non-public
        // setOptionalIconsVisible is invoked through reflection to show them.
        if (menu != null) {
            if (menu instanceof MenuBuilder) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Utility.loge("MyActivity", "onMenuOpened" + e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void addTabs(List<String> data) {
        // Adds one tab per title in list order, then shrinks each indicator to its title with zero
        // extra margins.
        for (String title : data) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        wrapTabIndicatorToTitle(tabLayout, 0, 0);

    }

    /**
     * Makes the tab indicator span only the title text by removing each tab view's minimum width
     * and horizontal padding. The first tab gets leftOffset at its start and rightOffset at its
     * end, the last tab gets the reverse, and inner tabs get rightOffset on both sides. With a
     * single tab only the first-tab rule applies, and nothing happens if the TabLayout's first
     * child is not a ViewGroup.
     */
    public void wrapTabIndicatorToTitle(TabLayout tabLayout, int leftOffset, int rightOffset) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.setMinimumWidth(0);
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                // setting custom margin between tabs
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        // left
                        settingMargin(layoutParams, leftOffset, rightOffset);
                    } else if (i == childCount - 1) {
                        // right
                        settingMargin(layoutParams, rightOffset, leftOffset);
                    } else {
                        // internal
                        settingMargin(layoutParams, rightOffset, rightOffset);
                    }
                }
            }
            // Margins and padding were changed on views that are already laid out, so a new layout
            // pass is needed for the changes to show.
            tabLayout.requestLayout();
        }
    }

    private void settingMargin(ViewGroup.MarginLayoutParams layoutParams, int start, int end) {
        // From API 17, start and end margins are set so the offsets follow layout direction in
        // right-to-left locales; older versions fall back to fixed left and right margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
        } else {
            layoutParams.leftMargin = start;
            layoutParams.rightMargin = end;
        }
    }

    /**
     * Inflates a tab view from tablayout_custom showing the given title; passing tabLayout as the
     * parent with attachToRoot false gives the view matching layout params without adding it to
     * the tab layout.
     */
    public View getTabView(TabLayout tabLayout, final int position, String title) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.tablayout_custom, tabLayout, false);
        TextView tv = (TextView) customView.findViewById(R.id.title);
        tv.setText(title);
        return customView;
    }

    @Override
    public void setFragmentCount(List<Fragment> data) {
        // A new adapter is built on every call and replaces the one returned by getParams_2.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addAllFragment(data);
        if (data.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.addOnTabSelectedListener(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else if (data.size() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter receives its pager and its fragments before it is attached, so the pager's
        // first layout already sees every page; the view then opens on page 0.
        adapter.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setExhibitorImage(String url) {
        // An empty path falls back to the placeholder with rounded corners of radius 5; any other
        // value is treated as a server-relative path and appended to a fixed base address before
        // loading.
        if (url.equals("")) {
            exhibitorImage.setImageResource(R.drawable.placeholdersponsor);
            exhibitorImage.getHierarchy().setRoundingParams(Utility.getRoundParams(5, true));
        } else {
            exhibitorImage.setImageURI(Uri.parse("https://conf.example/conf/v1/main" + url));
        }
        try {

            // In either case the image fades in from alpha 0 to 1 over 2000 ms.
            AlphaAnimation fadeInAnimation = new AlphaAnimation(
                    0f, 1f);
            fadeInAnimation.setDuration(2000);
            exhibitorImage.setAnimation(fadeInAnimation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setExhibitorName(String name) {
        exhibitorName.setText(name);
        // The website row is revealed here because the interactor stores the record before it
        // sends the name; a null or empty weburl leaves the row in its layout default state.
        String weburl = getPresenter().getExhibitorData().weburl;
        if (weburl != null && !weburl.equalsIgnoreCase(""))
            webLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBooth(String title, String booth) {
        // The booth parameter shadows the field, hence this.booth for the TextView; an empty booth
        // hides only the label and leaves the value view's text as it was.
        if (booth.equalsIgnoreCase("")) {
            boothLaabel.setVisibility(View.GONE);

        } else {
            this.booth.setText(booth);

        }
    }

    @Override
    public void isFav(boolean isFav) {
        // Swaps the heart icon and stores the state as the view tag, which onClick reads back to
        // decide which way to toggle.
        int drawable = isFav ? R.drawable.icon_favfill : R.drawable.icon_fav;
        addFav.setBackgroundResource(drawable);
        addFav.setTag(isFav);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_fav:
                // The tag is a Boolean set by isFav during the load, so this button expects a
                // completed fetch before it is tapped; the negated value is sent as the new state,
                // for example a tag of true sends false and removes the favourite.
                boolean isFav = (boolean) addFav.getTag();
                getPresenter().doFav(exhibitorId, !isFav, ExhibitorDetailActivity.this);
                addFav.setTag(!isFav);
                break;

            case R.id.website:
                // Reports the click before opening the page.
                sendReport(new String[]{"EXHIBITOR_WEBSITE_CLICK", ""});
                String url = getPresenter().getExhibitorData().weburl;
                if (!url.startsWith("http"))
                    url = "https://" + url;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("header", "Website");
                goToNextScreen(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds a dialog in code for the exhibitor's contact phone: a card with a divider, a call
     * button and a message button, anchored to the bottom of the screen and sliding in from below.
     */
    private void doCall() {

        final String number = getPresenter().getExhibitorData().contactPhone;

        final Dialog adb = new Dialog(ExhibitorDetailActivity.this);
        // A transparent window background lets the rounded card drawables show without the default
        // dialog frame.
        adb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setTitle(null);
        adb.setCancelable(true);
        adb.show();

        LinearLayout lnr1 = new LinearLayout(ExhibitorDetailActivity.this);
        lnr1.setBackgroundResource(R.drawable.share_dialog_bg);
        lnr1.setOrientation(LinearLayout.VERTICAL);
        lnr1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lnr1.setPadding(0, 10, 0, 10);

        View view2 = new View(ExhibitorDetailActivity.this);
        view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        view2.setBackgroundColor(Color.GRAY);
        lnr1.addView(view2);

        Button btn3 = new Button(ExhibitorDetailActivity.this);
        btn3.setBackgroundColor(Color.parseColor("#FFFFFF"));

        btn3.setTextColor(Color.BLUE);
        btn3.setTextSize(20);
        btn3.setWidth(600);
        btn3.setAllCaps(false);

        btn3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn3.setPadding(5, 5, 5, 5);
        btn3.setText(getLocale("CALL"));
        lnr1.addView(btn3);

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adb.dismiss();
                try {
                    // ACTION_CALL dials at once and requires the CALL_PHONE permission; any
                    // exception is caught, so the dialog closes and no call is placed.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

                    startActivity(callIntent);
                } catch (Exception e) {
                }
            }
        });

        View view = new View(ExhibitorDetailActivity.this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundColor(Color.GRAY);
        lnr1.addView(view);

        Button btn = new Button(ExhibitorDetailActivity.this);
        btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
        btn.setTextColor(Color.BLUE);
        btn.setTextSize(20);
        btn.setWidth(600);
        btn.setAllCaps(false);

        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn.setPadding(5, 10, 5, 10);
        btn.setText(getLocale("SEND_MSG"));
        lnr1.addView(btn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a message composer addressed to the same number through an sms: URI; a
                // failure to find a handler is only logged, and the dialog closes either way.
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

        LinearLayout lnr2 = new LinearLayout(ExhibitorDetailActivity.this);
        lnr2.setOrientation(LinearLayout.VERTICAL);
        lnr2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lnr2.setPadding(0, 10, 0, 10);

        Button btn2 = new Button(ExhibitorDetailActivity.this);
        btn2.setBackgroundResource(R.drawable.share_dialog_bg);
        btn2.setTextColor(Color.BLUE);
        btn2.setTextSize(20);
        btn2.setWidth(600);
        btn2.setAllCaps(false);

        btn2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn2.setPadding(5, 10, 5, 10);
        btn2.setText(getLocale("CALL"));
        lnr2.addView(btn2);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adb.dismiss();

            }
        });

        LinearLayout mainLayout = new LinearLayout(ExhibitorDetailActivity.this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.addView(lnr1);
        mainLayout.addView(lnr2);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        mainLayout.startAnimation(animation);

        adb.setContentView(mainLayout);
        Window window = adb.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Gravity BOTTOM pins the dialog to the bottom edge, matching the slide-in animation.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        adb.show();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exhibitor_detail;
    }

    @Override
    public String[] typeAndId() {
        // Identifies this screen's content as an exhibitor with the id from the intent; the id is
        // null before setUp.
        return new String[]{"exhibitor", exhibitorId};
    }

    @Override
    public Object[] getParams_2() {
        // The order is fixed as pager, adapter, tab layout; the adapter is null until
        // setFragmentCount has run.
        return new Object[]{viewPager, adapter, tabLayout};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true allows the options menu to show, even though nothing is inflated into it
        // here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A permission is added when its check reports a non-empty permissions list. If the
     * phone-state or call permission is added, both checks' results are requested together under
     * REQUEST_CODE_FOR_PERMISSION and false is returned. When neither check reports anything, the
     * method returns true.
     */
    private boolean checkPermissionAPI23() {

        List<String> permissions = new ArrayList<>();
        boolean isPhoneCallPermission = false;
        if (Permissions.getInstance().hasTelephonyPermission(this).permissions.size() > 0) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            isPhoneCallPermission = true;
        }
        if (Permissions.getInstance().hasCallPermisiion(this).permissions.size() > 0) {
            permissions.add(Manifest.permission.CALL_PHONE);
            isPhoneCallPermission = true;
        }

        if (isPhoneCallPermission) {
            Permissions.getInstance()
                    .addPermission(permissions)
                    .askForPermissions(this, REQUEST_CODE_FOR_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_CODE_FOR_PERMISSION are inspected. -1 is
        // PackageManager.PERMISSION_DENIED, so the flag turns true at the first denied permission
        // and a toast asks for it. When every permission is granted, or grantResults is empty,
        // nothing further happens.
        if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
            boolean isPermitted = false;
            for (int grantResult : grantResults) {
                if (grantResult == -1) {
                    isPermitted = true;
                    break;
                }
            }
            if (isPermitted) {
                Toast.makeText(this, getLocale("PERMISSION_REQUIRED"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Pager adapter that attaches arguments to each page fragment as the pager asks for it.
     */
    private class ViewPagerAdapter extends BasePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the same arguments built from the presenter's current exhibitor
            // record, including the whole record as a Serializable under "data", so the record
            // must be loaded before the pager requests pages.
            Fragment fragment = getFrag(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", getPresenter().getExhibitorData().exhibitorId);
            bundle.putString("from", "exhibitors");
            bundle.putSerializable("data", getPresenter().getExhibitorData());
            bundle.putString("type", "exhibitor");
            bundle.putString("isType", "exhibitors");
            bundle.putBoolean("singleFeed", true);

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
