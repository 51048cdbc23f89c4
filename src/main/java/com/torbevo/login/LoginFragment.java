/*
 * Login screen fragment: it collects a user name and password, hands them to LoginPresenter, and
 * opens forgot-password, get-password and registration pages in WebViewActivity. After a
 * successful login it starts the data service and waits for a "GO_TO_NEXT_SCREEN" broadcast. The
 * receiver of that broadcast starts the PubNub service and asks the presenter to navigate, based
 * on the "from" argument. Which rows and whether the back button appear depend on event elements
 * and on the caller's arguments, both read in setUp. When Gridhome hosts this fragment, it can
 * also block focus in the form.
 */
package com.torbevo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.EventSpecificSplash;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.GraphicsDownload;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.sponsorsplash.SponsorSplashDownloadTrigger;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mtssxdbc.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginContract.View, View.OnClickListener,
        Gridhome.BlockDescendantListener, GraphicsDownload.TriggerNow {

    private ImageView image, backBtn;
    private EditText email, password;
    private TextView signIn, forgotPassword, getPassword, registerHere, loginLabel;
    private LinearLayout containerBlockLogin, getPasswordLay, NotRegister;
    /**
     * Holds the "from" argument; it stays null when no arguments were passed, and it is handed to
     * the presenter for navigation after login.
     */
    private String loginFrom;
    private TextView dontHavePaswdLbl, registrHereLbl;


    /**
     * Registered in successfullLogin and unregistered in navigateScreen or onDestroy, so it acts
     * once per login; hideProgress runs first so the indicator is gone before navigation.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgress();
            startPubNubService();
            navigateScreen();
        }
    };

    @Override
    public void setThemeColors() {
        viewsColorList.add(signIn);
        viewsColorList.add(registerHere);
        viewsColorList.add(getPassword);
    }

    @Override
    public int getLayout() {
        // Resize mode lets the layout shrink when the keyboard opens, which keeps the password
        // field and the sign-in text reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.layout_login;
    }

    @Override
    public void initViews(View v) {
        image = (ImageView) v.findViewById(R.id.image);
        email = (EditText) v.findViewById(R.id.email);
        password = (EditText) v.findViewById(R.id.password);
        signIn = (TextView) v.findViewById(R.id.sign_in);
        getPassword = (TextView) v.findViewById(R.id.get_password);
        registerHere = (TextView) v.findViewById(R.id.register_here);
        forgotPassword = (TextView) v.findViewById(R.id.forgot_password);
        backBtn = (ImageView) v.findViewById(R.id.backBtn);
        loginLabel = v.findViewById(R.id.login_text);
        containerBlockLogin = v.findViewById(R.id.containerBlockLogin);
        dontHavePaswdLbl = v.findViewById(R.id.donthaveLabel);
        registrHereLbl = v.findViewById(R.id.notRegisterHere);
        getPasswordLay = v.findViewById(R.id.getPasswordLay);
        NotRegister = v.findViewById(R.id.register_hereLay);

        // A missing animation resource is only logged; the logo then stays still and the rest of
        // initViews still runs.
        try {
            Animation animZoomIn = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.bounce_anim);
            image.startAnimation(animZoomIn);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUp() {
        Bundle b = getArguments();
        // getEventElement results are compared case-insensitively with "y", so "Y" also counts.
        if (getPresenter().getEventElement(getActivity(), "registration_required").equalsIgnoreCase("y")) {

            getPasswordLay.setVisibility(View.VISIBLE);
        }
        // Net effect: whenever close_registration is not "y", the register row is shown and the
        // get-password row hidden, overriding the line above; when it is "y", both rows keep their
        // previous state.
        if (!getPresenter().getEventElement(getActivity(), "close_registration").equalsIgnoreCase("y") ||
                !getPresenter().getEventElement(getActivity(), "close_registration").equalsIgnoreCase("y") &&
                        getPresenter().getEventElement(getActivity(), "registration_required").equalsIgnoreCase("y")) {
            NotRegister.setVisibility(View.VISIBLE);
            getPasswordLay.setVisibility(View.GONE);
        }


        if (b != null) {
            // A missing "from" becomes an empty string, which the check below treats like the
            // listed origins.
            loginFrom = b.getString("from", "");
            // When the fragment is opened for attendee login, setUp returns before the back-button
            // check, so the button keeps its layout visibility.
            if (b.getString("for", "").equalsIgnoreCase(Constants.AttendeeData.ATTENDEE_LOGIN)) {
                return;
            }

            // The back button appears for an empty origin, a forSchedule flag or any listed
            // origin; "qrcode" and "mycalendar" must match exactly, while the others ignore case.
            if (loginFrom.equals("") || loginFrom.equals("qrcode") || loginFrom.equals("mycalendar") || loginFrom.equalsIgnoreCase("downloads") ||
                    loginFrom.equalsIgnoreCase("attendees") || loginFrom.equalsIgnoreCase("ViewAllInvitation") || b.getBoolean("forSchedule", false) || loginFrom.equalsIgnoreCase("documet_login") ||
                    loginFrom.equalsIgnoreCase("schedule") || loginFrom.equalsIgnoreCase("view_All") || loginFrom.equalsIgnoreCase("session")
                    || loginFrom.equalsIgnoreCase("attendee") || loginFrom.equalsIgnoreCase("exhibitor") || loginFrom.equalsIgnoreCase("logistics")
                    || loginFrom.equalsIgnoreCase("speaker") || loginFrom.equalsIgnoreCase("sponsor")) {

                backBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // With no arguments at all, the back button is shown.
            backBtn.setVisibility(View.VISIBLE);
        }

        backBtn.getVisibility();
    }

    @Override
    public void setlocale() {
        loginLabel.setText(getLocale("LOGIN"));
        email.setHint(getLocale("USER_NAME"));
        password.setHint(getLocale("PASSWORD"));
        signIn.setText(getLocale("SIGN_IN"));
        forgotPassword.setText(getLocale("FORGOT_PASSWORD"));
        getPassword.setText(getLocale("GET_PASSWORD"));
        registerHere.setText(getLocale("REGISTER_HERE"));
        dontHavePaswdLbl.setText(getLocale("DONT_HAVE_PWD"));
        registrHereLbl.setText(getLocale("NOT_REGISTERED"));
    }

    @Override
    public void handleListeners(boolean b) {
        super.handleListeners(b);
        // Passing false detaches all five click listeners, the same set that onClick handles.
        signIn.setOnClickListener(b ? this : null);
        backBtn.setOnClickListener(b ? this : null);
        forgotPassword.setOnClickListener(b ? this : null);
        getPassword.setOnClickListener(b ? this : null);
        registerHere.setOnClickListener(b ? this : null);
    }


    @Override
    public LoginPresenter setPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                getActivity().onBackPressed();
                break;
            case R.id.forgot_password:
                Bundle b = new Bundle();
                // Each web page gets the event id appended as a query parameter and a header taken
                // from string resources; get-password and registration open the same page under
                // different titles.
                b.putString("url", "https://www.eventhost.example/events_2/forgotPassword.php?app=iPhone&event_id=" + Constants.EVENT_ID);
                b.putString("header", getString(R.string.l_forgot_pass));
                goToNextScreen(WebViewActivity.class, b);

                break;
            case R.id.get_password:
                b = new Bundle();
                b.putString("url", "https://www.eventhost.example/events_2/register.php?app=iPhone&event_id=" + Constants.EVENT_ID);
                b.putString("header", getString(R.string.set_password));
                goToNextScreen(WebViewActivity.class, b);
                break;
            case R.id.register_here:
                b = new Bundle();
                b.putString("url", "https://www.eventhost.example/events_2/register.php?app=iPhone&event_id=" + Constants.EVENT_ID);
                b.putString("header", getString(R.string.registration));
                goToNextScreen(WebViewActivity.class, b);
                break;
            case R.id.sign_in:
                // Without a network no request is made and only a toast appears; the keyboard is
                // hidden only after a login has been started.
                if (Utility.hasNetwork(getContext())) {
                    getPresenter().doLogin(
                            email.getText().toString(),
                            password.getText().toString(),
                            getActivity());
                    hideKeyboard();
                } else {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
                break;
        }
    }

    /**
     * Emits the field's text changes after skipping the first skip values, and keeps only the
     * newest value when the consumer lags.
     */
    private Flowable<CharSequence> returnObserver(int skip, EditText editText) {
        return RxTextView.textChanges(editText).skip(skip).toFlowable(BackpressureStrategy.LATEST);
    }


    @Override
    public void goToGridHome() {
        // A downloaded splash image sends the user to EventSpecificSplash first; the final branch
        // opens Gridhome as a new, cleared task, so back cannot return to the login screen.
        if (FileHandler.isThisfileExists(getContext(), "Graphics", "splash_image")) {
            goToNextScreen(EventSpecificSplash.class, null);
        }else if("Demo Event".equalsIgnoreCase("Partner Event 2020")){
            if(!FileHandler.isFolderHasFile(getContext(),"SponosorSplash") && Utility.hasNetwork(getContext())){
                SponsorSplashDownloadTrigger downloadTrigger=new SponsorSplashDownloadTrigger(getContext(),this);
                showProgress("Please wait");
                downloadTrigger.triggerSponsorAPI();
            }
        }
        else
            goToNextScreen(Gridhome.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void finishLoginActivity() {
        getActivity().finish();
    }

    @Override
    public void onEmailError(String error) {
        email.setError(error);
    }

    @Override
    public void onPasswordError(String error) {
        password.setError(error);
    }

    @Override
    public String getMenu() {
        // Null if the fragment had no arguments.
        return loginFrom;
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException ignored) {
            // Not registered, or already removed in navigateScreen.
        }
        super.onDestroy();
    }

    @Override
    public void successfullLogin() {

        hideKeyboard();

        Bundle b = new Bundle();
        b.putBoolean("fromLogin", true);

        // The data download is started with fromLogin set; navigation waits for the broadcast
        // whose receiver is registered next.
        startDataService(b);

        // Navigate to next screen after the data get downloaded
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("GO_TO_NEXT_SCREEN"));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is registered for blockDescedant calls only when Gridhome hosts it.
        if (context instanceof Gridhome)
            ((Gridhome) context).setBlockDescendantListener(LoginFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String[] setScreenName() {
        String[] str = new String[2];
        str[0] = "LOGIN";
        str[1] = "login";
        return str;
    }

    private void navigateScreen() {
        // Navigation runs first, and then the receiver is removed from the activity it was
        // registered with; navigateScreen is reached only through that receiver.
        getPresenter().screenNavigate(loginFrom, getActivity());
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void blockDescedant(boolean block) {
        if (block) {
            // Blocking descendant focus and clearing focus from both fields stops input into the
            // form; false lets the children take focus again.
            containerBlockLogin.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            email.clearFocus();
            password.clearFocus();
        } else containerBlockLogin.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void triggerNow() {
        // Invoked through GraphicsDownload.TriggerNow, the interface this fragment passes to
        // SponsorSplashDownloadTrigger; it opens Gridhome as a new, cleared task.
        Intent zero_at_top = new Intent(getActivity(), Gridhome.class);
        zero_at_top.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(zero_at_top);
    }
}
