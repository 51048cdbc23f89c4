/*
 * Lets the user edit a message and share it on Facebook, Twitter or LinkedIn. setUp pre-fills the
 * editor from the "text" argument, rendered as HTML, or else from the event's stored "hashtag"
 * value. A TextWatcher keeps a live character count beside the editor. Each share click builds a
 * new SocialMedia wrapper around the chosen network and hands it the text. Activity results are
 * later forwarded to that same wrapper, so a share click has to come before any result arrives.
 */
package com.torbevo.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.db.dao.EventDAO;
import com.torbevo.backend.social.Facebook;
import com.torbevo.backend.social.Linkedin;
import com.torbevo.backend.social.SocialMedia;
import com.torbevo.backend.social.Twitter;
import com.mtssxdbc.R;

public class SocialFragment extends BaseFragment<Void> implements View.OnClickListener {
    private EditText socialText;
    private TextView textCount;
    private ImageView facebookShare, twitterShare, linkedinShare;
    /**
     * Replaced on every share click and kept as a field so onActivityResult can reach the wrapper
     * that started the share flow.
     */
    private SocialMedia socialMedia;
    private View parent;


    @Override
    public void initViews(View view) {

        parent = view.findViewById(R.id.parent);
        socialText = (EditText) view.findViewById(R.id.social_text);
        textCount = (TextView) view.findViewById(R.id.text_count);
        facebookShare = (ImageView) view.findViewById(R.id.facebook_share);
        twitterShare = (ImageView) view.findViewById(R.id.twitter_share);
        linkedinShare = (ImageView) view.findViewById(R.id.linkedin_share);

    }

    @Override
    public void setUp() {
        // Starts empty, so a missing bundle and a missing key both lead to the hashtag branch
        // below.
        String text = "";
        Bundle bundle = getArguments();
        if (bundle != null)
            text = bundle.getString("text", "");

        if (text.equals(""))
            socialText.setText("" + EventDAO.getInstance(getActivity()).getValue("hashtag"));
        else {
            // The flag overload of Html.fromHtml only exists from API 24, where the one-argument
            // form is deprecated; FROM_HTML_MODE_LEGACY keeps the older rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                socialText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                socialText.setText(Html.fromHtml(text));// or for older api
            }
        }
    }


    @Override
    public void handleListeners(boolean isActive) {
        super.handleListeners(isActive);
        socialText.addTextChangedListener(CountWatcher);
        facebookShare.setOnClickListener(this);
        twitterShare.setOnClickListener(this);
        linkedinShare.setOnClickListener(this);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_social;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Void setPresenter() {
        return null;
    }

    TextWatcher CountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Counts the whole current text, not just the edited span: typing the last character
            // of "#conf 2" shows 7.
            String charCount = s.length() + "";
            textCount.setText(charCount);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only text count as empty, so "   " shows the toast and no
        // wrapper is created.
        if (socialText.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), getLocale("PLEASE_ENTER_TEXT"), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.facebook_share:
                socialMedia = new SocialMedia(new Facebook(getActivity()));
                break;
            case R.id.twitter_share:
                // Only the Twitter branch checks connectivity before building its wrapper.
                if (!Utility.hasNetwork(getContext())) {
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                    return;
                }
                socialMedia = new SocialMedia(new Twitter(getActivity()));
                break;
            case R.id.linkedin_share:
                socialMedia = new SocialMedia(new Linkedin(getActivity()));
                break;
            default:
                break;
        }
        // The untrimmed text is shared, so leading and trailing spaces are kept.
        socialMedia.shareText(socialText.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the wrapper from the most recent share click before the base
        // fragment sees it.
        socialMedia.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setThemeColors() {


    }

    @Override
    public String[] setScreenName() {
        return new String[]{"SOCIAL_VIEW", "social"};

    }

}
