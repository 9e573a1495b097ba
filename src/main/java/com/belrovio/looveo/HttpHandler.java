/*
 * Reads the whole GET response into memory and decodes it as UTF-8. Any exception is logged and
 * gives null, including an error status, for which getInputStream throws. Callers therefore have
 * to check the result for null.
 */
package com.belrovio.looveo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with GET and returns the body, or null on any failure.
 */
public class HttpHandler {
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("GET");
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpHandler", "makeServiceCall: " + e);
            return null;
        }
    }
}
