/*
 * Walks the photo upload flow. The gallery's add menu opens a chooser dialog, the gallery button
 * starts a picker, the picked image goes to a crop activity, and the cropped file is uploaded with
 * a caption from a confirm dialog. No real picker or cropper runs here, so the test answers each
 * started-for-result intent itself. It writes a small JPEG as the picked photo and copies it to
 * the crop's output path. It then checks the grid count, the server list, the detail pager, and
 * the download notice that Save produces.
 */
package com.torbevo.photogallery;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import org.robolectric.Robolectric;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.Screen;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    /** A photo picked from the gallery, cropped and uploaded with a caption shows in the grid, on the server and in the detail pager, whose Save starts its download. */
    @Test
    public void uploadedPhotoShowsInTheGrid() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = Screen.drawer(R.id.photo_gallery);
        PhotoGalleryFragment gallery = (PhotoGalleryFragment) home.getFragment();
        RecyclerView grid = Screen.list(gallery.getView());
        // The grid fills from the server, so the starting count is read only after the adapter
        // holds at least one photo.
        TestBackend.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        int before = grid.getAdapter().getItemCount();

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 40 bitmap compressed at quality 90 gives a real JPEG file for the picker's
            // reply to point at.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Camera permission is granted first so the add flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The picker's reply carries the file URI as its data, as a gallery app returns a chosen
        // image.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in the output extra. Since no crop activity runs,
        // the test creates that path's folders and puts the image there itself.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.copy(picked.toPath(), cropped.toPath());
        // The crop result carries no data; the file at the output path is what the test supplies.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String caption = "Hall #2 + view " + System.nanoTime(); // reserved URL characters reach the server intact
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.comment)).setText(caption);
        confirm.findViewById(R.id.upload).performClick();
        // The list is fetched from the fragment's view again in case it was rebuilt; before + 1
        // means exactly one photo was added.
        TestBackend.until(() -> Screen.list(gallery.getView()).getAdapter().getItemCount() == before + 1);
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/photo_gallery_images.php?event_id=101").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(caption));
        }

        // Position 0 is tapped and the detail checks expect the new caption there, so the newest
        // photo must come first.
        Screen.list(gallery.getView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoGalleryDetail detail = Robolectric.buildActivity(PhotoGalleryDetail.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(before + 1, pager.getAdapter().getCount());
        assertTrue(Screen.texts(pager).contains(caption));
        // The current page's item must carry the caption exactly as typed, including the # and +
        // characters.
        assertEquals(caption, ((PhotoGalleryDetail.ViewPagerAdapter) pager.getAdapter()).getPhotoGallery(pager.getCurrentItem()).caption);
        // The switchEvent item serves as Save in this screen, and confirming its dialog is what
        // starts the download.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.switchEvent));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // the download itself goes to the fixed photos.example host, which no replacement server answers: the notice ends as failed
        TestBackend.until(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Download failed".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
