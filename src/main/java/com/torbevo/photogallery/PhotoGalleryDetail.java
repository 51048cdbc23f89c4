/*
 * Full-screen pager that shows one photo per page, opening at the "position" extra of the
 * launching intent. The presenter supplies the list through showList. On Save it runs the
 * download, and this activity shows the notifications before and after. Each page loads the
 * thumbnail and then the full image, and shows the uploader, or "Admin" when attendee_id is "0".
 * When the activity feed menu is on and the user is logged in, each page also gets a like/comment
 * footer. The activity registers with FeedWatcher when listeners are set up, unregisters in
 * onDestroy, and rebuilds its pages on comment updates.
 */
package com.torbevo.photogallery;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.FeedWatcher;
import com.torbevo.activity_feed.feed_handler.FeedAdapter;
import com.torbevo.activity_feed.feed_handler.LikeCommentFunctionality;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.Permissions;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.AttendeeDAO;
import com.torbevo.backend.encoding.LossyEncoding;
import com.torbevo.data.AFData;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.PhotoGalleryData;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, a FeedWatcher subscriber, and the LikeFeed target that each page's
 * footer calls back.
 */
public class PhotoGalleryDetail extends BaseActivity<PhotoGalleryPresenter> implements PhotoGalleryContract.View, FeedWatcher.IFeedWatcher, FeedAdapter.LikeFeed {
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Request code used when asking for storage permissions in checkPermissionAPI23.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 2;
    private Toolbar toolbar;
    /**
     * Public, and reassigned by every page that is instantiated, so it always refers to the second
     * progress bar of the most recently created page.
     */
    public ProgressBar progressBar2;

    @Override
    public PhotoGalleryPresenter setPresenter() {
        return new PhotoGalleryPresenter(this);
    }

    @Override
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void setThemeColors() {
        // Relies on toolbar having been found in initViews.
        viewsColorList.add(toolbar);
    }

    @Override
    public void listenerHandler(@NonNull boolean isListenerHandler) {
        super.listenerHandler(isListenerHandler);
        // Pairs with the unregister in onDestroy.
        FeedWatcher.getInstance().register(this);
    }

    @Override
    public void setUp() {
        setToolbar();
        // showList is the View callback that receives the photo list.
        getPresenter().prepareList(this);
    }

    @Override
    public String[] getScreenName() {
        // No screen names are reported for this activity.
        return new String[0];
    }

