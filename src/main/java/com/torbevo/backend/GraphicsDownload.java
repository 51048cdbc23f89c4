/*
 * Downloads the graphics of one event in the background. doInBackground fetches a JSON list for
 * the event id passed as the first parameter, and GraphicsProcessor turns it into a map of names
 * to URLs. Each non-empty URL becomes a Link stored under "Graphics/<name>", and the files are
 * downloaded one after another. onPostExecute calls the TriggerNow callback only when the loop
 * ends without an exception. downloadFile returns false instead of throwing on stream errors, so a
 * true result does not mean every file arrived.
 */
package com.torbevo.backend;

import android.content.Context;
import android.net.Uri;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.helper.GraphicsProcessor;
import com.torbevo.data.Link;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GraphicsDownload extends AsyncTask<String, Void, Boolean> {

    private TriggerNow triggerNow;
    private Context context;

    public GraphicsDownload(Context context, TriggerNow notify){
        this.triggerNow = notify;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // makeCall returns null on a failed request, and that null is passed on to the parser
        // unchanged.
        String result = makeCall("https://conf.events-backend.example/conf/v1/main/event_graphics.php?event_id="+params[0]+"&format=json", "");
        GraphicsProcessor parser = new GraphicsProcessor();
        Map<String, String> list = parser.parseResult(result, context);
        List<Link> graphicsFilesList = new ArrayList<>();
        for(Map.Entry<String,String> graphics : list.entrySet()){
            // Entries with an empty URL are dropped, so they get no folder and no download.
            if(!Utility.isTextEmpty(graphics.getValue())) {
                Link link = new Link();
                link.name = graphics.getKey();
                link.section = "Graphics/"+graphics.getKey();
                link.url = graphics.getValue();
                graphicsFilesList.add(link);
            }
        }
        // Any exception ends the whole loop, so later files are skipped and the task reports
        // false.
        try{
            for(int i = 0 ; i < graphicsFilesList.size(); i++){
                downloadFile(graphicsFilesList.get(i));
            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Only a true result fires the callback; a false result ends the task silently.
        if(aBoolean)
        triggerNow.triggerNow();
    }

    /**
     * Saves the file under its section folder, named after the URL's last path segment. Failures
     * in the URL, connection or connect step throw to the caller, while stream failures return
     * false. It is synchronized on this task instance.
     */
    private synchronized boolean  downloadFile(Link link) throws Exception {
        File file = FileHandler.getBaseFolder(context,link.section);
        Uri uri = Uri.parse(link.url);
        File requiredFile = new File(file,uri.getLastPathSegment());
        URL url = new URL(link.url);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("GET");
        c.connect();
        try (InputStream is = c.getInputStream();
             FileOutputStream fos = new FileOutputStream(requiredFile)){
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;// swallow a 404
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so a broken copy is not left in the folder.
            requiredFile.delete();
            return false;
        }
        return true;

    }

    /**
     * Sends a request with 30-second connect and read timeouts and writes the body only when it is
     * non-empty. It returns the response text only for 200 or 201; any other status or exception
     * gives null.
     */
    public String makeCall(String url, String body){
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL object= new URL(url);
            conn = (HttpURLConnection) object.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(!Utility.isTextEmpty(body));

            if (conn.getDoOutput()) {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(body);
                writer.flush();
                writer.close();
                os.close();
            }
            int responseCode=conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                result = readStream(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Joins lines without their line breaks and returns whatever was read before an IOException.
     */
    private String readStream(InputStream is) {
        String result = "";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called once the graphics downloads finish without an exception.
     */
    public interface TriggerNow{
        public void triggerNow();
    }
}
