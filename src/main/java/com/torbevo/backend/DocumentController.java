/*
 * Routes a tapped Link to the right viewer. Recognized file types first pass a login gate (for
 * links that require login when no attendee is stored) and then either open a locally cached copy
 * or download it. Links with a "v" query parameter open as a video, and other links open in
 * WebViewActivity. handleResource stores fileName and folderName on the instance, and
 * checkIfFileExists and the download callback later read them. The optional listener receives
 * download progress and completion, and the context is cast to BaseActivity for progress, toasts
 * and navigation.
 */
package com.torbevo.backend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.torbevo.Utils.Utility;
import com.torbevo.activities.LoginActivity;
import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.apis.Download;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.DownloadResponse;
import com.torbevo.backend.core.api_core.IDownloadUpdater;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.customized.CustomDialog;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.Link;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SessionData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;
import com.torbevo.prefs.Preferences;

import java.io.File;

public class DocumentController {
    /**
     * Sent under the "for" key when login interrupts a request, so the login screen knows which
     * action the user asked for.
     */
    public static final String VIEW = "view";
    public static final String DOWNLOAD = "download";

	private Class<?> docType;
	private String fileName;
	/**
	 * Cache subfolder and the "from" value given to login; the first constructor seeds it from the
	 * class name, but handleResource replaces it through guessFolderName.
	 */
	private String folderName;
	private Context context;

	/**
	 * Optional; notifyOnUpdate and notifyOnComplete do nothing while it is null.
	 */
	private IDownloadUpdater<DownloadResponse> downloadListener ;

	public void setListener(IDownloadUpdater<DownloadResponse> downloadListener) {
		this.downloadListener = downloadListener;
	}

	public DocumentController(Context context, Class<?> docType) {
		this.context = context;
		this.docType = docType;
		folderName = docType.getSimpleName();
	}

	/**
	 * Leaves docType and folderName null until handleResource runs guessFolderName.
	 */
	public DocumentController(Context context) {
		this.context = context;
	}

	public void viewResource(Link link){
		handleResource(link, true);
	}

	public void downloadResource(Link link){
		handleResource(link, false);
	}

	/**
	 * The bundle carries the current folder, the requested mode and the link itself, so the login
	 * screen receives what it needs to repeat the request.
	 */
	public void login(String forWhat, Link link){
		Bundle bundle = new Bundle();
		bundle.putString("from",folderName);
		bundle.putString("for",forWhat);
		bundle.putSerializable("data",link);
		((BaseActivity)context).goToNextScreen(LoginActivity.class, bundle);
	}

	/**
	 * Whatever the class or mode, every resource goes into the single "view_All" folder.
	 */
	private void guessFolderName(Class<?> docType, boolean isForView){
			folderName = "view_All";
	}

