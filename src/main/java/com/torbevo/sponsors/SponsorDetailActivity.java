/*
 * Shows one sponsor's detail screen. initViews binds the header widgets and applies optional
 * backgrounds from the Graphics folders. setUp reads the "id" extra and calls fetchSponsor, which,
 * through the presenter and interactor, calls back setSponsorData and then setFragmentCount before
 * it returns. The header web button, the call, email and website menu items and the pager's
 * fragment arguments all read the sponsor from getPresenter().getSponsor(), so each depends on
 * that fetch having run.
 */
package com.torbevo.sponsors;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.torbevo.fragments.AboutFragment;
import com.torbevo.fragments.session.SessionsFragment;
import com.mtssxdbc.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SponsorDetailActivity extends BaseActivity<SponsorDetailPresenter> implements SponsorDetailContract.View {


    /**
     * Set from the "id" extra in getId and left null when that extra is absent; sent to the fetch,
     * the screen name and every pager fragment's arguments.
     */
    private String sponsorId;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    private SimpleDraweeView sponsorImage;
    private TextView sponsorName;
    private TextView sponsorType;
    private ImageView webSiteBtn;
    private TextView booth_title;
    private View detail_layout;

    /**
     * Tags the request made in checkPermissionAPI23 so that onRequestPermissionsResult can pick
     * out its answer.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;




    @Override
    public void initViews() {



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        sponsorImage = (SimpleDraweeView) findViewById(R.id.exhibitor_image);
        sponsorName = (TextView) findViewById(R.id.exhibitor_name);
        detail_layout=findViewById(R.id.detail_layout);
        // The placeholder stays until setSponsorData swaps in the large image, if there is one.
        sponsorImage.setImageResource(R.drawable.placeholdersponsor);

        sponsorType = (TextView) findViewById(R.id.exhibitor_category);
        webSiteBtn = (ImageView) findViewById(R.id.exb_web_btn);
        sponsorImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        toolbar.setBackgroundColor(getThemeColor());
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_left_arrow_button);
        // Only the first file in the folder is used; a null or empty result leaves the layout's
        // own background, and the toolbar check below follows the same rule.
        File[] f=FileHandler.getFilesFromFolder(this,"Graphics/dlscreen_background");
        if(f!=null&&f.length>0){
            String path=f[0].getAbsolutePath();
            Utility.setNavigationLayoutBackground(detail_layout,path);
        }
        File[] topNavif=FileHandler.getFilesFromFolder(this,"Graphics/top_nav_img");
        if(topNavif!=null&&topNavif.length>0){
            String path=topNavif[0].getAbsolutePath();
            Utility.setNavigationLayoutBackground(toolbar,path);
        }
    }

    @Override
    public void setUp() {
        // getId must run before fetchSponsor, otherwise the fetch would receive a null id.
        getId();
        setToolbar();

        // Going by the interactor, this loads synchronously, so setSponsorData and
        // setFragmentCount have already run when it returns.
        getPresenter().fetchSponsor(sponsorId, SponsorDetailActivity.this);
        webSiteBtn.setOnClickListener(clickListener);


    }

    /**
     * Header web button: sends a SPONSOR_WEBSITE_CLICK report, then opens the site inside
     * WebViewActivity under the header "Website".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendReport(new String[]{"SPONSOR_WEBSITE_CLICK", ""});
            String weburl = getPresenter().getSponsor().weburl;
            if (!weburl.startsWith("http")) {
                weburl = "https://" + weburl;
             }
            Bundle bundle = new Bundle();
            bundle.putString("url", weburl);
            bundle.putString("header", "Website");
            goToNextScreen(WebViewActivity.class, bundle);
              }

    };

    @Override
    public String[] getScreenName() {
        return new String[]{"SPONSOR_DETAIL_VIEW", "sponsor_detail", sponsorId};
    }

    @Override
    public SponsorDetailPresenter setPresenter() {
        return new SponsorDetailPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {

            if (menu instanceof MenuBuilder) {
                // Show icons in the overflow menu
                try {
                    // setOptionalIconsVisible is not public, so it is looked up and called by
                    // reflection; a missing method is only logged, but any other reflection
                    // failure is rethrown as a RuntimeException.
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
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

    /**
     * Each branch acts and then still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.call){
            doCall();
        } else if (id == R.id.email) {
            // The dialog shows the "EMAIL" label followed by the address; its callback sends
            // through a Service wrapping EmailService, with an EmailData made of the contact
            // address and two empty strings.
            CustomDialog.getDialog(this, () -> {
                Service service = new Service(new EmailService());
                EmailData emailData = new EmailData(getPresenter().getSponsor().contactEmail, "", "");
                service.sendMessage(emailData, SponsorDetailActivity.this);
            }).show(getLocale("EMAIL") + getPresenter().getSponsor().contactEmail);
        } else if (id == R.id.website) {
            // Unlike the header button, this item passes weburl unchanged to an external
            // ACTION_VIEW intent and adds no scheme.
            sendReport(new String[]{"SPONSOR_WEBSITE_CLICK", ""});
            String weburl =  getPresenter().getSponsor().weburl;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(weburl));
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the tab strip and appends one tab per name, in list order; tabs already present stay,
     * so calling it again adds duplicates.
     */
    @Override
    public void addTabs(List<String> list) {
        tabLayout.setVisibility(View.VISIBLE);
        for (String tabName : list) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));

        }
    }

    /**
     * About is always the first page. A count of 1 gives About alone, with no tab wiring. A count
     * above 1 adds Sessions and links the tabs to the pages.
     */
    @Override
    public void setFragmentCount(int count) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AboutFragment());
        if (count > 1) {
            adapter.addFragment(new SessionsFragment());
            // Two-way link: a tab tap moves the pager through this adapter, and a swipe selects
            // the matching tab.
            tabLayout.setOnTabSelectedListener(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else if (count == 0) {
            viewPager.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }


    @Override
    public void setSponsorData() {
        String weburl =  getPresenter().getSponsor().weburl;
        // The web button is only ever made visible here, for a non-null, non-empty URL; otherwise
        // it keeps the visibility the layout gives it.
        if(weburl!=null && !weburl.equalsIgnoreCase("")){
            webSiteBtn.setVisibility(View.VISIBLE);
        }


        sponsorName.setText(getPresenter().getSponsor().name);
         // An empty type leaves the category text as the layout set it; type must not be null,
         // since isEmpty is called on it.
         if(!getPresenter().getSponsor().type.isEmpty()){
             sponsorType.setText(getPresenter().getSponsor().type);
         }
            // When largeUrl is null or empty, the placeholder is shown, cropped to fill the view.
            if (TextUtils.isEmpty(getPresenter().getSponsor().largeUrl)) {
            sponsorImage.setImageResource(R.drawable.placeholdersponsor);
            sponsorImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {

            // largeUrl is appended to the fixed base with nothing in between, so it must bring its
            // own leading "/": "/logo.png" gives "…/main/logo.png". FIT_XY then stretches the
            // image to the view's exact bounds.
            Uri imageUri=Uri.parse("https://conf.example/conf/v1/main"+getPresenter().getSponsor().largeUrl);
                sponsorImage.setImageURI(imageUri);
                sponsorImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }

        try {
            // Fades the image from fully transparent to opaque over 2000 ms; any exception from
            // this step is only printed.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(2000);
            sponsorImage.setAnimation(anim);

        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * sponsorId stays null when the intent carries no extras or no "id" string.
     */
    private void getId() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            sponsorId = b.getString("id");

        }
    }

    /**
     * Builds an action sheet in code: a top panel with Call and Send message buttons, each
     * preceded by a 2-px grey rule, and a separate Cancel panel below it. The sheet slides in from
     * the bottom and stays pinned there, and each button closes it.
     */
    private void doCall() {
        // Kept final for the click listeners; it goes into the tel: and sms: URIs exactly as
        // stored.
        final String number = getPresenter().getSponsor().contactPhone;
        final Dialog callDialog = new Dialog(this);
        callDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        // Android requires requestWindowFeature before any content is set; setContentView comes
        // near the end of this method.
        callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        callDialog.setTitle(null);
        callDialog.setCancelable(true);
        callDialog.show();

        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setBackgroundResource(R.drawable.share_dialog_bg);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout1.setPadding(0, 10, 0, 10);
        View view2 = new View(this);
        view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        view2.setBackgroundColor(Color.GRAY);
        linearLayout1.addView(view2);

        Button button2 = new Button(this);
        button2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        button2.setTextColor(Color.BLUE);
        button2.setTextSize(20);
        button2.setWidth(600);
        button2.setAllCaps(false);
        button2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button2.setPadding(5, 5, 5, 5);
        button2.setText(getLocale("CALL"));
        linearLayout1.addView(button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, which needs no
                    // call permission; a launch failure is swallowed after the dialog has closed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

        View view2a = new View(this);
        view2a.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        view2a.setBackgroundColor(Color.GRAY);
        linearLayout1.addView(view2a);
        Button button2a = new Button(this);
        button2a.setBackgroundColor(Color.parseColor("#FFFFFF"));
        button2a.setTextColor(Color.BLUE);
        button2a.setTextSize(20);
        button2a.setWidth(600);
        button2a.setAllCaps(false);
        button2a.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button2a.setPadding(5, 10, 5, 10);
        button2a.setText(getLocale("SEND_MSG"));
        linearLayout1.addView(button2a);

        button2a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a messaging app for the number; if no app can take it, the exception is
                // only printed, and the dialog closes in either case.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse("sms:" + number));
                try {
                    startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callDialog.dismiss();
            }
        });

        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout2.setPadding(0, 10, 0, 10);


        Button button3 = new Button(this);
        button3.setBackgroundResource(R.drawable.share_dialog_bg);
        button3.setTextColor(Color.BLUE);
        button3.setTextSize(20);
        button3.setWidth(600);
        button3.setAllCaps(false);
        button3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button3.setPadding(5, 10, 5, 10);
        button3.setText(getLocale("CANCEL"));
        linearLayout2.addView(button3);

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });


        // The outer column stacks the action panel above the cancel panel; the slide-in starts on
        // it just before it becomes the dialog's content.
        LinearLayout linearlayoutTest = new LinearLayout(this);
        linearlayoutTest.setOrientation(LinearLayout.VERTICAL);
        linearlayoutTest.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearlayoutTest.addView(linearLayout1);
        linearlayoutTest.addView(linearLayout2);
        Animation slide = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_bottom);
        linearlayoutTest.startAnimation(slide);
        callDialog.setContentView(linearlayoutTest);

        Window window = callDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Gravity takes effect only once the attributes are written back with setAttributes.
        wlp.gravity = Gravity.BOTTOM;


        window.setAttributes(wlp);
        callDialog.show();


    }

    @Override
    public void setThemeColors() {

    }

    /**
     * Requests only the permissions the Permissions helper reports as pending: a non-empty list
     * adds READ_PHONE_STATE or CALL_PHONE. It then returns false, and the answer arrives later in
     * onRequestPermissionsResult. It returns true at once when neither is pending.
     */
    private boolean checkPermissionAPI23() {

        List<String> permissions = new ArrayList<>();

        boolean phone = Permissions.getInstance().hasTelephonyPermission(this).permissions.size() > 0;
        boolean call = Permissions.getInstance().hasCallPermisiion(this).permissions.size() > 0;

        if (phone) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (call) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if (phone || call) {

            Permissions.getInstance().addPermission(permissions).askForPermissions(this, REQUEST_CODE_FOR_PERMISSION);

        } else {
            return true;
        }

        return false;
    }


    /**
     * Only answers to REQUEST_CODE_FOR_PERMISSION are checked, and a single denial is enough for
     * the PERMISSION_REQUIRED toast. An empty result array, as when the request is cancelled,
     * shows nothing, and grants lead to no follow-up here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_FOR_PERMISSION) {
            boolean notGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    notGranted = true;
                    break;
                }
            }
            if (notGranted) {
                Toast.makeText(this, getLocale("PERMISSION_REQUIRED"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_sponsor_detail;
    }

    /**
     * Keeps fragment instances in the order they were added and doubles as the tab listener, so
     * tab index i maps to page i.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter implements TabLayout.OnTabSelectedListener {

        List<Fragment> fragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, not a new one, after giving it fresh arguments: the
            // sponsor id, the origin "sponsors" and the loaded sponsor under "data".
            Fragment fragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", sponsorId);
            bundle.putString("from", "sponsors");
            // The sponsor is read when the page is built, so the fetch must already have run by
            // then.
            bundle.putSerializable("data", getPresenter().getSponsor());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }


    }
}