    @Override
    public void showList(List<PhotoGalleryData> photolist) {
        // A new adapter is made on every call, so a repeated call replaces the pages rather than
        // appending to them.
        adapter = new ViewPagerAdapter();
        adapter.addAll(photolist);
        viewPager.setAdapter(adapter);
        // This has to come after setAdapter. An out-of-range position is clamped to the last page;
        // for example, position 10 with 4 photos opens page 3. On an empty list the call is
        // ignored.
        viewPager.setCurrentItem(getImagePosition());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void showDownloadNotification(PhotoGalleryData photoGalleryData) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From Android O on, a notification needs an existing channel. Creating a channel whose id
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "Gallery Downloads";
            builder = new NotificationCompat.Builder(this, id);
            NotificationChannel notificationChannel = new NotificationChannel(id, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        // The manager and builder are handed to the presenter, so the same notification can be
        // updated through onImageDownload as the download proceeds.
        getPresenter().downloadImage(this, photoGalleryData, notificationManager, builder);
    }

    /**
     * Called with isDownloading false to post the indeterminate "in progress" notification, and
     * with true once the download has ended, together with its result. Both paths use the photo id
     * as the notification id, so the completion notice replaces the progress notice for the same
     * photo.
     */
    @Override
    public void onImageDownload(boolean isDownloading, PhotoGalleryData photoGalleryData, DownloadResponse downloadResponseData, NotificationManager notificationManager, NotificationCompat.Builder builder) {
        if (isDownloading) {
            if (downloadResponseData.isSuccess) {
                // The file is looked up by the returned file name in the PhotoGallery base folder,
                // so that has to be where the download wrote it.
                File file = FileHandler.getBaseFolder(this, "PhotoGallery");
                File downloadFile = new File(file, downloadResponseData.fileName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri downloadUri = FileProvider.getUriForFile(this, getApplicationContext()
                        .getPackageName() + ".provider", downloadFile);
                intent.setDataAndType(downloadUri, "image/*");
                // Lets the receiving viewer app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                List<ResolveInfo> resInfoList =
                        getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // A tap opens the image only if some installed app handles image viewing;
                // otherwise the notification has no tap action.
                if (resInfoList.size() > 0) {
                    builder.setContentIntent(PendingIntent.getActivities(this, 0,
                            new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT));
                }
                builder.setContentText(getLocale("DOWLOAD_COMPLETE"))
                        .setAutoCancel(true)
                        .setProgress(0, 0, false);
                // The photo id has to parse as an int, or Integer.parseInt throws
                // NumberFormatException.
                notificationManager.notify(Integer.parseInt(photoGalleryData.id), builder.build());
            } else {
                builder.setContentText(getLocale("DOWNLOAD_FAILED"))
                        .setAutoCancel(true)
                        .setProgress(0, 0, false);
                notificationManager.notify(Integer.parseInt(photoGalleryData.id), builder.build());
            }
        } else {
            // The title is the file name, taken as the last path segment of image_url.
            builder.setContentTitle(Uri.parse(photoGalleryData.image_url).getLastPathSegment())
                    .setContentText(getLocale("DOWNLOAD_IN_PROGRESS"))
                    .setSmallIcon(R.drawable.launcher);
            // Indeterminate, because no byte progress is reported to this method, so the max of
            // 100 has no effect.
            builder.setProgress(100, 0, true)
                    .setAutoCancel(true);
            notificationManager.notify(Integer.parseInt(photoGalleryData.id), builder.build());
        }
    }

    /**
     * Returns 0 both when there are no extras and when the "position" key is absent.
     */
    private int getImagePosition() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            return bundle.getInt("position", 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns without saving while checkPermissionAPI23 still has to request storage access.
     * Otherwise, when there is a network, it asks for confirmation in a dialog before starting the
     * download.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void savePic() {
        if (checkPermissionAPI23()) {
            if (Utility.hasNetwork(this)) {
                CustomDialog.getDialog(this, () -> {
                    // The current page is read when the dialog is confirmed, not when Save was
                    // tapped.
                    showDownloadNotification(adapter.getPhotoGallery(viewPager.getCurrentItem()));
                }).show(getLocale("DO_YOU_WANT_TO_SAVE_THIS_IMAGE"));

            } else
                showToast(getLocale("PLEASE_CHECK_INTERNET_CONNECTION"));
        }
    }


    @Override
    public void updateCommentPosition(AFData data, int position) {
        // The position is not used. Because getItemPosition returns POSITION_NONE, this rebuilds
        // every page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateStatus(AFData afData) {

    }

    @Override
    public void onFeedLike(AFData data) {

    }

    @Override
    public void likeFeed(boolean isLiked) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedWatcher.getInstance().unregister(this);
    }

    /**
     * Builds each page on demand from mPhotoGalleryList. The view fields below are reassigned on
     * every instantiateItem, so they always point at the latest page created, not at the page
     * being shown.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        List<PhotoGalleryData> mPhotoGalleryList = new ArrayList<>();
        private ImageView imageView;
        private ProgressBar progressBar1;
        private EditText captionText;
        private TextView attendeeName;
        private SimpleDraweeView attendeeImage;
        private TextView initial_textView;
        private AttendeeData attendeeData;

        public void addAll(List<PhotoGalleryData> photolist) {
            mPhotoGalleryList.addAll(photolist);
        }

        @Override
        public int getCount() {
            return mPhotoGalleryList.size();
        }

        public PhotoGalleryData getPhotoGallery(int position) {
            return mPhotoGalleryList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which is the object instantiateItem returns.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
            // how updateCommentPosition refreshes the footers.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent; it is added to the container at the end of this method.
            View view = LayoutInflater.from(PhotoGalleryDetail.this).inflate(R.layout.gallery_detail_adapter, null);
            imageView = (ImageView) view.findViewById(R.id.image);
            progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
            final ProgressBar progressBar1 = this.progressBar1;
            progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
            captionText = (EditText) view.findViewById(R.id.caption);
            attendeeName = (TextView) view.findViewById(R.id.attendee_name);
            attendeeImage = (SimpleDraweeView) view.findViewById(R.id.attendee_image);
            initial_textView = (TextView) view.findViewById(R.id.initials_textView);
            // attendee_id "0" marks an admin upload. The name is fixed to "Admin" and the picture
            // comes from the event's imageURL element.
            if (mPhotoGalleryList.get(position).attendee_id.equalsIgnoreCase("0")) {
                attendeeName.setText("Admin");
                Uri imageUri = Uri.parse("https://api.example/conf/v1/main"
                        + getPresenter().getEventElement(getContext(), "imageURL"));
                attendeeImage.setImageURI(imageUri);
            } else {
                attendeeData = new AttendeeData();
                // The uploader is looked up by id in the local attendee store.
                attendeeData = AttendeeDAO.getInstance(getContext()).getAttendeeForPhoto(mPhotoGalleryList.get(position).attendee_id);
                attendeeName.setText(attendeeData.firstName + " " + attendeeData.lastName);
                // The last argument is true unless hide_attendee_images equals exactly "n"; for
                // example, "y" and "N" both give true.
                Utility.setImage(attendeeData.firstName, attendeeData.lastName, attendeeData.image, initial_textView, attendeeImage, !getPresenter().getEventElement(getContext(), "hide_attendee_images").equals("n"));
            }
            // TextUtils.isEmpty also covers a null caption, which hides the field.
            if (!TextUtils.isEmpty(mPhotoGalleryList.get(position).caption)) {
                captionText.setVisibility(View.VISIBLE);
                captionText.setText(LossyEncoding.decodeFromNonLossyAscii(mPhotoGalleryList.get(position).caption));
            } else {
                captionText.setVisibility(View.GONE);
            }
            String imageUrl = "http://cdn.example/main/" + mPhotoGalleryList.get(position).thumb_image;
            // Show the thumbnail first, then replace it with the full image
            ImageLoader.getInstance().displayImage(imageUrl, imageView, Utility.getDisplayOptions(false), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar1.setVisibility(View.GONE);
                }

                // The full image is requested only after the thumbnail succeeds, so a failed or
                // cancelled thumbnail means no full image either. Both loads target the same
                // ImageView, so the thumbnail stays visible until the full bitmap replaces it.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(bitmap);
                    progressBar1.setVisibility(View.GONE);
                    String imageUrl = "http://cdn.example/main/" + mPhotoGalleryList.get(position).image_url;
                    ImageLoader.getInstance().displayImage(imageUrl, imageView, Utility.getDisplayOptions(false), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar1.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageBitmap(bitmap);
                            progressBar1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressBar1.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar1.setVisibility(View.GONE);
                }
            });
            // The footer is shown only when the activity_feed menu is enabled and the user is
            // logged in; otherwise it keeps its visibility from the layout.
            if (getPresenter().isMenuEnabled(getContext(), "activity_feed")
                    && getPresenter().isLogin(getContext())) {

                LinearLayout footer = (LinearLayout) view.findViewById(R.id.afFooterLay);
                footer.setVisibility(View.VISIBLE);
                // getContext() is this activity, which implements FeedAdapter.LikeFeed, so the
                // cast holds.
                LikeCommentFunctionality likeCommentFunctionality = new LikeCommentFunctionality(footer, (FeedAdapter.LikeFeed) getContext());
                AFData data = getPresenter().getAfData(getContext(), mPhotoGalleryList.get(position).id);
                // A stored record without an activityId is swapped for the object from getAFObj.
                // type and typeId are then set so the footer refers to this photo.
                if (data.activityId == null) {
                    data = data.getAFObj(getContext());
                }
                data.type = "photo_gallery";
                data.typeId = mPhotoGalleryList.get(position).id;
                likeCommentFunctionality.setData(getContext(), data, position, true);

            }
            // The same view is added and returned, and destroyItem removes it by that object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }


        /**
         * Gives the adapter's code the enclosing activity as its Context.
         */
        public Context getContext() {
            return PhotoGalleryDetail.this;
        }
    }

    /**
     * The menu ids are reused: switchEvent is the Save action, and viewAll goes back through
     * onBackPressed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photogallery_detail, menu);
        MenuItem downloadButton = menu.findItem(R.id.switchEvent);
        MenuItem zoomItem = menu.findItem(R.id.viewAll);
        zoomItem.setTitle(getLocale("VIEW_ALL"));
        downloadButton.setTitle(getLocale("SAVE"));
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.switchEvent:
                savePic();
                break;
            case R.id.viewAll:
                onBackPressed();
                break;
            default:
                // Unrecognised items are also reported as handled.
                return true;
        }
        return true;
    }

    /**
     * Returns true when checkReadWritePermissions reports an empty list. Otherwise it requests
     * both external storage permissions with REQUEST_CODE_FOR_PERMISSION and returns false.
     */
    private boolean checkPermissionAPI23() {
        List<String> permissionList = new ArrayList<>();
        boolean isNeedPermission = false;
        if (Permissions.getInstance().checkReadWritePermissions(this).permissions.size() > 0) {
            isNeedPermission = true;
        }
        if (isNeedPermission) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            Permissions.getInstance().addPermission(permissionList).askForPermissions(this, REQUEST_CODE_FOR_PERMISSION);
            return false;
        } else
            return true;
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.layout_photogallery_detail;
    }

}
