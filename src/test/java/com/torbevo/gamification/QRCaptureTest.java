/*
 * Feeds QRCaptureActivity scan results the way zxing returns them and checks how each kind of
 * content is offered. A vCard shows its name and email and dials its phone number. A link shows
 * only Visit, which opens it, and plain text shows only Search, which opens WebViewActivity on a
 * search address.
 */
package com.torbevo.gamification;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCaptureTest {
    /**
     * Built by each test before scan() and text() use it.
     */
    private QRCaptureActivity qr;

    /** What zxing's CaptureActivity hands back to the IntentIntegrator caller. */
    private void scan(String contents) {
        // Answers the scan started for a result with RESULT_OK and a QR_CODE result.
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    private String text(int id) {
        return ((TextView) qr.findViewById(id)).getText().toString();
    }

    @Test
    public void vCardOffersPhoneAndEmail() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        qr = Robolectric.buildActivity(QRCaptureActivity.class).setup().get();
        scan("BEGIN:VCARD\nFN:Carol Chen\nTEL;CELL:+15550103\nEMAIL:carol@example.com\nEND:VCARD");
        // FN becomes the name shown and EMAIL the address shown.
        assertEquals("Carol Chen", text(R.id.Rname));
        assertEquals("carol@example.com", text(R.id.mail_id));
        qr.findViewById(R.id.contact_num).performClick();
        Intent dial = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the TEL number as a tel: URI.
        assertEquals("tel:+15550103", dial.getDataString());
    }

    @Test
    public void linkOffersVisitAndTextOffersSearch() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        qr = Robolectric.buildActivity(QRCaptureActivity.class).setup().get();
        scan("https://acme.example/booth");
        assertEquals(View.VISIBLE, qr.findViewById(R.id.visit_web).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.web_search).getVisibility());
        qr.findViewById(R.id.visit_web).performClick();
        // Visit passes the scanned link as the url extra.
        assertEquals("https://acme.example/booth", shadowOf(qr).getNextStartedActivity().getStringExtra("url"));

        // Cancel starts a new scan, which the scan() below answers.
        qr.findViewById(R.id.cancel_button).performClick();
        scan("Booth 12 AB");
        assertEquals("Booth 12 AB", text(R.id.result_text));
        qr.findViewById(R.id.web_search).performClick();
        shadowOf(qr).getNextStartedActivityForResult();
        Intent search = shadowOf(qr).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
        // Spaces in the scanned text are encoded as %20 in the search query.
        assertEquals("http://www.google.com/search?q=Booth%2012%20AB", search.getStringExtra("url"));
    }
}
