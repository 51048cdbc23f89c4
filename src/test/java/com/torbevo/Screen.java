package com.torbevo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.activities.DataFetchService;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.db.dao.RequestingCachingDao;
import com.torbevo.prefs.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opens screens as the app does, reads what they show, presses the dialog on top, asks the backend what it holds. */
public final class Screen {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens the test opened, so none stays registered with the app's watchers for the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /** The activity started with the intent, once its fragment (loaded 400 ms later) is in. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (!opened.isEmpty() && opened.get(0).get().getApplication() != controller.get().getApplication()) opened.clear(); // a past test's
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Gridhome as the event's download leaves it, its first fragment loaded (the user allowed the storage access it asks for). */
    public static Gridhome open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(Gridhome.class, null);
    }

    /** Gridhome with one drawer item chosen, as the user opens a screen. */
    public static Gridhome drawer(int menuId) {
        Gridhome home = open();
        select(home, menuId);
        return home;
    }

    /** Picks a drawer item as the user does. */
    public static void select(Gridhome activity, int id) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertNotNull("no such drawer item; failed calls: " + RequestingCachingDao.getInstance(activity).getValue().stream()
                .map(c -> c.apiName).collect(Collectors.joining(",")), menu.findItem(id));
        activity.onNavigationItemSelected(menu.findItem(id));
        settle();
    }

    /** Runs the main looper a second on: fragments are loaded 400 ms after the activity asks (BaseActivity.loadFragment). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The activity the screen started last of the given class (other starts, e.g. actions without a class, are skipped). */
    public static Intent started(Activity from, Class<?> cls) {
        StringBuilder seen = new StringBuilder();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; seen.append(i).append(' '))
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started; started: " + seen + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + "; dialog: " + dialog());
    }

    /** The list (R.id.recyclerView) under root, laid out so its rows are bound and can be clicked. */
    public static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        layout(list);
        return list;
    }

    /** The list's row at the position. */
    public static View row(View root, int position) {
        return list(root).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first list row (a RecyclerView's item view) under root showing the text. */
    public static View row(View root, String text) {
        texts(root);
        View found = findRow(root, text);
        if (found == null) throw new AssertionError(text + " not in a row of:\n" + texts(root));
        return found;
    }

    private static View findRow(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (g instanceof RecyclerView && texts(c).contains(text)) return c;
            View found = findRow(c, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the list row holding a view that shows exactly the text. */
    public static void clickRow(Activity activity, String text) {
        texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Every text shown in the view tree, one per line (laid out first, so list rows are bound). */
    public static String texts(View root) {
        layout(root);
        return collect(root, new StringBuilder(), false).toString();
    }

    /** The non-empty texts the activity's window shows on screen (not a pager's side page), laid out on a tall screen. */
    public static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return collect(root, new StringBuilder(), true).toString();
    }

    private static StringBuilder collect(View v, StringBuilder out, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && (!onScreen || ((TextView) v).getText().length() > 0 && onScreen(v)))
            out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, onScreen);
        return out;
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] < 480 && at[0] + view.getWidth() > 0;
    }

    /** The html an About tab's description shows. */
    public static String description(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the dialog shown last ("" when none). */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** Presses OK on the dialog shown last. */
    public static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the login form the activity shows, then runs the download that follows a login (which sends the form on). */
    public static void signIn(Activity activity, String email, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        TestBackend.until(() -> Preferences.getInstances(activity).getAttendeeId() != null);
        Intent service;
        while ((service = shadowOf(activity).getNextStartedService()) != null && !service.getBooleanExtra("fromLogin", false)) ;
        Robolectric.buildIntentService(DataFetchService.class, service).create().handleIntent();
        settle();
    }

    /** The backend's answer to a call made outside the app, e.g. "attendees?event_id=101". */
    public static String server(String call) throws Exception {
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The backend's answer for event 101 as the attendee, e.g. ("sessionNotes.php", "1001", "method=list"). */
    public static String server(String call, String attendee, String query) throws Exception {
        return server(call + "?event_id=101&logged_in_user=" + attendee + "&" + query);
    }
}
