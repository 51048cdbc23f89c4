/*
 * Shows the event's photo gallery as a three-column grid and lets the user add a photo to it.
 * setUp asks the presenter for the list, and showList later receives it, possibly on a worker
 * thread, and builds a new adapter on the main thread. Choosing add in the menu opens a
 * CameraUtility picker. Its result comes back through onActivityResult to onImageSet, which shows
 * a confirmation dialog whose upload button sends the image path and comment to the presenter.
 * Tapping a photo either returns it as a tag for check-in or opens PhotoGalleryDetail, depending
 * on the launch arguments.
 */
package com.torbevo.photogallery;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.CameraUtility;
import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseRecyclerAdapter;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.MenuDAO;
import com.torbevo.data.PhotoGalleryData;
import com.torbevo.data.TagData;
import com.mtssxdbc.R;

import java.util.List;

public class PhotoGalleryFragment extends BaseFragment<PhotoGalleryPresenter> implements View.OnClickListener, PhotoGalleryContract.View, CameraUtility.CameraUtilityOperations {

    private PhotoGalleryAdapter mAdapter;
    /**
     * Read from the "for" and "isFromFeed" arguments in setUp; they decide the toolbar, whether
     * the add menu exists and what a photo tap does.
     */
    private boolean isFromCheckin = false, isFromFeed = false;
    private String caption = "";
    private TextView emptyView;
    private RecyclerView mRecyclerView;
    private AlertDialog uploadConfirmationDialog;
    private CameraUtility camUtility;
    /**
     * Path of the picked image, saved by onImageSet so the upload click can send it later.
     */
    private String imageUrl;
    /**
     * Views of the open confirmation dialog; onClick reads the typed comment from it.
     */
    private PhotoGalleryHolder mHolder;

    @Override
    public void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Three photos per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    public void setUp() {
        setHasOptionsMenu(true);
        // The fetch starts before the flags below are read; the flags are only read by the tap
        // listener and the menu callbacks.
        getPresenter().fetchPhotosList(getActivity());
        if(getArguments() != null){
            isFromCheckin = getArguments().getBoolean("for", false);
            isFromFeed = getArguments().getBoolean("isFromFeed", false);
        }
        // The toolbar title is the menu table's name for photo_gallery, set only when opened from
        // the feed and not for check-in.
        if(isFromFeed && !isFromCheckin) {
            setToolbar(MenuDAO.getInstance(getActivity()).getMenuName("photo_gallery"), true);
        }
    }

