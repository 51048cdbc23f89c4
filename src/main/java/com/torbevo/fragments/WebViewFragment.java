/*
 * Shows the page named by the "url" argument in a WebView, or a localized empty message when none
 * is given. setUp calls getdata first because it normalizes url, which addCookies then uses both
 * for the cookie and to start the load. Link taps inside the page are intercepted. Exhibitor and
 * session links for this event become native screens through processUrl: one id opens a detail
 * dialog, several open a list. PDF links open in a new WebViewActivity through a hosted viewer,
 * and any other link loads in place. Both clients drive the same progress bar.
 */
package com.torbevo.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.ExhibitorDAO;
import com.torbevo.backend.db.dao.SessionDAO;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.ScheduleData;
import com.torbevo.exhibitor.ExhibitorActivity;
import com.torbevo.exhibitor.ExhibitorDetailActivity;
import com.torbevo.prefs.Preferences;
import com.torbevo.session.ScheduleListActivity;
import com.torbevo.session.SessionDetailActivity;
import com.mtssxdbc.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WebViewFragment extends BaseFragment<Void> {

    private WebView webView;
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * url is rewritten twice: getdata adds a missing scheme, and addCookies replaces image links
     * with an HTML snippet.
     */
    private String url, header, from;
    private ProgressBar progressSocial;


    @Override
    public void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressSocial = (ProgressBar) view.findViewById(R.id.progressSocial);
    }

    @Override
    public void setUp() {
        // Must run before the load below, since it fills url, header and from and adds the scheme
        // prefix.
        getdata();

        // Only WebViewActivity gets its toolbar title set here; other hosts keep their own
        // toolbar.
        if (getActivity() instanceof WebViewActivity)
            setToolbar(header, true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new CustomWebClient());
        webView.setWebChromeClient(new CustomChromeClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Caps the application cache at 10 MiB, which is 10 × 1024 × 1024 = 10,485,760 bytes.
        webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // addCookies also starts the page load, so it comes after the clients and settings are in
        // place.
        addCookies();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public Void setPresenter() {
        return null;
    }

    @Override
    public void setThemeColors() {
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", from};
    }

    public void addCookies() {

        // No cookie is set when no attendee id is stored; the page still loads.
        if (Preferences.getInstances(getActivity()).getAttendeeId() != null) {
            String attendeeId = Preferences.getInstances(getActivity()).getAttendeeId();
            attendeeId = "attendee_id=" + attendeeId + "; domain=conf.partner.example";

            // The cookie is stored against the page URL, so the first request can carry it.
            CookieManager.getInstance().setCookie(url, attendeeId);

        }

        // image links are wrapped in a minimal HTML page instead of being loaded directly
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // matches needs the whole extension to match, so "jpg" from ".../logo.jpg" qualifies but
        // "jpgx" and upper-case "JPG" go to loadUrl.
        if (extension.matches("png|jpeg|jpg")) {
            // htmlEncode escapes quotes and ampersands so the address stays inside the src
            // attribute.
            url = "<body><img src=\"" + TextUtils.htmlEncode(url) + "\"/></body>";
            webView.loadData(url, "text/html", "UTF-8");
        } else {
            webView.loadUrl(url);
        }

        Utility.loge("", "url " + url);
    }

    public void getdata() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url", "");
            header = bundle.getString("header", "");
            from = bundle.getString("from", "");
        }

        if (url.equals("")) {
            emptyView.setText(getLocale("NO_DATA_AVAILABLE"));
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

    }

    public void onBackBtnPressed() {
        getActivity().finish();
    }

    private class CustomWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true below means the WebView never loads the link on its own; in-place
            // loads happen only through view.loadUrl.
            super.shouldOverrideUrlLoading(view, url);
            Utility.loge("", "url " + url);
            // Both schemes are accepted, and the prefix includes Constants.EVENT_ID, so only links
            // for this event are turned into native screens.
            if (url.startsWith("http://www.eventhost.example/interactive/" + Constants.EVENT_ID + "/exhibitor") || url.startsWith("https://www.eventhost.example/interactive/" + Constants.EVENT_ID + "/exhibitor")) {
                processUrl(url, "exhibitors");
            } else if (url.startsWith("http://www.eventhost.example/interactive/" + Constants.EVENT_ID + "/session") || url.startsWith("https://www.eventhost.example/interactive/" + Constants.EVENT_ID + "/session"))
                processUrl(url, "schedule");
            else {
                // endsWith("pdf") has no dot check, so any path ending in those letters takes this
                // branch.
                if (url.endsWith("pdf")) {

                    // Only the plain http scheme is stripped; an https link keeps its prefix.
                    url = url.replace("http://", "");
                    // Uri.encode percent-encodes the whole address so it fits into a single query
                    // parameter of the viewer URL.
                    String pdfUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
                    view.getSettings().setJavaScriptEnabled(true);
                    view.getSettings().setAllowFileAccess(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", pdfUrl);
                    bundle.putString("header", header);
                    goToNextScreen(WebViewActivity.class, bundle);
                } else
                    view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the spinner on failure as well, since onPageFinished may not follow an error.
            progressBar.setVisibility(View.GONE);
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }


    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is mirrored onto the same bar that the page
            // callbacks show and hide.
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

        }
    }

    public void processUrl(String url, String from) {
        // The id is the last path segment, so a link ending in "/" yields an empty id and only a
        // toast.
        String id = url.substring(url.lastIndexOf("/") + 1);
        if (id.equals("")) {
            showToast(getLocale("NO_ID_AVAILABLE"));
            return;
        }
        // several ids are joined with '@' in the last path segment
        List<String> sessionId = Arrays.asList(id.split("@"));
        Bundle bundle;

        // The comparison is on strings, not numbers: "5@12" sorts to ["12", "5"]. Arrays.asList
        // gives a fixed-size list, which can still be sorted.
        if (sessionId.size() > 1)
            Collections.sort(sessionId, (String obj1, String obj2) -> obj1.compareTo(obj2));

        // A single id looks up the record and shows its name in a dialog that can lead to the
        // detail screen.
        if (sessionId.size() == 1) {
            switch (from) {
                case "exhibitors":
                    ExhibitorData singleExhibitor = ExhibitorDAO.getInstance(getActivity()).getExhibitorDetail(sessionId.get(0));
                    showAlert(singleExhibitor.name, singleExhibitor);
                    break;
                case "schedule":
                    ScheduleData sessionData = SessionDAO.getInstance(getActivity()).getSessionWithId(sessionId.get(0));
                    showAlert(sessionData.name, sessionData);
                    break;
            }

        } else {
            bundle = new Bundle();
            // Several ids go to a list screen, with the sorted ids packed into one string under
            // "id" and "from" set to "maps".
            bundle.putString("from", "maps");
            bundle.putString("id", Utility.toString(sessionId));
            switch (from) {
                case "exhibitors":
                    goToNextScreen(ExhibitorActivity.class, bundle);
                    break;
                case "schedule":
                    goToNextScreen(ScheduleListActivity.class, bundle);
                    break;
            }
        }
    }

    public <T> void showAlert(String message, T object) {

        // The lambda defers sendIntent until CustomDialog runs it, so the detail screen opens only
        // from the dialog's SHOW_DETAIL action.
        CustomDialog.getDialog(getLocale("SHOW_DETAIL"), getActivity(), () -> {
            sendIntent(object);
        }).show(message);
    }

    public <T> void sendIntent(T obj) {
        Intent intent = null;
        // The runtime type of obj chooses the detail activity, and each branch passes that
        // record's id under the same "id" key.
        if (obj instanceof ExhibitorData) {
            intent = new Intent(getActivity(), ExhibitorDetailActivity.class);
            ExhibitorData ed = (ExhibitorData) obj;
            intent.putExtra("id", ed.exhibitorId);
        } else if (obj instanceof ScheduleData) {
            intent = new Intent(getActivity(), SessionDetailActivity.class);
            ScheduleData sd = (ScheduleData) obj;
            intent.putExtra("id", sd.sessionId);
        }
        startActivity(intent);
    }
}
