/*
 * Shows and edits the signed-in attendee's profile. On setUp it asks the presenter for the user
 * info, which comes back through the View setters and fills read-only fields. The edit button
 * switches between read mode and edit mode using its tag. On save it copies the form into the
 * stored AttendeeData record and sends it through the presenter. Tapping the photo opens the
 * camera/gallery chooser, and the result returns through onActivityResult to onImageSet and then
 * the presenter. The options menu offers logout behind a confirmation dialog. When the host is
 * Gridhome, that activity can block or unblock focus in the form through blockDescedant.
 */
package com.torbevo.myaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.CameraUtility;
import com.torbevo.Utils.Utility;
import com.torbevo.activities.Gridhome;
import com.torbevo.activities.LoginActivity;
import com.torbevo.backend.ClickHandler;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.chat.PubNubWrapper;
import com.torbevo.data.AttendeeData;
import com.torbevo.login.LoginFragment;
import com.torbevo.session.ListWatcher;
import com.mtssxdbc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAccountFragment extends BaseFragment<MyAccountPresenter> implements View.OnClickListener,
        MyAccountContract.View, CameraUtility.CameraUtilityOperations, Gridhome.BlockDescendantListener {

    private TextView fnameLabl,
            lNameLabl,titleLabl,companyLabl,emailLabl,primaryPhoneLabl,interestLable,textProfileLabel,textContactLabl,
            keywordsLable,privacyLable,bioLable,textPrivacyLabl;
    private EditText etfName,etlName,etTitle,etCompany,etEmail,etPrimaryPhone,etKeyword,etBio;
    private MultiSelectSpinner interest;
    private Switch toggleSendMessage,toggleProfile,toggleContactInfo;
    private AppBarLayout appbar;
    private Button editBtn;
    private String textInterest= "";
    private TextView initials_textView,interestsText;
    private SimpleDraweeView attendeeImage;
    private CameraUtility camUtility;
    private ImageView camera;
    private FrameLayout image_layout;
    /**
     * Set from the bundle in getdata. When true, onCreateOptionsMenu clears the menu, so logout is
     * not offered.
     */
    private boolean fromattendee = false;
    private LinearLayout contatinerMyACcount;


    /**
     * The attendee image's background must be a GradientDrawable, or the cast throws. The theme
     * color fills it behind the photo or initials.
     */
    @Override
    public void setThemeColors() {
        viewsColorList.add(editBtn);
        if (attendeeImage != null) {
            GradientDrawable bgShape = (GradientDrawable) attendeeImage.getBackground();
            bgShape.setColor(getThemeColor());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a Gridhome host gets the focus-blocking listener. Other hosts, such as
        // MyAccountActivity, never call blockDescedant.
        if(context instanceof Gridhome) {
            ((Gridhome)context).setBlockDescendantListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(View view) {

        fnameLabl = view.findViewById(R.id.fnameLabl);
        lNameLabl = view.findViewById(R.id.lNameLabl);
        titleLabl = view.findViewById(R.id.titleLabl);
        companyLabl = view.findViewById(R.id.companyLabl);
        emailLabl = view.findViewById(R.id.emailLabl);
        primaryPhoneLabl = view.findViewById(R.id.primaryPhoneLabl);
        interestLable = view.findViewById(R.id.interestLable);
        keywordsLable = view.findViewById(R.id.keywordsLable);
        privacyLable = view.findViewById(R.id.privacyLable);
        bioLable = view.findViewById(R.id.bioLable);
        textProfileLabel = view.findViewById(R.id.text_profile);
        textContactLabl = view.findViewById(R.id.text_contact);
        textPrivacyLabl = view.findViewById(R.id.text_privacy);
        appbar = view.findViewById(R.id.appbar);

        etKeyword = view.findViewById(R.id.keywords);
        etBio = view.findViewById(R.id.bio);
        etfName = view.findViewById(R.id.fname);
        etlName = view.findViewById(R.id.lname);
        etTitle = view.findViewById(R.id.title);
        etCompany = view.findViewById(R.id.company);
        etEmail = view.findViewById(R.id.email);
        etPrimaryPhone = view.findViewById(R.id.phone);
        interest = view.findViewById(R.id.interests);
        interestsText = view.findViewById(R.id.interestsText);
        contatinerMyACcount = view.findViewById(R.id.contatinerMyACcount);
        editBtn = view.findViewById(R.id.btn);
        // The tag, not the visible text, records the mode. onClick compares it with the edit
        // string to decide whether to enter edit mode or save.
        editBtn.setTag(getString(R.string.edit));
        editBtn.setText(getLocale("EDIT"));
        toggleSendMessage = view.findViewById(R.id.toggle_privacy);
        toggleProfile = view.findViewById(R.id.toggle_profile);
        toggleContactInfo = view.findViewById(R.id.toggle_contact);
        initials_textView = view.findViewById(R.id.initials_textView);
        attendeeImage = view.findViewById(R.id.attendee_image);

        image_layout = view.findViewById(R.id.image_layout);
        camera = view.findViewById(R.id.camera);

        // Starting activities through this fragment's startActivityForResult makes the camera and
        // gallery results arrive in this fragment's onActivityResult.
        camUtility = new CameraUtility(getActivity(), this::startActivityForResult);
        camUtility.setCameraCallbacks(this);


        // The first file in the folder, if there is any, becomes the app bar background. If the
        // folder is empty or missing, the default is kept.
        File [] gridHeader = FileHandler.getFilesFromFolder(getActivity(), "Graphics/dlscreen_background");
        if (gridHeader != null && gridHeader.length > 0) {
            Utility.setNavigationLayoutBackground(appbar, gridHeader[0].getAbsolutePath());
        }


    }

    @Override
    public void setlocale() {
        super.setlocale();
        fnameLabl.setText(getLocale("FIRST_NAME"));
        lNameLabl.setText(getLocale("LAST_NAME"));
        titleLabl.setText(getLocale("TITLE"));
        primaryPhoneLabl.setText(getLocale("PRIMARY_PHONE"));
        interestLable.setText(getLocale("INTERESTS"));
        keywordsLable.setText(getLocale("KEYWORDS"));
        privacyLable.setText(getLocale("PRIVACY"));
        bioLable.setText(getLocale("MYACCOUNT_BIO"));
        textProfileLabel.setText(getLocale("DO_YOU_WANT_TO_HIDE_PROFILE"));
        textContactLabl.setText(getLocale("DO_YOU_WANT_TO_HIDE_CONTACTS"));
        textPrivacyLabl.setText(getLocale("DO_YOU_WANT_TO_ALLOW_SEND_MESSAGING"));
        companyLabl.setText(getLocale("COMPANY"));
        emailLabl.setText(getLocale("EMAIL"));


    }

    @Override
    public void setUp() {
        // getdata must run before setHasOptionsMenu, so fromattendee is already set when
        // onCreateOptionsMenu runs. Field values arrive later through the View setters.
        getdata();
        setHasOptionsMenu(true);
        getPresenter().fetchUserInfo(getActivity());
        setlocale();


    }

    private void getdata() {
        if (getBundle()!=null){
            fromattendee = getBundle().getBoolean("fromAttende",false) ;
        }
    }


    @Override
    public void handleListeners(boolean listeners) {
        super.handleListeners(listeners);
        // Both the edit button and the photo are routed to onClick. The listeners flag is not
        // consulted here.
        editBtn.setOnClickListener(this);
        attendeeImage.setOnClickListener(this);
    }

    @Override
    public MyAccountPresenter setPresenter() {
        return new MyAccountPresenter(this);
    }

    @Override
    public void onClick(View v) {
       int id = v.getId();
        if (id==R.id.attendee_image) {
            // open camera / gallery chooser
            camUtility.showImageDialog();
        }else if (id==R.id.btn){
            AttendeeData userData;
            // Edit mode: fields become editable and the summary text is swapped for the
            // multi-select spinner. Nothing is saved on this branch.
            if ((editBtn.getTag()).equals(getString(R.string.edit))){
                enableFields(true);
                editBtn.setText(getLocale("SAVE"));
                editBtn.setTag(getString(R.string.save));

                interestsText.setVisibility(View.GONE);
                interest.setVisibility(View.VISIBLE);

            }else {

                // Saving needs a network connection. Without one, only a toast is shown and the
                // form stays in edit mode.
                if (Utility.hasNetwork(getContext())) {
                    // Starting from the stored record keeps any fields the form does not set.
                    // Email is neither copied back nor enabled in enableFields, so it keeps its
                    // stored value.
                    userData = getPresenter().getUserData(getActivity());
                    // First and last name must be non-blank after trimming, but they are stored
                    // untrimmed. For example, " Ann " passes the check and is saved as " Ann ".
                    if (!etfName.getText().toString().trim().equals("") && !etlName.getText().toString().trim().equals("")) {
                        userData.firstName = etfName.getText().toString();
                        userData.lastName = etlName.getText().toString();
                        userData.company = etCompany.getText().toString();
                        userData.title = etTitle.getText().toString();

                        userData.primaryPhone = etPrimaryPhone.getText().toString();
                        userData.keywords = etKeyword.getText().toString();
                        userData.bio = etBio.getText().toString();
                        // Takes the spinner's item at position 0, which is where showInterest put
                        // the built selection string.
                        userData.intrests = interest.getItemAtPosition(0).toString();

                        // The three privacy flags are encoded as "y" when checked and "n"
                        // otherwise.
                        userData.hideContactInfo = toggleContactInfo.isChecked() ? "y" : "n";
                        userData.hideAttendee = toggleProfile.isChecked() ? "y" : "n";
                        userData.enableMessaging = toggleSendMessage.isChecked() ? "y" : "n";

                        getPresenter().updateUserInfo(userData, getActivity());

                        // The form returns to read mode right after the update request is sent,
                        // without waiting for its outcome.
                        enableFields(false);
                        editBtn.setText(getLocale("EDIT"));
                        editBtn.setTag(getString(R.string.edit));

                        interest.setVisibility(View.GONE);
                        interestsText.setVisibility(View.VISIBLE);

                        // show the selected interests as a bulleted list
                        List<String> selectedInterests = new ArrayList<>();
                        selectedInterests = interest.getSelectedStrings();
                        // Reversing and then prepending each item restores the original order. For
                        // selected [A, B], the list becomes [B, A], then "• B\n", then "• A\n•
                        // B\n".
                        Collections.reverse(selectedInterests);
                        String interstText = "";
                        for (int i = 0; i < selectedInterests.size(); i++) {
                            interstText = "• " + selectedInterests.get(i) + "\n" + interstText;
                        }
                        interestsText.setText(interstText);
                    } else
                        showAlert("FIRST_NAME_AST_NAME_REQUIRED");
                }else{
                    showToast( getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                }
            }
        }
    }

    @Override
    public void setInitials(String initials) {
        initials_textView.setText(initials);
    }

    @Override
    public void setTitle(String title) {
        etTitle.setText(title);
    }

    @Override
    public void setName(String fName,String lName) {
        etfName.setText(fName);
        etlName.setText(lName);
    }

    @Override
    public void setCompany(String company) {
        etCompany.setText(company);
    }

    @Override
    public void setEmail(String emial) {etEmail.setText(emial);}

    @Override
    public void setPhone(String phone) {
        etPrimaryPhone.setText(phone);
    }

    @Override
    public void setKeyword(String keyword) {
        etKeyword.setText(keyword);
    }

    @Override
    public void setBio(String bio) {
        etBio.setText(bio);
    }

    @Override
    public void setImage(String s) {
        attendeeImage.setImageURI(Uri.parse(s));
        // s must not be null. The initials stay visible only when the image URL equals this fixed
        // address, compared ignoring case; any other URL hides them.
        if(!s.equalsIgnoreCase("https://conf.example/conf/v1/main"))
            initials_textView.setVisibility(View.GONE);
        else initials_textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableMessageSwitch(boolean isHideProfileEnable) {
        toggleSendMessage.setChecked(isHideProfileEnable);
    }

    @Override
    public void enableHideProfileSwitch(boolean isHideProfileEnable) {
        toggleProfile.setChecked(isHideProfileEnable);
    }

    @Override
    public void enableHideContact(boolean isHideProfileEnable) {
        toggleContactInfo.setChecked(isHideProfileEnable);
    }

    @Override
    public void showInterest(List<String> interestList, List<String> selectedInterestes) {
        interest.setEnabled(true);
        interest.setItems(interestList);
        interest.setSelection(selectedInterestes);
        // The proxy adapter is reduced to a single item holding the built selection string, and
        // setSelection(0) shows it.
        interest._proxyAdapter.clear();
        interest._proxyAdapter.add(interest.buildSelectedItemString());
        interest.setSelection(0);


        interestsText.setVisibility(View.VISIBLE);
        interest.setVisibility(View.GONE);
        String interstText="";

        // The copy keeps the caller's list unchanged by the reverse.
        List<String> reversedInterests = new ArrayList<>(selectedInterestes);
        Collections.reverse(reversedInterests);
        for (int i = 0; i <reversedInterests.size() ; i++) {
            // Trimming the text built so far drops its trailing newline. For [A, B] the result is
            // "• A\n• B", while a single item keeps its "\n".
            interstText = "• " + reversedInterests.get(i) + "\n"+ interstText.trim();
        }
        interestsText.setText(interstText);
    }

    /**
     * Blocking descendant focus and clearing each EditText's focus leaves no field focused in read
     * mode. The switches only change clickability, not enabled state.
     */
    private void enableFields(boolean isEnable) {
        if(isEnable)
            contatinerMyACcount.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        else{
            contatinerMyACcount.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            etKeyword.clearFocus();
            etBio.clearFocus();

            etfName.clearFocus();
            etlName.clearFocus();
            etTitle.clearFocus();
            etCompany.clearFocus();
            etEmail.clearFocus();
            etPrimaryPhone.clearFocus();
        }

        etfName.setEnabled(isEnable);
        etlName.setEnabled(isEnable);
        etTitle.setEnabled(isEnable);
        etCompany.setEnabled(isEnable);
        etPrimaryPhone.setEnabled(isEnable);
        interest.setEnabled(isEnable);
        etKeyword.setEnabled(isEnable);
        etBio.setEnabled(isEnable);
        interest.setClickable(isEnable);
        toggleSendMessage.setClickable(isEnable);
        toggleProfile.setClickable(isEnable);
        toggleContactInfo.setClickable(isEnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraUtility handles the results of the requests it started. onImageSet is the callback
        // registered with setCameraCallbacks.
        camUtility.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSet(String strImageName) {
        // strImageName goes to the presenter unchanged. The new image is expected back through
        // setImage.
        getPresenter().updateImage(strImageName,getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_account, menu);
        // Inflating and then clearing leaves an empty menu for the attendee flow.
        if(fromattendee){
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId){
            case R.id.logout :

                // Runs from the confirmation dialog. Chat channels are unsubscribed and the chat
                // instance and service are shut down before the presenter logs out.
                ClickHandler callback = () -> {
                    PubNubWrapper.getInstance(getActivity()).unSubscribeAllChannels();
                            PubNubWrapper.getInstance(getActivity()).setInstanceNull();
                            stopPubNubService();
                            getPresenter().logout(getActivity());
                            showToast(getLocale("LOGGED_OUT_SUCCESSFULLY"));
                    Bundle bundle= new Bundle();
                    bundle.putString("from","my account");

                    // getEventElement must not return null here. When "loginRequired" is "y",
                    // LoginActivity opens and this activity finishes. Otherwise LoginFragment
                    // replaces this screen, with "from" set to "my account".
                    if (getPresenter().getEventElement(getActivity(),"loginRequired").equals("y")) {
                        goToNextScreen(LoginActivity.class,null);
                        getActivity().finish();
                    } else
                        loadFragment(new LoginFragment(),bundle, LoginFragment.class.getName());


                            ListWatcher.getInstance().notifyList();
                        };

                CustomDialog.getDialog(getActivity(), callback).show(getLocale("DO_YOU_WANT_TO_LOGOUT"));

                return true;


            default:
                // Items other than logout return false, so other handlers may process them.
                return false;
        }
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"","my account"};
    }

    /**
     * Called by Gridhome through the listener set in onAttach. It blocks focus like
     * enableFields(false) but leaves the fields' enabled state alone, and unblocking only restores
     * focusability.
     */
    @Override
    public void blockDescedant(boolean block) {
        if (block){
            contatinerMyACcount.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            etKeyword.clearFocus();
            etBio.clearFocus();

            etfName.clearFocus();
            etlName.clearFocus();
            etTitle.clearFocus();
            etCompany.clearFocus();
            etEmail.clearFocus();
            etPrimaryPhone.clearFocus();
        }
        else
            contatinerMyACcount.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
    @Override
    public int getLayout() {
        return R.layout.fragment_myaccount;
    }
}
