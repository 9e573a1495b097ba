/*
 * Binds search results from a jsonElements list to rows showing an image, a name and a formatted
 * duration. Tapping a row puts its name in MainFragment's now-playing text and constructs a plaMe
 * with the row's url. The row's button checks the storage permission, then starts a DownloadTask
 * that drives the row's progress ring and done/error icons. Per-row download state lives in
 * selectedPositions plus the file-name tags that DownloadTask sets on the icons, so a recycled row
 * view shows only the state of the position it now holds.
 */
package com.belrovio.looveo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.util.ArrayList;

public class adapterCustom extends BaseAdapter {
    private Activity activity;
    private Context context;
    /**
     * The same list asyncUrl filled, read by position on every bind and click.
     */
    private ArrayList<jsonElements> jsonArray;
    /**
     * Passed with the permission request; nothing in this class reads a result for it.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    // Holds a row's own position once a download was started for it
    int[] selectedPositions = new int[100];

    public adapterCustom(Context context, Activity activity, ArrayList<jsonElements> jsonArray) {
        this.context = context;
        this.activity = activity;
        this.jsonArray = jsonArray;
        // Slot 0 starts at 0, which equals row 0's index and would mark that row as
        // downloading; setting it to -1 once removes that match.
        this.selectedPositions[0] = -1;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.jsonArray.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when given, so every indicator below must be set for this
        // position, not merely changed.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.customlayout, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        TextView textView2 = (TextView) view.findViewById(R.id.textView2);
        Button button = (Button) view.findViewById(R.id.button);
        final ColorfulRingProgressView colorfulRingProgressView = (ColorfulRingProgressView) view.findViewById(R.id.progressBar);
        final ImageView imageView2 = (ImageView) view.findViewById(R.id.done);
        final ImageView imageView3 = (ImageView) view.findViewById(R.id.error);
        // For rows never started, all three indicators are hidden, which also clears what a
        // recycled view showed for another row.
        if (this.selectedPositions[i] != i) {
            colorfulRingProgressView.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
        } else if (this.selectedPositions[i] == i) {
            // The done icon, then the error icon, tagged with this row's file name selects which
            // finished state to show; a recycled view's tag from another row does not count. With
            // neither, the download is still running and the ring stays visible.
            String file = fileName(i);
            if (file.equals(imageView2.getTag())) {
                colorfulRingProgressView.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.VISIBLE);
            } else if (file.equals(imageView3.getTag())) {
                colorfulRingProgressView.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.VISIBLE);
            } else {
                colorfulRingProgressView.setVisibility(View.VISIBLE);
            }
        }
        // Loaded on every bind so a recycled image view gets this row's image instead of the last
        // one.
        Picasso.get().load(this.jsonArray.get(i).image).into(imageView);
        textView.setText(this.jsonArray.get(i).name);
        textView2.setText(secTohhmmss.secTohhmmssF(this.jsonArray.get(i).duration));
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // Uses MainFragment's static views, so MainFragment.onCreateView must have run
                // before any row is tapped.
                MainFragment.textView.setText(adapterCustom.this.jsonArray.get(i).name);
                MainFragment.playPause.setBackground(adapterCustom.this.activity.getResources().getDrawable(R.drawable.mmermmerf));
                new plaMe(adapterCustom.this.jsonArray.get(i).url);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                MainFragment.vibrate.vibrate(200L);
                // Without the permission, this tap only asks for it and returns. A second tap
                // after it is granted starts the download.
                if (ContextCompat.checkSelfPermission(adapterCustom.this.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(adapterCustom.this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE_ASK_PERMISSIONS);
                    return;
                }
                // Uses the same counter as search in MainFragment, tested against 7. At count 6 a
                // download raises it to 7, and the next download tries an ad.
                if (MainFragment.count % 7 == 0) {
                    IronSource.showInterstitial("DefaultInterstitial");
                } else {
                    MainFragment.count++;
                }
                colorfulRingProgressView.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.INVISIBLE);
                // Clearing the tags stops a finished state from an earlier download of the same
                // file name from showing while this one runs.
                imageView2.setTag(null);
                imageView3.setTag(null);
                // The row is marked before the task starts, so a rebind during the download shows
                // the ring.
                adapterCustom.this.selectedPositions[i] = i;
                new DownloadTask(adapterCustom.this.jsonArray.get(i).url, fileName(i), colorfulRingProgressView, imageView2, imageView3);
            }
        });
        return view;
    }

    /**
     * A row's file name: DownloadTask tags the done or error icon with it, and getView matches that
     * tag.
     */
    private String fileName(int i) {
        // getName keeps only the part after the last path separator, so a name "A/B" gives
        // "B.mp3".
        return new File(this.jsonArray.get(i).name + ".mp3").getName();
    }
}
