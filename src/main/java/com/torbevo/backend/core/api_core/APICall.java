/*
 * Base class for typed HTTP calls. A subclass supplies the endpoint path, the method type and the
 * parameters; this class builds the full URL, cookie headers and form or raw body, sends them
 * through APIRequest, parses a successful body and reports to an IAPIResponse listener. Most calls
 * run as AsyncTasks: the network work happens in the background step, and onPostExecute delivers
 * the result on the main thread. A subclass that also implements Callable or Runnable can instead
 * be run and waited on through an ExecutorService. Failed requests that carry an error are stored
 * through RequestingCachingDao, and download tasks stream byte progress to an IDownloadUpdater
 * through one shared DownloadResponse.
 */
package com.torbevo.backend.core.api_core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.torbevo.RequestCaching;
import com.torbevo.Utils.Constants;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.api_request.APIRequest;
import com.torbevo.backend.core.api_request.UploadImageRequest;
import com.torbevo.backend.db.dao.LocaleDAO;
import com.torbevo.backend.db.dao.RequestingCachingDao;
import com.torbevo.backend.db.dao.VersionDao;
import com.torbevo.data.Data;
import com.torbevo.data.Link;
import com.torbevo.data.VersionData;
import com.torbevo.prefs.Preferences;
import com.urbanairship.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Request is the element type of the varargs given to every entry point, forwarded unchanged to
 * getUrl, setParams and getRawData; Response is the listener's payload type.
 */
public abstract class APICall<Request, Response> {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String BODY = "body";
    public static final String COOKIE = "Cookie";
    public static final String FORMURLENCODED = "formurlencoded";
    /**
     * Target type for Utility.getObj when a successful body is parsed, fixed once per instance in
     * the constructor.
     */
    private final Type resultType;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private IAPIResponse<Response> listener;
    private IDownloadUpdater<Response> downloadListener;
    /**
     * Holds the most recent failed request recorded by makeRequest; the list below keeps every
     * failure this instance has recorded.
     */
    public RequestCaching requestCaching;
    public List<RequestCaching> requestCachingsList = new ArrayList<>();

    public APICall(Context mContext) {
        this.context = mContext;
        // Takes the last entry of the type array that Utility.getType reports for the runtime
        // subclass, so the subclass itself decides the parse type.
        Type[] types = Utility.getType(getClass());
        resultType = types[types.length - 1];
    }

    /**
     * Listeners are read only when a task finishes, so one set after hit() but before completion
     * still receives the result.
     */
    public void setListener(IAPIResponse<Response> listener) {
        this.listener = listener;
    }

    /**
     * IDownloadUpdater extends IAPIResponse, so passing an IDownloadUpdater picks this more
     * specific overload and sets only downloadListener, leaving listener unchanged.
     */
    public void setListener(IDownloadUpdater<Response> listener) {
        this.downloadListener = listener;
    }

