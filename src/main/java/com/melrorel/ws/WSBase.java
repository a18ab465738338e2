/*
 * Runs one HTTP call to the trivia service on a new thread and hands the response text to the
 * subclass's response method, still on that thread. async reads the device id and user name on the
 * calling thread. request then adds both to the query string and, when a body was given, puts them
 * into the JSON body and sends it as a POST. A non-200 status, an I/O error or a JSON error is
 * logged, not rethrown, and the optional progress dialog is dismissed on the UI thread either way.
 */
package com.melrorel.ws;

import android.app.Activity;
import android.app.ProgressDialog;

import com.melrorel.config.Config;
import com.melrorel.utils.DeviceUuidFactory;
import com.melrorel.utils.LLog;
import com.melrorel.utils.TBSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * One call to the trivia web service, off the UI thread. Every call carries this install's device
 * id and the session's user name; a body makes it a POST.
 */
public abstract class WSBase {
    protected final Activity activity;
    private final String path;
    private final JSONObject body;

    protected WSBase(Activity activity, String path, JSONObject body) {
        this.activity = activity;
        this.path = path;
        this.body = body;
    }

    protected abstract void response(String response) throws JSONException;

    public void async() {
        async(null);
    }

    public void async(ProgressDialog progress) {
        if (progress != null) {
            progress.show();
        }
        // Both values are read before the thread starts; a missing user name is sent as an empty
        // string.
        String deviceId = DeviceUuidFactory.getDeviceUuid(activity);
        String username = TBSession.getInstance(activity).getUsername();
        new Thread(() -> {
            try {
                response(request(deviceId, username == null ? "" : username));
            } catch (IOException | JSONException e) {
                LLog.INSTANCE.e("WS", path + ": " + e);
            }
            if (progress != null) {
                activity.runOnUiThread(progress::dismiss);
            }
        }).start();
    }

    private String request(String deviceId, String username) throws IOException, JSONException {
        URL url = new URL(Config.getBaseUrl() + path + "?device_id=" + URLEncoder.encode(deviceId, "UTF-8")
                + "&username=" + URLEncoder.encode(username, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (body != null) {
            // The caller's JSON object itself gains these two keys, so a reused body carries the
            // latest values.
            body.put("device_id", deviceId).put("username", username);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
