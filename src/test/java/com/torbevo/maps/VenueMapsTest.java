/*
 * Follows a venue map from the Maps list into WebViewActivity. It checks that the page's web
 * client turns a session link into a dialog showing that session's title, and that the dialog's
 * positive button opens SessionDetailActivity with the session id.
 */
package com.torbevo.maps;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.session.SessionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VenueMapsTest {

    /** Maps lists the venue maps; a map opens in the web view, where an interactive session link opens that session. */
    @Test
    public void mapLinkToSessionOpensIt() throws Exception {
        TestBackend.download("101");
        Gridhome activity = Screen.drawer(R.id.maps);
        assertTrue(activity.getFragment() instanceof VenueMapsFragment);
        // Row index 1 is the second map. Its tap only records the WebViewActivity intent, which is
        // then opened by hand.
        android.view.View row = Screen.row(activity.getFragment().getView(), 1);
        assertEquals("Exhibit Hall", ((TextView) row.findViewById(R.id.map_name)).getText().toString());
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = Screen.open(WebViewActivity.class, page);
        WebView webView = web.findViewById(R.id.webview);
        // The link is handed straight to the activity's WebViewClient, as a real page load would
        // do; the 502 at the end of the path is what must later arrive as the id extra.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.eventhost.example/interactive/101/session/502");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Scaling Backends", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the click's work finish before the started activity is read.
        Screen.settle();
        Intent session = shadowOf(web).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("502", session.getStringExtra("id"));
    }
}
