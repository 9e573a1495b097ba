/*
 * Copies one URL into a file in the public Music folder on a background thread. When the server
 * sends a length, whole percents go to the ring as the copy proceeds. The constructor starts the
 * task itself, so callers only create it. onProgressUpdate and onPostExecute then run on the UI
 * thread. At the end the ring hides and either the done icon or the error icon shows, carrying the
 * file name as its tag.
 */
package com.belrovio.looveo;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a track into the download folder off the UI thread; the ring follows the progress,
 * then the done or the error icon shows, tagged so that adapterCustom keeps that state.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    private String fileName;
    private ColorfulRingProgressView ring;
    private ImageView done;
    private ImageView error;

    public DownloadTask(String url, String fileName, ColorfulRingProgressView ring, ImageView done, ImageView error) {
        this.fileName = fileName;
        this.ring = ring;
        this.done = done;
        this.error = error;
        // Every field is assigned before execute, because doInBackground reads fileName and the UI
        // callbacks read the views once the task is running.
        execute(url);
    }

    @Override // android.os.AsyncTask
    protected Boolean doInBackground(String... strArr) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strArr[0]).openConnection();
            // getContentLength gives -1 when the length is unknown, so progress is only published
            // for a positive length; otherwise the ring stays where it was until the end.
            int length = connection.getContentLength();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            folder.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(folder, this.fileName));
            byte[] buffer = new byte[4096];
            long total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                if (length > 0) {
                    // total is a long, so total * 100 can't overflow an int; for example, 2048 of
                    // 8192 bytes publishes 25.
                    publishProgress((int) (total * 100 / length));
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.e("DownloadTask", "Download failed: " + e);
            return false;
        }
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Integer... numArr) {
        this.ring.setPercent(numArr[0]);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Boolean ok) {
        ImageView shown = ok ? this.done : this.error;
        this.ring.setVisibility(View.INVISIBLE);
        shown.setTag(this.fileName);
        shown.setVisibility(View.VISIBLE);
    }
}
