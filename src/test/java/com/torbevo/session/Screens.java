package com.torbevo.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.activities.Gridhome;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Opens screens as the app does and reads what they show. */
public final class Screens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens a test opened, so none stays registered with the app's watchers for the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /** Gridhome after the download, with one drawer item chosen. */
    public static Gridhome drawer(int menuId) {
        ActivityController<Gridhome> controller = Robolectric.buildActivity(Gridhome.class).setup();
        opened.add(controller);
        Gridhome home = controller.get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** The activity started with the intent, once its fragment (loaded 400 ms later) is in. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The texts the activity's window shows, laid out on a tall screen. */
    public static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return collect(root, new StringBuilder()).toString();
    }

    /** The html an About tab's description shows. */
    public static String description(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data;
    }

    /** Clicks the list row showing the text. */
    public static void clickRow(Activity activity, String text) {
        texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    /** GET on the replacement server for event 101 as the attendee, e.g. ("sessionNotes.php", "1001", "method=list"). */
    public static String server(String call, String attendee, String query) throws Exception {
        URL url = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/" + call + "?event_id=101&logged_in_user=" + attendee + "&" + query);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            return in.lines().collect(Collectors.joining("\n"));
        }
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

    private static StringBuilder collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
