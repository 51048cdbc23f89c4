/*
 * Shows the about screen: the app name, icon and localized link labels are set at once, and the
 * description text is asked for through the presenter. AboutPresenter passes the request to
 * AboutInteractor, which calls back only with non-empty text, so the description view is revealed
 * only when there is something to show. Taps on the two links either open a WebViewActivity page
 * or start an email.
 */
package com.torbevo.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.mtssxdbc.R;

/**
 * This is an AboutFragment class which show the details about us
 */
public class AboutFragment extends BaseFragment<AboutPresenter> implements AboutContract.View,
        View.OnClickListener {

    private ImageView imgAppLogo;
    private TextView txtAppName, description;
    private TextView privacyPolicies, contactUs;

    @Override
    public void initViews(View view) {
        txtAppName = view.findViewById(R.id.aboutName);
        imgAppLogo = view.findViewById(R.id.appIcon);
        description = view.findViewById(R.id.description);
        privacyPolicies = view.findViewById(R.id.privacyPolicies);
        contactUs = view.findViewById(R.id.contactUs);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUp() {
        // Labels come from locale keys, so their text follows the current translation tables
        // rather than fixed strings.
        privacyPolicies.setText(getLocale("PRIVACY_POLICY"));
        contactUs.setText(getLocale("CONTACT_US"));
        if ("Sample Conference".equalsIgnoreCase("Event Platform")) {
            imgAppLogo.setVisibility(View.GONE);
        }
        txtAppName.setText("About Sample Conference");
        imgAppLogo.setImageResource(R.drawable.icon);
        // The reply comes back later through setDescription, by way of
        // AboutPresenter.setDescription, which drops it if the view is gone.
        getPresenter().fetchData(getActivity());
    }

    @Override
    public String[] setScreenName() {
        // The screen name is a pair: a view key and an empty second value.
        return new String[]{"ABOUT_VIEW", ""};
    }

    @Override
    public void setThemeColors() {
    }

    @Override
    public void handleListeners(boolean attach) {
        super.handleListeners(attach);
        privacyPolicies.setOnClickListener(this);
        contactUs.setOnClickListener(this);
    }

    @Override
    public AboutPresenter setPresenter() {
        // The presenter keeps this fragment as its view, so interactor results can reach
        // setDescription.
        return new AboutPresenter(this);
    }

    @Override
    public void setDescription(String text) {
        // Visibility is set here because this method is the only place that fills the description.
        description.setVisibility(View.VISIBLE);
        description.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacyPolicies:
                // The bundle keys are the constants WebViewActivity reads, so the page address and
                // toolbar title arrive there.
                Bundle bundle = new Bundle();
                bundle.putString(WebViewActivity.URL, "https://www.eventplatform.example/privacypolicy.php");
                bundle.putString(WebViewActivity.HEADER, "Privacy Policy");
                goToNextScreen(WebViewActivity.class, bundle);
                break;
            case R.id.contactUs:
                // The message is built with empty second and third fields; only the recipient is
                // filled in.
                new Service<>(new EmailService()).sendMessage(new EmailData("info@eventplatform.example", "", ""), getActivity());
                break;
        }
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }
}
