/*
 * Downloads sponsor splash images and signals the caller when they are done. The constructor only
 * builds the API object with its result callback. Nothing is fetched until triggerSponsorAPI is
 * called. The callback sorts the items by display order, turns each one into a Link named after
 * its order, downloads them all in one batch, and then calls triggerNow.
 */
package com.torbevo.sponsorsplash;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.GraphicsDownload;
import com.torbevo.backend.apis.Download;
import com.torbevo.backend.apis.SponsorSplashAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.api_core.IDownloadUpdater;
import com.torbevo.data.Link;
import com.torbevo.data.SpnosorSplashData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SponsorSplashDownloadTrigger {

    private final Context context;
    private SponsorSplashAPI sponsorSplashAPI;
    private final GraphicsDownload.TriggerNow triggerNow;

    public SponsorSplashDownloadTrigger(Context context, GraphicsDownload.TriggerNow triggerNow) {
        this.context = context;
        this.triggerNow = triggerNow;
        downloadSponsorSplash();
    }

    @SuppressLint("NewApi")
    private void downloadSponsorSplash() {
        Utility.loge("", "............Sponsor Splash Image Downloading .........");
        sponsorSplashAPI = new SponsorSplashAPI(context, speedList -> {
            List<Link>list=new ArrayList<>();
            // Sorts ascending by display order using Integer.compareTo, so every item needs a
            // non-null order. Links are built in this sorted order.
            Collections.sort(speedList, (o1, o2) -> o1.getDisplayOrder().compareTo(o2.getDisplayOrder()));
            for (int i = 0; i < speedList.size(); i++) {
                list.add(buildLinkObject(speedList.get(i),speedList.get(i).getDisplayOrder()));
            }
            Download<DownloadResponse> dl = new Download<>(context);
            dl.setListener(new IDownloadUpdater<DownloadResponse>() {
                @Override
                public void onCompleted(ApiResponse<DownloadResponse> aLong) {
                    // Runs once the batch download reports completion. The response is not checked
                    // before the caller is signalled.
                    triggerNow.triggerNow();
                }

                @Override
                public void onUpdate(DownloadResponse aLong) {

                }
            });
            dl.downloadMutipleFiles(list);
        });
    }

    /**
     * Safe to call at any point after construction, because the constructor always creates
     * sponsorSplashAPI.
     */
    public void triggerSponsorAPI() {
        sponsorSplashAPI.executeOnExecutorR();
    }

    private Link buildLinkObject(SpnosorSplashData speaker, Integer displayOrder) {
        Link splashScreen = new Link();
        splashScreen.url = speaker.getImageUrl();
        int dot = splashScreen.url.lastIndexOf(".");
        // Keeps the extension only when the last dot comes after the last slash. For example,
        // order 3 with "img/logo.png" gives "3.png", while order 3 with "v1.2/logo" gives "3".
        splashScreen.name = displayOrder + (dot > splashScreen.url.lastIndexOf("/") ? splashScreen.url.substring(dot, splashScreen.url.length()) : "");
        splashScreen.section = "SponosorSplash/";
        return splashScreen;
    }
}
