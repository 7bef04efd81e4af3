/*
 * Downloads one URL on a background thread, then on the main thread cuts the JSON object out of
 * the text and passes its table to the AsyncResult callback. doInBackground and downloadUrl
 * produce the raw text, and onPostExecute parses it. Like any AsyncTask, an instance runs once,
 * and it uses only the first URL given.
 */
package com.selmetor.steeltrade;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a spreadsheet query and hands its "table" object (the one holding "rows") to the
 * callback on the main thread. The answer comes wrapped as
 * google.visualization.Query.setResponse({...}); a failed download or parse is only logged and
 * the callback is not called.
 */
public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
    private static final String DEBUG_TAG = "DownloadWebpageTask";
    private final AsyncResult callback;

    public DownloadWebpageTask(AsyncResult callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            return downloadUrl(urls[0]);
        } catch (IOException e) {
            Log.e(DEBUG_TAG, "Unable to retrieve " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        try {
            // The first '{' and the last '}' bound the wrapped object, so the call text around it
            // is dropped. With no '{' the start is -1 and substring throws, which the catch logs.
            int start = result.indexOf('{');
            int end = result.lastIndexOf('}');
            JSONObject response = new JSONObject(result.substring(start, end + 1));
            callback.onResult(response.getJSONObject("table"));
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            Log.e(DEBUG_TAG, "Unreadable answer", e);
        }
    }

    private String downloadUrl(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Both limits are 15 seconds; when one runs out, an IOException ends the download as a
        // logged failure.
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(15000);
        try (InputStream is = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole body is read, so a multi-byte character
            // split across two 8192-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
