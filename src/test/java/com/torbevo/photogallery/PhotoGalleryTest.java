package com.torbevo.photogallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mtssxdbc.R;
import com.torbevo.TestBackend;
import com.torbevo.activities.Gridhome;
import com.torbevo.activity_feed.FeedTest;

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

    /** A photo picked from the gallery, cropped and uploaded with a caption shows in the grid and on the server. */
    @Test
    public void uploadedPhotoShowsInTheGrid() throws Exception {
        TestBackend.download("101");
        TestBackend.login("alice@example.com", "secret");
        Gridhome home = FeedTest.open(R.id.photo_gallery);
        PhotoGalleryFragment gallery = (PhotoGalleryFragment) home.getFragment();
        RecyclerView grid = FeedTest.list(gallery.getView());
        TestBackend.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        int before = grid.getAdapter().getItemCount();

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.copy(picked.toPath(), cropped.toPath());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String caption = "Hall view " + System.nanoTime();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.comment)).setText(caption);
        confirm.findViewById(R.id.upload).performClick();
        TestBackend.until(() -> FeedTest.list(gallery.getView()).getAdapter().getItemCount() == before + 1);
        try (InputStream in = new URL(System.getProperty("torbevo.backend") + "/conf/v1/main/photo_gallery_images.php?event_id=101").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(caption));
        }
    }
}
