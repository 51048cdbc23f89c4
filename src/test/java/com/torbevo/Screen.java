package com.torbevo;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.activities.Gridhome;
import com.torbevo.backend.services.PubNubService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** What a user sees on a screen, the OK of the dialog on top, and what the backend now holds. */
public final class Screen {

    /** Chat screens bind PubNubService: the bind gets the created service's binder. */
    public static void bindPubNub() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PubNubService.class),
                Robolectric.setupService(PubNubService.class).onBind(null));
    }

    /** Gridhome with one drawer item chosen, as the user opens a screen. */
    public static Gridhome drawer(int menuId) {
        bindPubNub();
        Gridhome home = Robolectric.buildActivity(Gridhome.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(menuId));
        settle();
        return home;
    }

    /** Runs the main looper a second on: fragments are loaded 400 ms after the activity asks (BaseActivity.loadFragment). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The activity the screen started last of the given class (other starts, e.g. actions without a class, are skipped). */
    public static Intent started(android.app.Activity from, Class<?> cls) {
        StringBuilder seen = new StringBuilder();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; seen.append(i).append(' '))
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        throw new AssertionError(cls.getSimpleName() + " not started; started: " + seen + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + "; dialog: " + dialog());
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
            if (g instanceof android.support.v7.widget.RecyclerView && texts(c).contains(text)) return c;
            View found = findRow(c, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every text shown in the view tree, one per line (laid out first, so list rows are bound). */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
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

    /** The backend's answer to a call made outside the app, e.g. "attendees?event_id=101". */
    public static String server(String call) throws Exception {
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
