package com.torbevo.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.about.AboutFragment;
import com.torbevo.attendee.AttendeeFragment;
import com.torbevo.backend.apis.ManagerAlertNotification;
import com.torbevo.backend.apis.MarkAlertReadAPI;
import com.torbevo.backend.apis.SyncMyNotesAPI;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.api_core.Status;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.db.dao.NotesDAO;
import com.torbevo.backend.db.dao.RequestingCachingDao;
import com.torbevo.chat.FriendMainFragment;
import com.torbevo.chat.base.ChatBaseActivity;
import com.torbevo.chat.base.ChatBaseFragment;
import com.torbevo.data.ChatMessage;
import com.torbevo.data.MenuData;
import com.torbevo.data.NotesData;
import com.torbevo.eventlist.EventListActivity;
import com.torbevo.gridhome.GridContract;
import com.torbevo.gridhome.GridHomePresenter;
import com.torbevo.logistics.LogisticFragment;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.BuildConfig;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.urbanairship.UAirship;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Gridhome extends ChatBaseActivity<GridHomePresenter> implements GridContract.View,
        NavigationView.OnNavigationItemSelectedListener, ListWatcher.Watcher {

    BlockDescendantListener blockDescendantListener;
    TextView countView;

    public interface BlockDescendantListener {
        void blockDescedant(boolean block);
    }

    private static final int REQUEST_CODE_FOR_PERMISSION = 2;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    private SimpleDraweeView topNavDummy;
    private LinearLayout containerEventName;
    private ImageView layoutMainNav;
    Runnable runnable;

    @NonNull
    @Override
    public int getLayout() {
        Constants.DEVICE_TOKEN = UAirship.shared().getPushManager().getChannelId();
        return R.layout.layout_gridhome;
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utility.hasNetwork(context) == true) {
                String alertId = Preferences.getInstances(context).getAlertRead();
                if (!alertId.isEmpty()) {
                    MarkAlertReadAPI markAlertReadAPI;
                    markAlertReadAPI = new MarkAlertReadAPI(context);
                    markAlertReadAPI.setListener(apiResponse -> {
                        if (apiResponse.isSuccess) {
                            if (((Status) apiResponse.response).status.equals("0")) {
                                Preferences.getInstances(context).setReadAlertOffline("");
                                syncNotes();
                            }
                        }
                    });
                    markAlertReadAPI.hit(alertId);
                }

            }
        }
    };

    /**
     * Initializing views  by action bar and navigation
     */
    @Override
    public void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        containerEventName = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.containerEventName);
        containerEventName.setVisibility(View.GONE);
        layoutMainNav = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.layoutMainNav);
        ImageLoader.getInstance().displayImage(EventDAO.getInstance(this).getValue("web_logo_image"), layoutMainNav, Utility.getDisplayOptions(false));

        topNavDummy = (SimpleDraweeView) findViewById(R.id.topNavDummy);
        setToolbar("");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                View focus = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                drawer.invalidate();

                if (blockDescendantListener != null) {
                    blockDescendantListener.blockDescedant(true);
                }
                super.onDrawerOpened(drawerView);
            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                if (blockDescendantListener != null) {
                    blockDescendantListener.blockDescedant(false);
                }
                super.onDrawerClosed(view);
            }
        };
        drawer.setDrawerListener(toggle);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN ||
                ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {

            View v = getCurrentFocus();
            if (drawer.hasFocus()) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    drawer.isDrawerOpen(GravityCompat.START);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Setting up the grid
     */
    @Override
    public void setUp() {
        if (RequestingCachingDao.getInstance(this).getValue().isEmpty()) {
            hideProgress();
            checkPermissionAPI23();
            if (!Preferences.getInstances(this).getAlertNoitificationStatus()) {
                setEnableAlertNotification();
            }
            Preferences.getInstances(this).setIsAppVisited(true);
            getPresenter().fetchMenus(this);
            Intent serviceIntent = new Intent(this, DataFetchService.class);
            serviceIntent.putExtra("sync", true);
            startService(serviceIntent);
        } else {
            if (BuildConfig.SINGLE_EVENT) {
                finish();
            } else {
                apiFailureMsg(this);
            }
        }
    }

    @Override
    public String[] getScreenName() {
        return new String[]{"MENU_VIEW", ""};
    }

    @Override
    public GridHomePresenter setPresenter() {
        return new GridHomePresenter(this);
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
        navigationView.setItemTextColor(returnColorStateNavItem());
        navigationView.setItemIconTintList(returnColorStateNavItem());
    }

    private int exitCount = 0;

    /**
     * Handling the back press
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitCount++;
            if (exitCount > 1) {
                super.onBackPressed();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitCount = 0;
                    }
                }, 3000);
                Toast.makeText(this, "Press again to exit the application", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loading all the added menu from menu table of the selected event
     *
     * @param menuDataList list containing all the menu added in the selected event
     */
    @Override
    public void loadMenusInDrawer(List<MenuData> menuDataList) {
        MenuData menuData = new MenuData();
        menuData.displayName = "About";
        menuData.menuOrder = String.valueOf(menuDataList.size() + 1);
        menuData.menuName = "about";
        menuDataList.add(menuData);

        MenuData switchMenuData = new MenuData();
        switchMenuData.displayName = getLocale("SWITCH_EVENT");
        switchMenuData.menuOrder = String.valueOf(menuDataList.size() + 2);
        switchMenuData.menuName = "switch_event";

        if (!BuildConfig.SINGLE_EVENT) {
            menuDataList.add(switchMenuData);
        }
        setDrawerHeader();
        Menu menu = navigationView.getMenu();
        for (MenuData menuDataN : menuDataList) {
            MenuItem menuItem = menu.add(R.id.menu_group, getPresenter().getMenuid(menuDataN), 0, !menuDataN.displayName.equals("") ? menuDataN.displayName : Utility.capitalize(menuDataN.menuName));
            if ("MTSS x DBC".equalsIgnoreCase("Heart Conferences")) {
                menuItem.setIcon(getPresenter().getMenuIconForHeartConferences(menuDataN));
            }else {
                menuItem.setIcon(getPresenter().getMenuIcon(menuDataN));
            }

            setCounter(menuItem, menuDataN.menuName);
        }

        navigationView.invalidate();
        navigationView.setNavigationItemSelectedListener(this);
        menu.setGroupCheckable(R.id.menu_group, true, true);
        menu.setGroupVisible(R.id.menu_group, true);
        // check the first item by default
        navigationView.getMenu().getItem(0).setChecked(true);
        setItem(navigationView.getMenu().getItem(0));

    }

    /**
     * Handling the navigation drawer item click
     *
     * @param item selected menu item
     * @return false for the QR code item, true otherwise
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        drawer.closeDrawer(GravityCompat.START);
        setItem(item);
        return item.getItemId() != R.id.qrcode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void refreshList() {
        setDrawerHeader();
        MenuItem items = navigationView.getMenu().findItem(R.id.chat);
        if (items != null) {
            setCounter(items, "chat");
        }

        MenuItem items1 = navigationView.getMenu().findItem(R.id.messages);
        if (items1 != null) {
            setCounter(items1, "messages");
        }

        MenuItem mycalendar = navigationView.getMenu().findItem(R.id.mycalendar);
        if (mycalendar != null) {
            setCounter(mycalendar, "mycalendar");
        }

        MenuItem alerts = navigationView.getMenu().findItem(R.id.alerts);
        if (alerts != null) {
            setCounter(alerts, "Alerts");
        }

    }

    private ColorStateList returnColorStateNavItem() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{-android.R.attr.state_selected},  // not selected
                new int[]{-android.R.attr.selectableItemBackground}
        };

        int[] colors = new int[]{
                getThemeColor(),
                getThemeColor(),
                getThemeColor(),
                getThemeColor(),
                getThemeColor()
        };

        return new ColorStateList(states, colors);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragment();
        if (fragment != null) {
            ((BaseFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
    }

    private void setCounter(MenuItem item, String menuName) {
        String count = getPresenter().getCount(this, menuName);
        item.setActionView(R.layout.menu_counter);
        countView = (TextView) item.getActionView().findViewById(R.id.counter);
        GradientDrawable drawable = (GradientDrawable) countView.getBackground();
        drawable.setColor(getThemeColor());
        if (Integer.valueOf(Integer.parseInt(count)) > 0) {
            countView.setText(count);
        } else {
            countView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.switchEvent:
                finish();
                goToNextScreen(EventListActivity.class, null);
                break;

            case R.id.about:
                setItem(item);
                break;
            case android.R.id.home:
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                break;
        }
        BaseFragment fragment = (BaseFragment) getFragment();
        return fragment == null || fragment.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (Utility.hasNetwork(this))
            getPresenter().isMenuEnabled(this, "chat");
        getPresenter().syncReportToServer(this);
        super.onDestroy();
    }

    @Override
    public void pressence() {
        super.pressence();
        Fragment fragment = getFragment();
        if (fragment != null && fragment instanceof ChatBaseFragment) {
            ((ChatBaseFragment) fragment).pressence();
        }
    }

    @Override
    public void onMessageReceived(ChatMessage data) {
        refreshList();
        Fragment fragment = getFragment();
        if (fragment != null && fragment instanceof ChatBaseFragment) {
            ((ChatBaseFragment) fragment).onMessageReceived(data);
        } else {
            super.onMessageReceived(data);
        }
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent1) {
        super.onBroadcastReceived(context, intent1);
        Bundle bundle = intent1.getExtras();
        if (bundle != null) {
            String type = bundle.getString("for");
            if (type.equals("chat")) {
                refreshList();
            }

            Fragment fragment = getFragment();
            if (fragment != null && fragment instanceof FriendMainFragment) {
                ((FriendMainFragment) fragment).update();
            } else if (fragment != null && fragment instanceof AttendeeFragment) {
                ((AttendeeFragment) fragment).refreshList();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    public void setBlockDescendantListener(BlockDescendantListener blockDescendantListener) {
        this.blockDescendantListener = blockDescendantListener;
    }

    private void setEnableAlertNotification() {
        CustomDialog.getDialog(this, () -> {
            Thread thread1 = new Thread(() -> {
                ManagerAlertNotification managerAlertNotification = new ManagerAlertNotification(Gridhome.this);
                managerAlertNotification.executeOnExecutorR();
            });
            thread1.start();
        }, () -> Preferences.getInstances(Gridhome.this).setAlertNotifcationStatus(true)).show(getLocale("DO_YOU_WANT_TO_PUSH_NOTIFICATION"));
    }

    public void setItem(@NonNull MenuItem item) {
        if ("MTSS x DBC".equalsIgnoreCase("BigIEvents")) {
            switch (item.getItemId()) {

                case R.id.logistics1:
                    drawer.openDrawer(Gravity.LEFT);
                    String password = EventDAO.getInstance(Gridhome.this).getValue("islogisiclogin1");
                    if (password.equalsIgnoreCase("n") || Preferences.getInstances(Gridhome.this).isLoggedIn("islogin1")) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics1");
                        alert.putString("from", "logistics1");
                        loadFragment(new LogisticFragment(), alert, LogisticFragment.class.getName());
                        if (item.getItemId() != R.id.qrcode) {
                            setToolbar(item.getTitle().toString());
                        }
                    } else {
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics1");
                        alert.putString("from", "logistics1");
                        showPassProtectedDialog(Gridhome.this, "loginPwdForLogistics1", alert, "islogin1", item);
                    }
                    break;
                case R.id.logistics2:
                    drawer.openDrawer(Gravity.LEFT);
                    String password2 = EventDAO.getInstance(Gridhome.this).getValue("islogisiclogin2");
                    if (password2.equalsIgnoreCase("n") || Preferences.getInstances(Gridhome.this).isLoggedIn("islogin2")) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics2");
                        alert.putString("from", "logistics2");
                        loadFragment(new LogisticFragment(), alert, LogisticFragment.class.getName());
                        if (item.getItemId() != R.id.qrcode) {
                            setToolbar(item.getTitle().toString());
                        }
                    } else {
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics2");
                        alert.putString("from", "logistics2");
                        showPassProtectedDialog(Gridhome.this, "loginPwdForLogistics2", alert, "islogin2", item);
                    }
                    break;
                case R.id.logistics3:
                    drawer.openDrawer(Gravity.LEFT);
                    String password3 = EventDAO.getInstance(Gridhome.this).getValue("islogisiclogin3");
                    if (password3.equalsIgnoreCase("n") || Preferences.getInstances(Gridhome.this).isLoggedIn("islogin3")) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics3");
                        alert.putString("from", "logistics3");
                        loadFragment(new LogisticFragment(), alert, LogisticFragment.class.getName());
                        if (item.getItemId() != R.id.qrcode) {
                            setToolbar(item.getTitle().toString());
                        }
                    } else {
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics3");
                        alert.putString("from", "logistics3");
                        showPassProtectedDialog(Gridhome.this, "loginPwdForLogistics3", alert, "islogin3", item);
                    }
                    break;
                case R.id.logistics4:
                    drawer.openDrawer(Gravity.LEFT);
                    String password4 = EventDAO.getInstance(Gridhome.this).getValue("islogisiclogin");
                    if (password4.equalsIgnoreCase("n") || Preferences.getInstances(Gridhome.this).isLoggedIn("islogin4")) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics4");
                        alert.putString("from", "logistics4");
                        loadFragment(new LogisticFragment(), alert, LogisticFragment.class.getName());
                        if (item.getItemId() != R.id.qrcode) {
                            setToolbar(item.getTitle().toString());
                        }
                    } else {
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics4");
                        alert.putString("from", "logistics4");
                        showPassProtectedDialog(Gridhome.this, "loginPwdForLogistics4", alert, "islogin4", item);
                    }
                    break;
                case R.id.logistics5:
                    drawer.openDrawer(Gravity.LEFT);
                    String password5 = EventDAO.getInstance(Gridhome.this).getValue("islogisiclogin5");
                    if (password5.equalsIgnoreCase("n") || Preferences.getInstances(Gridhome.this).isLoggedIn("islogin5")) {
                        drawer.closeDrawer(Gravity.LEFT);
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics5");
                        alert.putString("from", "logistics5");
                        loadFragment(new LogisticFragment(), alert, LogisticFragment.class.getName());
                        if (item.getItemId() != R.id.qrcode) {
                            setToolbar(item.getTitle().toString());
                        }
                    } else {
                        Bundle alert = new Bundle();
                        alert.putString("type", "logistics5");
                        alert.putString("from", "logistics5");
                        showPassProtectedDialog(Gridhome.this, "loginPwdForLogistics5", alert, "islogin5", item);
                    }
                    break;
                default:
                    getPresenter().loadMenu(item.getItemId(), this);
                    if (item.getItemId() != R.id.qrcode) {
                        setToolbar(item.getTitle().toString());
                    }
                    break;
            }
        } else {
            getPresenter().loadMenu(item.getItemId(), this);
        }

        if ("MTSS x DBC".equalsIgnoreCase("ITG 2020")) {
            if (item.getItemId() != R.id.qrcode && item.getItemId() != R.id.sponsors) {
                setToolbar(item.getTitle().toString());
            }
        } else if ("MTSS x DBC".equalsIgnoreCase("BigIEvents")) {
        } else {
            if (item.getItemId() != R.id.qrcode) {
                setToolbar(item.getTitle().toString());
            }
        }
        if (item.getItemId() == R.id.my_account || item.getItemId() == R.id.chat || item.getItemId() == R.id.alerts ||
                item.getItemId() == R.id.messages || item.getItemId() == R.id.mycalendar || item.getItemId() == R.id.attendees) {
            ListWatcher.getInstance().registerListener((ListWatcher.Watcher) this);
        } else {
            ListWatcher.getInstance().unregisterListener((ListWatcher.Watcher) this);
        }
    }

    /**
     * Writing the header layout data
     */
    private void setDrawerHeader() {
        View headerLayout = navigationView.getHeaderView(0);
        if (headerLayout != null) {
            RelativeLayout headerLayouts = (RelativeLayout) headerLayout.findViewById(R.id.nav_header_lay);
            File[] path = FileHandler.getFilesFromFolder(this, "Graphics/dlscreen_background");
            if (path != null && path.length > 0) {
                Utility.setNavigationLayoutBackground(headerLayouts, path[0].getAbsolutePath());
            }
            SimpleDraweeView imageView = (SimpleDraweeView) headerLayout.findViewById(com.facebook.R.id.image);
            TextView textView = (TextView) headerLayout.findViewById(R.id.name);
            getPresenter().getAttendee(this);
            containerEventName.setVisibility(View.GONE);
            layoutMainNav.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(EventDAO.getInstance(this).getValue("web_logo_image"), layoutMainNav);
            File[] path1 = FileHandler.getFilesFromFolder(this, "Graphics/main_top_nav_img");
            if (path1 != null && path1.length > 0) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) headerLayout.findViewById(R.id.topNav);
                simpleDraweeView.setImageURI("file://" + path1[0]);
            }
        }
    }

    private void versionEvery15Min() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent serviceIntent = new Intent(Gridhome.this, DataFetchService.class);
                startService(serviceIntent);
                runnable = this;
                handler.postDelayed(runnable, 900000);
            }
        }, 900000);
    }

    private boolean checkPermissionAPI23() {
        // storage permissions that still have to be requested
        boolean permissions = false;
        final List<String> permissionList = new ArrayList<String>();

        if (Permissions.getInstance().checkReadWritePermissions(this).permissions.size() > 0) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions = true;
        }

        if (permissions) {
            Permissions.getInstance().addPermission(permissionList).askForPermissions(this, REQUEST_CODE_FOR_PERMISSION);
            return false;
        } else return true;
    }

    public void syncNotes() {
        List<NotesData> toNoteAdd = NotesDAO.getInstance(this).getUnSyncedNoteList();
        if (toNoteAdd.size() > 0) {
            SyncMyNotesAPI syncMyNotesAPI = new SyncMyNotesAPI(this);
            syncMyNotesAPI.hit(toNoteAdd);
        }
    }

    public void apiFailureMsg(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("There is something went wrong with connection");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            goToNextScreen(EventListActivity.class, null);
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showPassProtectedDialog(Context context, String type, Bundle alert, final String lable, MenuItem item) {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.passwordprotected_item, null);
        dialogBuilder.setView(dialogView);
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        final EditText etPassword = (EditText) dialogView.findViewById(R.id.password);
        final Button btnSignIn = (Button) dialogView.findViewById(R.id.sign_in);
        final Button btnForgotPassword = (Button) dialogView.findViewById(R.id.forgot_password);

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnSignIn.setOnClickListener(view -> {
            if (etPassword.getText().toString().isEmpty()) {
                showAlert("Please enter password");
            } else if (etPassword.getText().toString().equals(Preferences.getInstances(context).getStoredValue(type))) {
                if (item.getItemId() != R.id.qrcode) {
                    setToolbar(item.getTitle().toString());
                }
                loadFragment(new LogisticFragment(), alert, new LogisticFragment().getClass().getName());
                drawer.closeDrawer(GravityCompat.START);
                Preferences.getInstances(context).setLoggedIn(lable, true);
                alertDialog.dismiss();

            } else {
                showAlert("Please enter correct password");
            }
        });
        alertDialog.show();
    }

    @Override
    public void qrSent(String qrCode) {
    }
}
