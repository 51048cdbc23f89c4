/*
 * Collects resource document links for the download screen and sends every result to the presenter
 * through DownloadContract.OnInteration callbacks instead of return values. Links come from three
 * sources: category folders already on device storage, the server resource list (cached in
 * DownloadDAO, or read back from that cache when offline), and a DAO text search.
 * downloadAllResources groups server links by type and hands them to Download, which reports
 * progress and completion back through the same listener.
 */
package com.torbevo.download;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.apis.Download;
import com.torbevo.backend.apis.ResourceAPI;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.api_core.IDownloadUpdater;
import com.torbevo.backend.db.dao.DownloadDAO;
import com.torbevo.backend.mvp.BaseInteractor;
import com.torbevo.data.Link;
import com.mtssxdbc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadInteractor extends BaseInteractor implements DownloadContract.Interactor {


    @Override
    public void fetchResourceList(Context mContext, final DownloadContract.OnInteration mListener, final boolean isFilter, final String filterKey) {
        List<Link> links = new ArrayList<>();
        File fileSavePath;
        // External storage is used only when mounted, under an "mtss" folder; otherwise the app's
        // private files directory is scanned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileSavePath = new File(Environment.getExternalStorageDirectory(), "mtss");
        } else {
            fileSavePath = mContext.getFilesDir();
        }
        // if target filepath is not exist then we create it
        if (!fileSavePath.exists()) {
            // The mkdirs result is not checked; if creation fails, canRead below returns false for
            // the missing directory, categories stays null, and the listener gets an empty list.
            fileSavePath.mkdirs();
        }

        String[] categories = null;

        if (fileSavePath.canRead()) {
            final File savePath = fileSavePath;
            // The filter keeps entries named after the known category folders, including
            // "view_All", which is the section downloadAllResources assigns to server links.
            categories = fileSavePath.list((dir, name) -> {
                File f = new File(savePath, name);
                return f.isDirectory() && f.getName().equals("session") || f.getName().equals("attendee")
                        || f.getName().equals("sponsor") || f.getName().equals("speaker")
                        || f.getName().equals("exhibitor") || f.getName().equals("logistics")
                        || f.getName().equals("view_All");
            });
        }
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                // File.list returns null for a non-directory entry or an I/O error, so such
                // entries add no links.
                String[] fileNames = new File(fileSavePath, categories[i]).list();
                if (fileNames != null) {
                    for (int j = 0; j < fileNames.length; j++) {
                        Link link = new Link();
                        link.name = fileNames[j];
                        link.section = categories[i];
                        // For example, a file "agenda.pdf" in the "speaker" folder gets an
                        // absolute url ending in speaker/agenda.pdf and doctype "pdf"; the
                        // extension is empty when the name has none.
                        link.url = new File(fileSavePath + File.separator + categories[i], fileNames[j]).getAbsolutePath();
                        String url = link.url;
                        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                        link.doctype = extension;
                        links.add(link);
                    }
                }
            }
            // The match is a case-insensitive substring test on the file name, so the key "AGEN"
            // matches "agenda.pdf".
            if (isFilter && filterKey != null) {
                ArrayList<Link> filteredList = new ArrayList<>();
                for (int j = 0; j < links.size(); j++) {
                    if (links.get(j).name.toLowerCase().contains(filterKey.toLowerCase())) {
                        filteredList.add((links.get(j)));
                    }
                }
                mListener.onListFetch(filteredList);
                // Returning here keeps the listener from receiving a second, unfiltered list.
                return;
            }
        }
        mListener.onListFetch(links);
    }

    @Override
    public void fetchAllResourceFromServer(final Context context, final DownloadContract.OnInteration mListener) {
        if (Utility.hasNetwork(context)) {
            ResourceAPI resourceAPI = new ResourceAPI(context);
            // The listener is registered before hit() so the response has a receiver.
            resourceAPI.setListener(response -> {
                if (response.isSuccess) {
                    mListener.onListFetch(response.response);

                    // The list is shown first, then stored so the offline branch below can serve
                    // it later.
                    DownloadDAO.getInstance(context).insert(response.response);
                } else {
                    mListener.showMessage(getLocale(context, "INTERNAL_SERVER_ERROR"), 1);
                }
            });
            resourceAPI.hit();
        } else {
            // if there is no internet connection then we populate the data from local cache
            new ArrayList<>();
            // The offline path reads whatever the last successful fetch inserted; with no earlier
            // fetch this is the DAO's empty result.
            List<Link> fileLinks = DownloadDAO.getInstance(context).fetchResource();
            mListener.onListFetch(fileLinks);
        }
    }

    @Override
    public void downloadAllResources(final Context mContext, List<Link> mList, final DownloadContract.OnInteration mListener) {
        List<Link> attendeeLinks = new ArrayList<>();
        List<Link> speakerLinks = new ArrayList<>();
        List<Link> sponsorLinks = new ArrayList<>();
        List<Link> logisticsLinks = new ArrayList<>();
        List<Link> exhibitorLinks = new ArrayList<>();
        List<Link> sessionLinks = new ArrayList<>();

        // The map keys handed to Download are these localized resource strings, not the raw type
        // values used in the switch.
        String attendee = mContext.getResources().getString(R.string.attendee);
        String speaker = mContext.getResources().getString(R.string.speaker);
        String sponsor = mContext.getResources().getString(R.string.sponsor);
        String session = mContext.getResources().getString(R.string.session);
        String exhibitor = mContext.getResources().getString(R.string.exhibitor);
        String logistics = mContext.getResources().getString(R.string.logistcs);


        for (int i = 0; i < mList.size(); i++) {
            // Links whose type matches none of the six cases are dropped from the download; a null
            // type makes the String switch throw NullPointerException.
            switch (mList.get(i).type) {
                case "attendee":
                    // This changes the caller's Link objects in place, so the list passed in also
                    // shows the new section afterwards.
                    mList.get(i).section = "view_All";
                    attendeeLinks.add(mList.get(i));
                    break;
                case "speaker":
                    mList.get(i).section = "view_All";
                    speakerLinks.add(mList.get(i));
                    break;
                case "sponsor":
                    mList.get(i).section = "view_All";
                    sponsorLinks.add(mList.get(i));
                    break;
                case "logistics":
                    mList.get(i).section = "view_All";
                    logisticsLinks.add(mList.get(i));
                    break;
                case "exhibitor":
                    mList.get(i).section = "view_All";
                    exhibitorLinks.add(mList.get(i));
                    break;
                case "session":
                    mList.get(i).section = "view_All";
                    sessionLinks.add(mList.get(i));
                    break;
            }
        }

        // HashMap keys must be distinct; if two resource strings were equal, the later put would
        // replace the earlier category's list.
        Map<String, List<Link>> links = new HashMap<>();
        links.put(attendee, attendeeLinks);
        links.put(speaker, speakerLinks);
        links.put(sponsor, sponsorLinks);
        links.put(logistics, logisticsLinks);
        links.put(exhibitor, exhibitorLinks);
        links.put(session, sessionLinks);

        Download download = new Download(mContext);
        download.setListener(new IDownloadUpdater<DownloadResponse>() {
            @Override
            public void onUpdate(DownloadResponse response) {
                mListener.onDownload(response);
            }

            @Override
            public void onCompleted(ApiResponse<DownloadResponse> response) {
                // A null response counts as a failure; in both cases onDownloadComplete follows
                // the message.
                if (response != null && response.isSuccess) {
                    mListener.showMessage(getLocale(mContext, "DOWNLOAD_SUCCESSFULLY"), 1);
                } else {
                    mListener.showMessage(getLocale(mContext, "DOWNLOAD_FAILED"), 1);
                }
                mListener.onDownloadComplete();
            }
        });
        // Downloading starts only after the listener is attached, so no progress update goes
        // unhandled.
        download.download(links);
    }

    @Override
    public void searchResourceDb(Context mContext, String newText, DownloadContract.OnInteration mListener) {
        // The raw query text goes to the DAO unchanged, and its result is passed to the listener
        // as is.
        List<Link> links = DownloadDAO.getInstance(mContext).getDownloadedList(newText);
        mListener.onListFetch(links);
    }
}
