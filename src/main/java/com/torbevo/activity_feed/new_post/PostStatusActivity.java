/*
 * Composes a post from free text, an optional image and an optional check-in tag. It then either
 * submits the post through PostStatusPresenter from the send menu item or shares it directly to
 * Facebook, Twitter or LinkedIn. The chosen image exists only as the ImageView's tag: onImageSet
 * stores a local path or URL there, the cross button clears it, and every posting path reads it
 * back. Tags arrive through the TagListener singleton, which CheckInActivity is opened to produce.
 * Activity and permission results are forwarded to CameraUtility and to the most recent
 * SocialMedia wrapper.
 */
package com.torbevo.activity_feed.new_post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbevo.Utils.CameraUtility;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.activity_feed.AFStatus;
import com.torbevo.backend.apis.activity_feed.UploadImage;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.backend.social.Facebook;
import com.torbevo.backend.social.Linkedin;
import com.torbevo.backend.social.SocialMedia;
import com.torbevo.backend.social.Twitter;
import com.torbevo.data.TagData;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class PostStatusActivity extends BaseActivity<PostStatusPresenter> implements PostStatusContract.View,
        View.OnClickListener, CameraUtility.CameraUtilityOperations, TagListener.TagInt, Facebook.progressHandle {
    private ImageButton btnCross;
    private EditText editText;
    private TextView imAtTxt;
    private ImageView chooseImage, fbIcon, twitterIcon, linkedinIcon, imageview;
    private CameraUtility camUtility;
    private Toolbar toolbar;
    /**
     * Holds the last check-in tag from TagListener. It is null until a tag arrives; while null,
     * posts carry no tag and checkStatusText adds nothing.
     */
    private TagData tag = null;
    private ProgressBar progressBar1;
    /**
     * Recreated on each social share tap and kept so that onActivityResult and onDestroy reach the
     * wrapper for the most recent network.
     */
    private SocialMedia socialMedia;
    private TwitterLoginButton twitterLoginButton;


    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        editText = (EditText) findViewById(R.id.statusTxt);
        imAtTxt = (TextView) findViewById(R.id.imAt);
        chooseImage = (ImageButton) findViewById(R.id.camera);
        fbIcon = (ImageView) findViewById(R.id.fb);
        twitterIcon = (ImageView) findViewById(R.id.twitter);
        linkedinIcon = (ImageView) findViewById(R.id.linkedin);
        imageview = (ImageView) findViewById(R.id.image);
        // CameraUtility starts its pickers through this activity's startActivityForResult and gets
        // results back through onActivityResult below. The chosen image is delivered to onImageSet
        // through the callbacks set next.
        camUtility = new CameraUtility(this, this::startActivityForResult);
        camUtility.setCameraCallbacks(this);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        btnCross = (ImageButton) findViewById(R.id.btnCross);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitterLoginBtn);
        editText.setHint(getLocale("ADD_POST_AND_START_SHARING"));
        imAtTxt.setText(getLocale("I_AM_AT"));
    }

    @Override
    public void setUp() {
        setToolbar(getLocale("POST"), true);
    }

    @Override
    public void listenerHandler(boolean onPause) {
        super.listenerHandler(onPause);
        imAtTxt.setOnClickListener(this);
        chooseImage.setOnClickListener(this);
        fbIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        linkedinIcon.setOnClickListener(this);
        btnCross.setOnClickListener(this);
        // Registering here lets setTag receive the tag chosen on CheckInActivity, and onDestroy
        // undoes it. The list keeps duplicates, so each call of this method adds another entry.
        TagListener.getInstance().registerListener(this);
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public PostStatusPresenter setPresenter() {
        return new PostStatusPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_post_status;
    }


    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imAt:
                // No extras are passed, because the chosen tag comes back through TagListener.
                goToNextScreen(CheckInActivity.class, null);
                break;
            case R.id.camera:
                camUtility.showImageDialog();
                break;
            case R.id.fb:
                postFb();
                break;
            case R.id.twitter:
                postTwitter();
                break;
            case R.id.linkedin:
                postLinkedin();
                break;
            case R.id.btnCross:
                // Clearing the tag is what removes the image from every later post; hiding the
                // view alone would not.
                imageview.setTag(null);
                imageview.setVisibility(View.INVISIBLE);
                btnCross.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the text shared to social networks: the typed text plus " @ " and the tag name, but
     * only when both are non-empty. For example, "Great talk" with tag "Hall A" gives "Great talk
     * @ Hall A". Empty text stays empty even when a tag is set.
     */
    private String checkStatusText() {
        String str = editText.getText().toString();
        if (!str.equals("") && tag != null && tag.tagName != null && !tag.tagName.equals("")) {
            str += " @ " + tag.tagName;
        }
        return str;
    }

    private void postLinkedin() {
        // Rejects the share when the text is empty and no image is set, using the presenter's rule
        // for the send action.
        if (getPresenter().isEmpty(checkStatusText(), (String) imageview.getTag())) {
            showToast(getLocale("PLEASE_ENTER_TEXT"));
            return;
        }
        socialMedia = new SocialMedia(new Linkedin(PostStatusActivity.this));
        if (imageview.getTag() != null) {
            // A tag containing "http" anywhere is treated as already hosted and shared by URL.
            // Otherwise it is a local file that must be uploaded first.
            if (((String) imageview.getTag()).contains("http")) {
                socialMedia.shareImage((String) imageview.getTag(), checkStatusText());
            } else {
                UploadImage uploadImage = new UploadImage(PostStatusActivity.this);
                // The text is captured before the asynchronous upload starts, so the callback uses
                // what was typed at tap time.
                String postText = checkStatusText();
                uploadImage.setListener(result -> {
                    if (result.isSuccess) {
                        String str = ((AFStatus) result.response).large_image;
                        // On success, the server's large_image name is appended to the fixed CDN
                        // base URL. On failure, nothing is shared and no message is shown.
                        socialMedia.shareImage("http://cdn.example/main/" + str, postText);
                    }
                });
                // The second element, which the interactor's postImage fills with the caption, is
                // left empty here.
                uploadImage.uploadImage(new String[]{String.valueOf(imageview.getTag()), ""});
            }
        } else {
            socialMedia.shareText(checkStatusText());
        }
    }

    @Override
    public void showProgress() {
        progressBar1.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (progressBar1 != null && progressBar1.isShown())
            progressBar1.setVisibility(View.GONE);
    }

    private void postFb() {
        if (getPresenter().isEmpty(checkStatusText(), (String) imageview.getTag())) {
            showToast(getLocale("PLEASE_ENTER_TEXT"));
            return;
        }
        socialMedia = new SocialMedia(new Facebook(PostStatusActivity.this, PostStatusActivity.this));
        if (imageview.getTag() != null) {
            // Unlike the LinkedIn path, only tags that start with "http" count as hosted URLs
            // here. All other tags are uploaded first, as above.
            if (((String) imageview.getTag()).startsWith("http")) {
                socialMedia.shareImage((String) imageview.getTag(), checkStatusText());
            } else {
                UploadImage uploadImage = new UploadImage(PostStatusActivity.this);
                String postText = checkStatusText();
                uploadImage.setListener(result -> {
                    if (result.isSuccess) {
                        String str = ((AFStatus) result.response).large_image;
                        socialMedia.shareImage("http://cdn.example/main/" + str, postText);
                    }
                });
                uploadImage.uploadImage(new String[]{String.valueOf(imageview.getTag()), ""});
            }
        } else {
            socialMedia.shareText(checkStatusText());
        }
    }

    private void postTwitter() {
        if (getPresenter().isEmpty(checkStatusText(), (String) imageview.getTag())) {
            showToast(getLocale("PLEASE_ENTER_TEXT"));
            return;
        }
        socialMedia = new SocialMedia(new Twitter(PostStatusActivity.this));
        // Twitter receives the tag unchanged, whether a local path or a URL, with no upload step.
        // An empty tag falls back to a text-only share.
        if ((imageview.getTag() != null) && (!imageview.getTag().equals(""))) {
            socialMedia.shareImage((String) imageview.getTag(), checkStatusText());
        } else {
            socialMedia.shareText(checkStatusText());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send) {
            // The send action posts the raw text rather than checkStatusText, and passes the tag
            // separately so the interactor can store its fields in the status data.
            if (Utility.hasNetwork(this))
                getPresenter().postStatus(this, editText.getText().toString(), imageview.getTag() != null ? (String) imageview.getTag() : null, tag);
            else
                Toast.makeText(this, getLocale("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        camUtility.onActivityResult(requestCode, resultCode, data);
        // Only the wrapper from the latest share tap gets the result. socialMedia stays null until
        // a share icon is tapped.
        if (socialMedia != null)
            socialMedia.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onImageSet(String path) {
        imageview.setVisibility(View.VISIBLE);
        // The path becomes the posting source before loading finishes, so a send tapped during
        // loading already includes the image. If loading fails, the tag stays set.
        imageview.setTag(path);
        ImageLoader.getInstance().displayImage(path, imageview, Utility.getDisplayOptions(false), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar1.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar1.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar1.setVisibility(View.GONE);
            }
        });
        btnCross.setVisibility(View.VISIBLE);
        btnCross.bringToFront();

    }

    @Override
    public void showImage(String image) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        camUtility.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setTag(TagData tagData) {
        this.tag = tagData;
        // The name is decoded with decodeFromNonLossyAscii only for display. The stored TagData
        // keeps the raw name that checkStatusText and the post use.
        imAtTxt.setText(LossyEncoding.decodeFromNonLossyAscii(tagData.tagName));
        // A photo gallery tag carries an existing image. Prefixing tagUrl with the CDN base lets
        // the interactor post it without uploading, and the share methods treat it as hosted. The
        // decoded caption replaces any typed text.
        if (tag.tagType.equals("photo_gallery")) {
            onImageSet("http://cdn.example/main/" + tag.tagUrl);
            String caption = LossyEncoding.decodeFromNonLossyAscii(tagData.tagCaption);
            editText.setText(caption);
        }
    }

    @Override
    public void showTag(String tag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing this activity from the singleton list stops later tags from reaching it once it
        // is gone.
        TagListener.getInstance().unregister(this);
        if (socialMedia != null)
            socialMedia.destroy();
    }
}
