/*
 * Runs a QR scanning screen: initViews starts the ZXing scanner at once through a custom capture
 * activity, and onActivityResult receives the scan. When the scan succeeds and a network is
 * present, the contents go to the presenter. setData then sorts them into a contact card, a web
 * link or plain text and fills the result layout, and a prompt offers another scan. The content
 * field carries the latest scan to the click handlers, which dial, email, share, search or open it
 * in WebViewActivity, and some of them rewrite it. Cancelling the scanner finishes the activity,
 * and with no network the screen shows a toast and calls finishActivity.
 */
package com.torbevo.gamification;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.CaptureActivityTorbevo;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.DateTime;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.torbevo.data.GameData;
import com.mtssxdbc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is used to scan QRs with QR Scanner
 */

public class QRCaptureActivity extends BaseActivity<GamePresenter>
        implements GameContract.View, Application.ActivityLifecycleCallbacks,View.OnClickListener {
    /**
     * Scanner launcher shared by initViews, the scan-again dialog and the cancel button;
     * onRequestPermissionsResult replaces it with a new instance.
     */
    private IntentIntegrator qrScan;
    private TextView name, contactNum, emailId,infoText,resultText,webSearch;
    private TextView shareBtn,visitWeb,cancel,dateTimeStamp;
    /**
     * content holds the last scan. setData turns it into a name/phone/email summary for contact
     * cards, and the web buttons rewrite it into a URL, so a later share or search uses the
     * rewritten value.
     */
    private String shareInfo,content;
    private LinearLayout contactInfo;


    String question_id = "";
    String game_id = "";
    Boolean fromGame = false;
    String attendee_id = "";
    /**
     * Category that setData picks from the scan's prefix (VRCards, webLink or text); it decides
     * which views the switch shows.
     */
    String type ="";
    private RelativeLayout qrLayout;

    /**
     * Fills the four action labels from locale keys using the fields initViews assigns, so those
     * views must already be looked up when this runs.
     */
    @Override
    public void setlocale() {

        visitWeb.setText(getLocale("VISIT_WEB"));
        shareBtn.setText(getLocale("SHARE"));
        cancel.setText(getLocale("CANCEL"));
        webSearch.setText(getLocale("WEB_SEARCH"));

    }

    /**
     * Returns an empty array, so this screen reports no screen names.
     */
    @Override
    public String[] getScreenName() {
        return new String[0];
    }


    /**
     * Initializing class views
     */
    @Override
    public void initViews() {

        infoText = (TextView) findViewById(R.id.info_text);
        resultText = (TextView) findViewById(R.id.result_text);
        name = (TextView) findViewById(R.id.Rname);
        contactNum = (TextView) findViewById(R.id.contact_num);
        emailId = (TextView) findViewById(R.id.mail_id);
        dateTimeStamp = (TextView) findViewById(R.id.date_time);
        visitWeb =(TextView) findViewById(R.id.visit_web);
        shareBtn=(TextView) findViewById(R.id.visit_web);
        shareBtn = (TextView) findViewById(R.id.share);
        // The cancel view is looked up with an id from com.facebook.R, and onClick matches it by
        // that same id.
        cancel = (TextView) findViewById(com.facebook.R.id.cancel_button);
        contactInfo = (LinearLayout)findViewById(R.id.contact_Infolay);
        webSearch=(TextView)findViewById(R.id.web_search);
        qrLayout = (RelativeLayout) findViewById(R.id.qrLayout);
        // The scanner is started here, during view setup, so the capture screen opens as soon as
        // this activity builds its views; its answer comes back in onActivityResult.
        qrScan = new IntentIntegrator(this);
        // Routes scanning to CaptureActivityTorbevo in place of the library's default capture
        // screen.
        qrScan.setCaptureActivity(CaptureActivityTorbevo.class);
        qrScan.setOrientationLocked(true).initiateScan();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUp() {
        // Makes this activity the click handler for every tappable view; onClick dispatches on the
        // view id.
        visitWeb.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        webSearch.setOnClickListener(this);
        contactNum.setOnClickListener(this);
        emailId.setOnClickListener(this);



    }

    @Override
    public void onBackPressed() {
        // Back goes through the base class's finishActivity instead of reopening the scanner.
        finishActivity();
    }


    /**
     * Getting the value from scan result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a scanner result with RESULT_OK continues. Any other result, including backing out
        // of the scanner or a different request code, finishes the activity.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // The result layout becomes visible only after a successful scan returns.
            qrLayout.setVisibility(View.VISIBLE);

            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            //check result validity
            if (result != null && result.getContents() != null) {
                try {

                    // Network is checked before anything is sent; without it the scan is dropped,
                    // a toast is shown and finishActivity is called.
                    if (Utility.hasNetwork(this)) {

                        content = result.getContents();

                        // The raw contents reach the presenter before setData runs, because for
                        // contact cards setData replaces content with a summary.
                        getPresenter().sendQRData(this, content);
                        setData(result);

                        // The scan-again prompt opens over the filled result, so declining it
                        // leaves that result on screen.
                        scanAnotherCard();

                    } else {
                        showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                        finishActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * These lifecycle callbacks register themselves on resume and unregister on stop. The
     * remaining callbacks are empty, except onActivityDestroyed, which finishes this activity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Cancel reopens the scanner, and its result arrives again in onActivityResult.
            case com.facebook.R.id.cancel_button:
                qrScan.initiateScan();
                break;
            case R.id.contact_num:

                // ACTION_DIAL opens the dialer with the shown number filled in, e.g. tel:12345,
                // without placing the call.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+contactNum.getText().toString()));
                startActivity(dial);
                break;
            case R.id.mail_id:

                // Builds an EmailData from the shown address plus two fixed strings and hands it,
                // with this activity, to the EmailService wrapper.
                new Service<>(new EmailService())
                        .sendMessage(new EmailData(emailId.getText().toString(),"QR Code","")
                        , this);

                break;

            case R.id.share:
                // Shares content as text; for a contact card this is the summary from setData, not
                // the raw scan.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_TEXT, content);

                // Checks that some app can take the send before opening the chooser; if none can,
                // a toast is shown and no intent is started.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getLocale("SHARE_USING")));
                } else {
                    showToast("Your device haven't any app to share this content");
                }

                break;
            case R.id.web_search:

                // Text that does not begin with http becomes a Google search URL with the text
                // encoded, e.g. blue cat gives q=blue%20cat. The rewritten value stays in content.
                if(!content.startsWith("http")){
                    content = "http://www.google.com/search?q="+Uri.encode(content);
                }

                qrScan.initiateScan();

                Bundle bundle2 = new Bundle();
                // WebViewActivity gets the same URL as both its header and its url.
                bundle2.putString("header", content);
                bundle2.putString("url", content);
                goToNextScreen(WebViewActivity.class, bundle2);

                break;
            case R.id.visit_web:
                if (!content.startsWith("http://") && !content.startsWith("https://")) {
                    content = "http://" + content;
                }
                Bundle bundle = new Bundle();
                bundle.putString("header", content);
                bundle.putString("url", content);
                goToNextScreen(WebViewActivity.class, bundle);
                break;
        }

    }

    /**
     * Asks whether to scan again. Yes relaunches the same integrator with orientation locked, so
     * its result returns to onActivityResult. No only dismisses the dialog and leaves the current
     * result shown.
     */
    public void scanAnotherCard() {

        new AlertDialog.Builder(this)
                .setMessage(getLocale("DO_YOU_WANT_SCAN_MORE"))
                .setPositiveButton(getLocale("YES"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        qrScan.setOrientationLocked(true).initiateScan();                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public void showList(List<GameData> stringList) {

    }

    @Override
    public void qrSent(String status) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on request code 250; for other codes only the base call runs.
        if (requestCode == 250) {
            boolean denied = false;
            // One denial is enough to count as denied. An empty grantResults array leaves denied
            // false, so the scan starts.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                    break;
                }
            }
            if (!denied) {
                // A fresh integrator is built and started; unlike the one from initViews, no
                // capture activity is set on it.
                qrScan = new IntentIntegrator(this);
                qrScan.setOrientationLocked(true).initiateScan();

            } else {
                Toast.makeText(this, "Permission required to continue", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Getting values from scan result
     *
     */
    public void setData(IntentResult result)
    {

            String cont="", phone="", email="";
            // content is reset from the raw scan, so classification always starts from the scanner
            // text even if a button rewrote content earlier.
            content = result.getContents();

            // The stamp joins the current date in MMMM dd, yyyy form, the word at, and the current
            // HH:mm:ss time passed through convertTimeinAMPM.
            String dateTimePattern = DateTime.getInstance().getCurrentTime
                    ("MMMM dd, yyyy") + " at " + DateTime.getInstance().convertTimeinAMPM(DateTime.getInstance().getCurrentTime("HH:mm:ss"));
            dateTimeStamp.setText(dateTimePattern);

            type = "";
            if(content.startsWith("BEGIN:"))
            {
                type = "VRCards";
            } else if(content.startsWith("http://") ||content.startsWith("www.")||content.startsWith("https://"))
            {
                type = "webLink";
            } else
            {
                type = "text";
            }

        switch (type) {
            case "webLink":
                // A web link offers visit but not search, and plain text below offers search but
                // not visit; both hide the contact block.
                webSearch.setVisibility(View.GONE);
                visitWeb.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.VISIBLE);
                contactInfo.setVisibility(View.GONE);

                resultText.setText(content);
                infoText.setText(getLocale("QR_CODE_TEXT")+" "+getLocale("WEBSITE").toLowerCase());

                break;
            case "VRCards":
                contactInfo.setVisibility(View.VISIBLE);
                resultText.setVisibility(View.GONE);

                // Each line is tested for name, then phone, then email, so a line matched by an
                // earlier test is not tried against later ones. A later match of the same kind
                // overwrites an earlier one.
                String[] lines = content.split("\n");

                for (int j = 0; j < lines.length; j++) {


                    //       getting contact name
                    if (lines[j].startsWith("FN:")) {
                        // Drops the three-character FN: prefix, e.g. FN:X gives X.
                        cont = lines[j].substring(3);
                    } else if (lines[j].contains("CELL") || lines[j].contains("cell")) {
                        // A line mentioning CELL or cell gives the part between its first and
                        // second colon, e.g. TEL;CELL:12345 gives 12345. A line with nothing after
                        // the colon splits to one piece and is skipped.
                        if (lines[j].split(":").length > 1)
                            phone = lines[j].split(":")[1];
                    } else if (lines[j].contains("EMAIL")) {
                        if (lines[j].split(":").length > 1)
                            email = lines[j].split(":")[1];
                    }


                }

                // Name, phone and email are each shown only when non-blank after trimming, so
                // missing fields leave no empty rows.
                if (!cont.trim().isEmpty()) {
                    name.setText(cont);
                    name.setVisibility(View.VISIBLE);
                } else
                    name.setVisibility(View.GONE);

                visitWeb.setVisibility(View.GONE);
                webSearch.setVisibility(View.GONE);
                if (!phone.trim().isEmpty()) {
                    contactNum.setText(phone);
                    contactNum.setVisibility(View.VISIBLE);
                } else
                    contactNum.setVisibility(View.GONE);

                if (!email.trim().isEmpty()) {
                    emailId.setText(email);
                    emailId.setVisibility(View.VISIBLE);
                } else
                    emailId.setVisibility(View.GONE);

                // content becomes name, phone and email joined by newlines, which is the text
                // share sends for a contact card.
                content = cont + "\n " + phone +"\n" + email;
                infoText.setText(getLocale("QR_CODE_TEXT")+" "+getLocale("CONTACT_INFORMATION").toLowerCase());
                break;
            case "text":
                webSearch.setVisibility(View.VISIBLE);
                visitWeb.setVisibility(View.GONE);
                resultText.setVisibility(View.VISIBLE);
                contactInfo.setVisibility(View.GONE);

                resultText.setText(content);
                infoText.setText(getLocale("QR_CODE_TEXT")+" "+getLocale("TEXT").toLowerCase());

                break;
        }


    }


    @Override
    public void setThemeColors() {

    }

    /**
     * Permission validations
     */
    private boolean checkPermissionAPI23() {

        //checking camera permission validation
        List<String> permission = new ArrayList<>();
        // Returns true when the Permissions helper reports nothing to request for the camera.
        // Otherwise it asks for CAMERA with request code 2 and returns false.
        boolean showPermission = false;

        if (Permissions.getInstance().hasCameraPermission(this).permissions.size() > 0) {
            //you need to ask for camera permission
            permission.add(Manifest.permission.CAMERA);
            showPermission = true;
        }

        if (showPermission) {
            //now request permission
            Permissions.getInstance().addPermission(permission)
                    .askForPermissions(this, 2);
            return false;
        }
        return true;
    }


    /**
     * Supplies the GamePresenter that onActivityResult reaches through getPresenter to send scans.
     */
    @Override
    public GamePresenter setPresenter() {
        return new GamePresenter(this);

    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_qr_code;
    }

}
