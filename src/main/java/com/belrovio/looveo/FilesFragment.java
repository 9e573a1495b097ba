/*
 * Lists the files in the public Music folder and plays a tapped one through the static MediaPlayer
 * in plaMe, the same player that MainFragment's play/pause button and adapterCustom's rows use.
 * onCreateView reads the folder once for each view it creates, and the inner adapter builds one
 * row per entry of that list. A row click passes the entry's path to playFile, which tears down
 * the old player and builds a new one, so only one track plays at a time.
 */
package com.belrovio.looveo;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilesFragment extends Fragment {
    /**
     * Created right after files is set in onCreateView. It reads files through the outer instance
     * in getCount and getView, so files must be assigned first.
     */
    CustomAdapter customAdapter;
    public List<File> files;
    public ListView listView;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_zhdngbieo, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        // The download folder, read afresh each time the tab opens; it may not exist yet.
        File[] listFiles = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        // A missing or unreadable folder makes listFiles return null, and the empty list then
        // gives zero rows instead of a crash. Arrays.asList wraps the array as a fixed-size list,
        // so entries cannot be added to files or removed from it.
        this.files = listFiles == null ? new ArrayList<File>() : Arrays.asList(listFiles);
        this.customAdapter = new CustomAdapter();
        this.listView.setAdapter(this.customAdapter);
        return inflate;
    }

    /**
     * plaMe.mediaPlayer must already hold a player, because it is queried and released before
     * being replaced. It is stopped only when playing, then released to free it, and the new
     * player is put on the music stream before its source is set.
     */
    public void playFile(String path) {
        if (plaMe.mediaPlayer.isPlaying()) {
            plaMe.mediaPlayer.stop();
        }
        plaMe.mediaPlayer.release();
        plaMe.mediaPlayer = new MediaPlayer();
        plaMe.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            plaMe.mediaPlayer.setDataSource(path);
            // prepare() runs synchronously on the calling thread, which is the UI thread when
            // called from a row click, so a slow source holds the screen until it is ready.
            plaMe.mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        } catch (SecurityException e2) {
            e2.printStackTrace();
            return;
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
            return;
        } catch (IOException e4) {
            e4.printStackTrace();
            return;
        }
        // Reached only when setup succeeded: every catch above returns, as an unprepared player
        // cannot start.
        plaMe.mediaPlayer.start();
        // Returning false reports the error as unhandled to the player.
        plaMe.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                Toast.makeText(FilesFragment.this.getContext(), "Error...", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    class CustomAdapter extends BaseAdapter {
        CustomAdapter() {
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return FilesFragment.this.files.size();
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
            // Inflates a new row on every call and ignores the recycled view. With no parent
            // passed, the root layout params from the row XML are not applied.
            View inflate = FilesFragment.this.getLayoutInflater().inflate(R.layout.customlayout, null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
            TextView textView = (TextView) inflate.findViewById(R.id.textView);
            TextView textView2 = (TextView) inflate.findViewById(R.id.textView2);
            ((Button) inflate.findViewById(R.id.button)).setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            textView.setText(FilesFragment.this.files.get(i).getName());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // i is captured as final, so the click looks up the path in files by this
                    // row's position at the moment of the click.
                    FilesFragment.this.playFile(FilesFragment.this.files.get(i).getPath());
                    Log.d("Constraints", FilesFragment.this.files.get(i).getPath());
                }
            });
            return inflate;
        }
    }
}