	private boolean checkIfFileExists(){
		return FileHandler.isThisfileExists(context, folderName, fileName);
	}
	private void handleResource(Link link, boolean isForView){
		// For a path ending in "/docs/agenda.pdf", fileName becomes "agenda.pdf" and the extension
		// is "pdf".
		fileName = Uri.parse(link.url).getLastPathSegment();
		String extension = MimeTypeMap.getFileExtensionFromUrl(link.url);
		if(Utility.isValidType(extension)){
			guessFolderName(docType, isForView);
			// Tags the link with the folder so the downloader and the login screen see the same
			// location.
			link.section = folderName;
			// Login is needed only when loginRequired is exactly "y" and no attendee id is stored;
			// a null loginRequired throws here.
			if(link.loginRequired.equals("y") && Preferences.getInstances(context).getAttendeeId() == null){
				login(isForView ? VIEW : DOWNLOAD, link);
			}else {
				if(checkIfFileExists()){
					// A cached file with a download request asks for confirmation first; one
					// dialog action downloads again and the other only reports completion with a
					// null response.
					if(!isForView){//if file already exits and donwload request
						if(Utility.hasNetwork(context)) {
							CustomDialog.getDialog(LocaleDAO.getInstance(context).getValue("OK"),context,
									() -> downloadFile(link, isForView,false),
									() -> notifyOnComplete(null)).show(LocaleDAO.getInstance(context).getValue("FILE_ALREADY_EXIST"));
						}else{
							Toast.makeText(context,LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"),Toast.LENGTH_SHORT).show();
						}
					}else{//open file if exists
						// Listeners get a null response on this path, since no download happened.
						notifyOnComplete(null);
						if(Utility.isValidType(extension)){
							File file = FileHandler.getTempFile(context, folderName+ File.separator+ fileName);
							Utility.openDoc(context, file);
						}
					}
				}else{//download the file from server
					if(Utility.hasNetwork(context)) {
						downloadFile(link, isForView,false);
					}else{
						Toast.makeText(context,LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"),Toast.LENGTH_SHORT).show();
					}
				}
			}

		}else if(Uri.parse(link.url).getQueryParameter("v")!=null && !Uri.parse(link.url).getQueryParameter("v").equals("")){
			openYoutubeVideo(Uri.parse(link.url).getQueryParameter("v"));
		}else {
			// Links that are neither valid files nor videos open in WebViewActivity unless their
			// extension is 3gp or mp4.
			if(extension.equals("3gp") || extension.equals("mp4")) {
				open3gpOrmp4();
			}else{
				openWebView(link.url);
			}
		}
	}

	/**
	 * The file path opened after download is link.url itself when isforPdf is true, otherwise
	 * folderName/fileName from the last handleResource call on this instance.
	 */
	public void downloadFile(Link link, boolean openFile, boolean isforPdf){
		if(openFile)
			((BaseActivity)context).showProgress(LocaleDAO.getInstance(context).getValue("PLEASE_WAIT"));
		else
			((BaseActivity)context).showProgress(LocaleDAO.getInstance(context).getValue("DOWNLOADING_FILE"));

		Download download = new Download<DownloadResponse>(context);
		download.setListener(new IDownloadUpdater<DownloadResponse>() {
			@Override
			public void onUpdate(DownloadResponse updateValue) {
				notifyOnUpdate(updateValue);
			}

			@Override
			public void onCompleted(ApiResponse<DownloadResponse> response) {
				((BaseActivity)context).hideProgress();
				notifyOnComplete(response);
				// A url without "http" skips the success check and always tries to open the local
				// file.
				if(!link.url.contains("http")){
					File file = isforPdf ? FileHandler.getTempFile(context, link.url)
							: FileHandler.getTempFile(context, folderName+ File.separator+ fileName);
					Utility.openDoc(context, file);
				} else {
					if(response.isSuccess){
						if(openFile) {
							File file = isforPdf ? FileHandler.getTempFile(context, link.url)
									: FileHandler.getTempFile(context, folderName+ File.separator+ fileName);
							Utility.openDoc(context, file);
						}else {
							((BaseActivity)context).showToast(LocaleDAO.getInstance(context).getValue("FILE_DOWNLOADED"));
						}
					}else{
						((BaseActivity)context).showToast(LocaleDAO.getInstance(context).getValue("ERROR_OCCURED"));
					}
				}
			}
		});
		download.download(new Link[]{link});
	}

	private void openYoutubeVideo(String id){
		Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+id)); //open the video in the app that handles this URL
		call.putExtra("VIDEO_ID",id);
		context.startActivity(call);
	}

	private void open3gpOrmp4(){

	}

	private void openWebView(String url){

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}

	private void notifyOnUpdate(DownloadResponse response){
		if(downloadListener != null)
			downloadListener.onUpdate(response);
	}

	private void notifyOnComplete(ApiResponse<DownloadResponse> response){
		if(downloadListener != null)
			downloadListener.onCompleted(response);
	}

	/**
	 * Singular and plural section names map to the same data class; unknown names fall back to
	 * Link.class, and a null name throws when the switch runs.
	 */
	public static Class<?> getSection(String folderName){
		switch (folderName){
			case "attendees":
				return AttendeeData.class;
			case "attendee":
				return AttendeeData.class;
			case "speakers":
				return SpeakerData.class;
			case "speaker":
				return SpeakerData.class;
			case "sponsors":
				return SponsorData.class;
			case "sponsor":
				return SponsorData.class;
			case "session":
				return SessionData.class;
			case "exhibitors":
				return ExhibitorData.class;
			case "exhibitor":
				return ExhibitorData.class;
			case "schedule":
				return ScheduleData.class;
		}
		return Link.class;
	}
}