    @Override
    public String[] setScreenName() {
        return new String[]{"", "photo_gallery"};
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public PhotoGalleryPresenter setPresenter() {
        return new PhotoGalleryPresenter(this);
    }

    @Override
    public void showList(List<PhotoGalleryData> list) {
        // The list may arrive on the interactor's worker thread, so the adapter is built on the
        // main looper; each call replaces the previous adapter rather than updating it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdapter = new PhotoGalleryAdapter(getActivity());
                mAdapter.setOnClickListener(listener);
                mAdapter.addAll(list);
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Goes straight to the presenter, without the network check that the upload button does in
     * onClick.
     */
    public void uploadImage(String imageUrl, String comment){
        getPresenter().uploadPhoto(getActivity(), imageUrl, comment);
    }

    private final BaseRecyclerAdapter.OnClick<PhotoGalleryData> listener = (data, index) -> {
        Bundle bundle = new Bundle();
        // In check-in mode the tapped photo becomes a TagData handed to the TagListener singleton,
        // and the hosting activity finishes.
        if(isFromCheckin) {
            TagData tagData = new TagData();
            tagData.tagId = data.id;
            tagData.tagType = "photo_gallery";
            tagData.tagName = "Photo Gallery";
            tagData.tagCaption = data.caption;
            tagData.tagUrl = data.image_url;
            TagListener.getInstance().setTag(tagData);
            getActivity().finish();
        } else {
            // Otherwise the detail screen gets the photo and its grid position.
            bundle.putSerializable("data", data);
            bundle.putInt("position", index);
            goToNextScreen(PhotoGalleryDetail.class, bundle);
        }
    };

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add item exists only when not opened from the feed.
        if(!isFromFeed)
            inflater.inflate(R.menu.menu_send_message, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.add:
                // Hidden attendees may not add photos; the event is reported as not handled.
                if (Utility.isAttendeeHidden(getActivity())) {
                    Toast.makeText(getActivity(), getLocale("PLEASE_UNHIDE_YOUR_ACCOUNT"), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The picker starts activities through this fragment, so its results arrive in
                // onActivityResult below, which passes them on; the picker then calls back
                // onImageSet on this fragment.
                camUtility = new CameraUtility(getActivity(), PhotoGalleryFragment.this::startActivityForResult);
                camUtility.setCameraCallbacks(PhotoGalleryFragment.this);
                camUtility.showImageDialog();
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (camUtility == null) {
            camUtility = new CameraUtility(getActivity(), PhotoGalleryFragment.this::startActivityForResult);
            camUtility.setCameraCallbacks(PhotoGalleryFragment.this);
        }
        camUtility.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSet(String photoUrl) {
        imageUrl = photoUrl;
        // showWithCustomView returns the holder for the dialog layout at index 0 and the shown
        // AlertDialog at index 1; both are kept for onClick.
        Object[] objArray = CustomDialog.getDialog(getActivity()).showWithCustomView(R.layout.layout_dialog_photo_upload_with_confirmation, PhotoGalleryHolder.class, R.style.AppTheme);
        mHolder = (PhotoGalleryHolder) objArray[0];
        mHolder.cancelBtn.setText(getLocale("CANCEL"));
        mHolder.cancelBtn.setOnClickListener(this);
        mHolder.uploadBtn.setText(getLocale("UPLAOD"));
        mHolder.uploadBtn.setOnClickListener(this);
        mHolder.contribute.setText(getLocale("CONTRIBUTE"));
        mHolder.commentLable.setText(getLocale("PLEASE_ADD_YOU_COMMENT_ABOUT_THIS_PICTURE"));
        Uri uri = Uri.parse(photoUrl);
        mHolder.image.setImageURI(uri);
        uploadConfirmationDialog = (AlertDialog) objArray[1];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                uploadConfirmationDialog.dismiss();
                break;

            case R.id.upload:
                uploadConfirmationDialog.dismiss();
                // Line breaks in the comment become a space and a tab, so "a\nb" is sent as "a
                // \tb".
                String comment = mHolder.comment.getText().toString().replace("\n", " \t");
                // Without a network the dialog is already closed, and the picked image is not
                // uploaded.
                if(Utility.hasNetwork(getContext()))
                    getPresenter().uploadPhoto(getActivity(), imageUrl, comment);
                else
                    showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
                break;
            }
    }

    @Override
    public void onImageDownload(boolean isCompleted, PhotoGalleryData data, DownloadResponse downloadResponse, NotificationManager notificationManager, NotificationCompat.Builder mBuilder) {

    }

    @Override
    public void showDownloadNotification(PhotoGalleryData data) {

    }

    /**
     * Views of the upload confirmation dialog, looked up from the layout passed to CustomDialog in
     * onImageSet.
     */
    public class PhotoGalleryHolder {
        TextView cancelBtn, uploadBtn;
        SimpleDraweeView image;
        TextView contribute;
        EditText comment;
        TextView commentLable;

        public PhotoGalleryHolder(View view) {
            cancelBtn = (TextView) view.findViewById(R.id.cancel);
            uploadBtn = (TextView) view.findViewById(R.id.upload);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            contribute = (TextView) view.findViewById(R.id.contribute);
            comment = (EditText) view.findViewById(R.id.comment);
            commentLable = (TextView) view.findViewById(R.id.text);
        }
    }
}