    /**
     * Offline, no task is started; the listener is told synchronously on the caller's thread, and
     * the onCompleted hook is not called.
     */
    public void hit(Request... request) {

        if (Utility.hasNetwork(context)) {
            ApiRequest myRequest = new ApiRequest();
            // From API 11, executeOnExecutor with the thread pool lets several calls run in
            // parallel; older devices use plain execute.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                myRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            } else {
                myRequest.execute(request);
            }
        } else {
            // An empty response is passed, so on this path response and responseBody stay null and
            // only failure and isSuccess get set.
            ApiResponse<Response> response = new ApiResponse<>();
            sendNegativeResponse(response);
        }
    }

    /**
     * Offline, this shows a localized toast and does not notify downloadListener.
     */
    public void download(Request... request) {
        if (Utility.hasNetwork(context)) {
            Download myRequest = new Download();
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                myRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            } else {
                myRequest.execute(request);
            }
        } else {
            Toast.makeText(context, LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses Download(true), so each file is saved under its Link name, and the serial executor, so
     * tasks queued this way run one after another.
     */
    public void downloadMutipleFiles(Request... request) {
        if (Utility.hasNetwork(context)) {
            Download myRequest = new Download(true);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                myRequest.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
            } else {
                myRequest.execute(request);
            }
        } else {
            Toast.makeText(context, LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only request[0] is used, as the local file path to upload.
     */
    public void uploadImage(Request... request) {
        if (Utility.hasNetwork(context)) {
            ImageUploaderAsync myRequest = new ImageUploaderAsync();
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                myRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            } else {
                myRequest.execute(request);
            }
        } else {
            Toast.makeText(context, LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Blocks the calling thread until every submitted call ends or the await limit passes; values
     * returned by Callables are dropped. Offline, it returns without running anything.
     */
    public void executeOnExecutor(List<APICall> callableList) {

        if (Utility.hasNetwork(context)) {
            ExecutorService executor = Executors.newCachedThreadPool();

            int i = 0;
            while (i < callableList.size()) {
                APICall call = callableList.get(i);
                // Anything that is not Runnable is assumed to be Callable.
                if (call instanceof Runnable) {
                    executor.submit(((Runnable) call));
                } else {
                    executor.submit(((Callable<Response>) call));
                }
                i++;
            }
            // shutdown lets the submitted tasks finish but accepts no new ones; awaitTermination
            // is what makes this method wait.
            executor.shutdown();
            try {
                executor.awaitTermination(30000, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only this call through the list variant and waits for it to finish.
     */
    public void executeOnExecutorR() {
        if (Utility.hasNetwork(context)) {
            List<APICall> callableList = new ArrayList<>();
            callableList.add(this);
            executeOnExecutor(callableList);
        }
    }


    /**
     * Returns null when offline or when the call throws, is interrupted or takes longer than 30000
     * ms; the throw below happens only when a network is present.
     */
    public Response executeOnExecutor() {
        Response result = null;
        if (Utility.hasNetwork(context)) {
            ExecutorService executor = Executors.newCachedThreadPool();
            if (this instanceof Callable) {
                Future<Response> future = executor.submit(((Callable<Response>) this));
                try {
                    result = future.get(30000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                }
            } else {
                throw new ClassCastException("Callable object required.");
            }
        }
        return result;
    }

    /**
     * Runs synchronously on the calling thread; the AsyncTask and executor paths call it off the
     * main thread.
     */
    protected ApiResponse<Response> makeRequest(Request... request) {

        APIRequest<Response> networkHandler = new APIRequest<>();

        networkHandler.setCookies(getCookies()).setType(getType());
        // Adds "&format=json" unless the path ends in ".php", in which case "?format=json" is
        // added: "/list.php" gives ".../list.php?format=json", while "/list.php?id=3" gives
        // ".../list.php?id=3&format=json".
        String url = "https://events.example/conf/v1/main" + getUrl(request) + (!getUrl(request).endsWith(".php") ? "&format=json" : "&format=json".replace("&", "?"));
        Utility.loge("API", "API_NAME: " + getClass().getSimpleName());
        Utility.loge("API", "URL: " + url);
        Utility.loge("API", "API Params: " + getParams(request).toString());
        ApiResponse<Response> apiResponse;
        // Form-encoded calls send the merged parameter map; any other content type sends
        // getRawData's string instead.
        if (getContentType().equals(FORMURLENCODED)) {
            apiResponse = networkHandler.makeCall(url, getParams(request));
        } else {
            apiResponse = networkHandler.makeCall(url, getRawData(request));
        }

        Utility.loge("API", "Response: " + getClass().getSimpleName() + " ->" + apiResponse.responseBody);

        // The parsed object is cast to Data so that setPayload's value can be attached; if parsing
        // or the cast throws, response may stay null or unmarked while isSuccess is still true.
        if (apiResponse.isSuccess) {
            try {
                apiResponse.response = Utility.getObj(apiResponse.responseBody, resultType);
                ((Data) apiResponse.response).other = setPayload();
            } catch (Exception e) {
                // Unparseable body or non-Data result: response is returned as is
            }

        } else if (apiResponse.error != null) {
            // Requests that got no answer (no network, time-out) are cached so they can be replayed later
            requestCaching = new RequestCaching();
            // The stored record keeps the final URL, headers, method and form parameters, but not
            // getRawData's body.
            requestCaching.url = url;
            requestCaching.cookies = getCookies();
            requestCaching.requestType = getType();
            requestCaching.apiName = getClass().getSimpleName();
            requestCaching.param = getParams(request).toString();
            // The list outlives single calls, so each insert passes every failure this instance
            // has recorded so far, not only the new one.
            requestCachingsList.add(requestCaching);
            RequestingCachingDao.getInstance(context).insert(requestCachingsList);
            Log.d(Logger.TAG, "makeRequest: failed for " + getClass());
        }

        return apiResponse;
    }

    public Map<String, String> getCookies() {
        Map<String, String> stringStringMap = new HashMap<>();
        // One Cookie header carries the attendee id from preferences plus event and organization
        // ids; Accept asks for JSON.
        stringStringMap.put(COOKIE, "attendee_id=" + Preferences.getInstances(context).getAttendeeId() + ";event_id=" + Constants.EVENT_ID + ";organization_id=76");
        stringStringMap.put("Accept", "application/json");
        return stringStringMap;
    }

    private Map<String, String> getParams(Request... requests) {
        Map<String, String> params = new HashMap<>();
        params.putAll(setParams(requests));
        // Put after the subclass's entries, so a subclass value for event_id is always replaced by
        // Constants.EVENT_ID.
        params.put("event_id", Constants.EVENT_ID);

        return params;
    }

    /**
     * Hook for subclasses; the default adds nothing, leaving only event_id.
     */
    public Map<String, String> setParams(Request... requests) {
        return new HashMap<>();
    }

    /**
     * Hook run on the main thread before the listener; subclasses can override it to process
     * results.
     */
    public void onCompleted(ApiResponse<Response> apiResponse) {
        Log.d(Logger.TAG, "onCompleted: " + apiResponse.responseBody);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Records the given version as the old version with an empty new version; synchronized, so
     * concurrent calls on one instance take turns.
     */
    public synchronized void saveVersion(String filename, String version) {
        VersionData versionData = new VersionData();
        versionData.name = filename;
        versionData.newVersion = "";
        versionData.oldVersion = version;
        VersionDao.getInstance(getContext()).insertDataInOldColumn(versionData);
    }

    private final void updateListener(ApiResponse<Response> apiResponse) {
        if (listener != null) {
            listener.onCompleted(apiResponse);
        }
    }

    /**
     * Does nothing without a listener; otherwise it marks the response failed with the localized
     * no-connection message as its description.
     */
    private final void sendNegativeResponse(ApiResponse<Response> apiResponse) {
        FailureBody failureBody = new FailureBody();
        failureBody.description = LocaleDAO.getInstance(context).getValue("PLEASE_CHECK_INTERNET_CONNECTION");
        if (listener != null) {
            apiResponse.failure = failureBody;
            apiResponse.isSuccess = false;
            listener.onCompleted(apiResponse);
        }
    }

    /**
     * Default is form encoding; override it to make makeRequest send getRawData instead.
     */
    public String getContentType() {
        return FORMURLENCODED;
    }

    public String getRawData(Request... requests) {
        return "";
    }

    public abstract String getType();

    public abstract String getUrl(Request... requests);

    /**
     * Value attached to the parsed Data's other field; the default attaches null.
     */
    public <T> T setPayload() {
        return null;
    }

    /**
     * Background step runs makeRequest; onPostExecute runs on the main thread.
     */
    private class ApiRequest extends AsyncTask<Request, Void, ApiResponse<Response>> {
        @Override
        protected ApiResponse<Response> doInBackground(Request... request) {
            return makeRequest(request);
        }

        @Override
        protected void onPostExecute(ApiResponse<Response> response) {
            super.onPostExecute(response);
            // The subclass hook runs before the external listener, so subclass processing happens
            // first.
            onCompleted(response);
            if (listener != null) {
                listener.onCompleted(response);
            }

        }
    }


    /**
     * Builds the same URL as makeRequest but sends through UploadImageRequest. A failure here is
     * not cached.
     */
    private class ImageUploaderAsync extends AsyncTask<Request, Integer, ApiResponse<Response>> {

        protected ApiResponse<Response> doInBackground(Request... request) {
            // Only a null varargs array is rejected; an empty array fails at request[0].
            if (request == null) throw new IllegalStateException("Image path is empty");
            UploadImageRequest<Response> networkHandler = new UploadImageRequest<>();
            networkHandler.setCookies(getCookies()).setType(getType());
            String url = "https://events.example/conf/v1/main" + getUrl(request) + (!getUrl(request).endsWith(".php") ? "&format=json" : "&format=json".replace("&", "?"));
            String path = String.valueOf(request[0]);
            ApiResponse<Response> apiResponse = networkHandler.uploadImage(url, path.startsWith("file://") ? path.substring(6) : path);

            Utility.loge("API", "API_NAME: " + getClass().getSimpleName());
            Utility.loge("API", "URL: " + url);
            Utility.loge("API", "Response: " + apiResponse.responseBody);

            // Same parse and payload step as makeRequest; a failure is only printed and the
            // response is returned as is.
            if (apiResponse.isSuccess) {
                try {
                    apiResponse.response = Utility.getObj(apiResponse.responseBody, resultType);
                    ((Data) apiResponse.response).other = setPayload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponse<Response> dataApiResponse) {
            super.onPostExecute(dataApiResponse);
            onCompleted(dataApiResponse);
            if (listener != null) {
                listener.onCompleted(dataApiResponse);
            }
        }
    }

    /**
     * One task may fetch many files; all of them share a single DownloadResponse, which is both
     * progress report and final result.
     */
    private class Download extends AsyncTask<Request, DownloadResponse, Boolean> {
        /**
         * Its fields are overwritten per file and per chunk, so listeners see only the latest
         * file's state.
         */
        private DownloadResponse download = new DownloadResponse();
        private boolean fileNameCustomRequired;

        public Download() {
        }

        public Download(boolean fileNameCustomRequired) {
            this.fileNameCustomRequired = fileNameCustomRequired;
        }

        protected Boolean doInBackground(Request... request) {
            // An empty, null or null-first input fails at once with a "Data empty" error.
            if (request == null || request.length == 0 || request[0] == null) {
                download.error = new Exception("Data empty");
                return false;
            }
            // A map goes from folder label to links. A failing entry is flagged, and the remaining
            // entries still run; any flag makes the whole task fail.
            if (request[0] instanceof Map) {
                final boolean[] failed = {false};
                // The key set here is replaced in downloadFile by the real folder name.
                Stream.of(((Map<String, List<Link>>) request[0])).forEach(stringListEntry -> {
                    try {
                        download.folderName = stringListEntry.getKey();
                        downloadList(stringListEntry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed[0] = true;
                    }
                });
                if (failed[0]) {
                    return false;
                }
            } else if (request[0] instanceof Collection) {
                // Any Collection is cast to List; the first failure ends the task.
                try {
                    downloadList((List<Link>) request[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (request[0].getClass().equals(Link.class)) {
                for (Request req : request) {
                    if (req != null) {
                        try {
                            downloadFile((Link) req);

                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            }
            // Input of any other type downloads nothing and still reports success.
            return true;
        }

        /**
         * Every chunk publishes the shared object, so the listener reads its current progress,
         * total and file name.
         */
        @Override
        protected void onProgressUpdate(DownloadResponse... progress) {
            super.onProgressUpdate(progress);
            if (downloadListener != null) {
                downloadListener.onUpdate(download);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Overwrites the per-file isSuccess with the task's overall result; onCompleted is
            // called either way, so listeners must check isSuccess.
            download.isSuccess = result;
            if (downloadListener != null) {

                if (result) {
                    downloadListener.onCompleted(download);
                } else {
                    downloadListener.onCompleted(download);
                }
            }
        }

        /**
         * Tries every link even after an IOException and then throws the last one; any other
         * exception stops the loop at once.
         */
        private void downloadList(List<Link> entry) throws Exception {

            download.sectionTotalSize = entry.size();
            Exception failure = null;
            for (Link link : entry) {
                // sectionProgress is a zero-based index: three links report 0, 1, 2. Because
                // indexOf finds the first match, a repeated link reports its first position.
                download.sectionProgress = entry.indexOf(link);
                try {
                    downloadFile(link);
                } catch (IOException e) {
                    failure = e;
                }
            }
            if (failure != null) {
                throw failure;
            }
        }

        /**
         * Synchronized on the task, so files of one task never write at the same time.
         */
        private synchronized void downloadFile(Link downloadRequest) throws Exception {

            Utility.loge("downloadThreadCeheck", " download file triggered now");
            // The destination folder comes from the link's section.
            File folder = FileHandler.getBaseFolder(context, downloadRequest.section);

            download.folderName = folder.getName();

            Uri uri = Uri.parse(downloadRequest.url);
            File file;
            // With a custom name the Link's name is used; otherwise the last URL path segment, so
            // ".../docs/guide.pdf" becomes guide.pdf.
            if (fileNameCustomRequired) {
                file = new File(folder, downloadRequest.name);
                download.fileName = downloadRequest.name;
            } else {
                file = new File(folder, uri.getLastPathSegment());
                download.fileName = file.getName();
            }
            // A name that resolves outside the folder, such as "../x", only records an error and
            // returns without throwing, so the task can still report success.
            if (!isInsideFolder(folder, file)) {
                download.error = new IOException("Invalid file name: " + download.fileName);
                return;
            }
            Utility.loge("", ".......Downloading file name .....  " + download.fileName);


            URL url = new URL(downloadRequest.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The subclass's getType is used as the HTTP method for file fetches too.
            urlConnection.setRequestMethod(getType());
            urlConnection.connect();
            // HttpURLConnection gives -1 when the length is unknown, so total can be -1 while
            // progress grows.
            download.total = urlConnection.getContentLength();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                 InputStream inputStream = urlConnection.getInputStream()) {

                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                int downloadedSize = 0;
                // Reads in 1024-byte chunks; progress holds the cumulative bytes, e.g. 2500 bytes
                // publish 1024, 2048, 2500.
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    downloadedSize += bufferLength;
                    fileOutputStream.write(buffer, 0, bufferLength);
                    download.progress = downloadedSize;
                    publishProgress(download);
                }
                download.isSuccess = true;

            } catch (FileNotFoundException e) {
                // The error is stored on the shared object before rethrowing;
                // FileNotFoundException is an IOException, so downloadList collects it as well.
                e.printStackTrace();
                download.error = e;
                throw e;

            } catch (IOException e) {
                download.error = e;
                e.printStackTrace();
                throw e;
            }
        }

        /**
         * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops sibling names from matching: base "/files/docs" gives
            // prefix "/files/docs/", which rejects "/files/docs2/a", and the folder itself does
            // not match either.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
    }
}
