/*
 * Keeps one MediaPlayer in a static field that the whole app shares. Each construction stops and
 * releases the current player and then streams the new URL, so only one track plays at a time.
 * Preparing is asynchronous: the progress bar shows until onPrepared starts playback or onError
 * hides it. pause and resume act on whichever player is current.
 */
package com.belrovio.looveo;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

/**
 * The shared player. Creating a plaMe replaces the player with one that streams the given URL,
 * showing MainFragment.progressBar while it prepares.
 */
public class plaMe {
    public static MediaPlayer mediaPlayer = new MediaPlayer();

    public plaMe(String url) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // A released player can't be used again, which is why a new instance replaces it.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        MainFragment.progressBar.setVisibility(View.VISIBLE);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override // android.media.MediaPlayer.OnPreparedListener
            public void onPrepared(MediaPlayer mediaPlayer) {
                MainFragment.progressBar.setVisibility(View.INVISIBLE);
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override // android.media.MediaPlayer.OnErrorListener
            public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                MainFragment.progressBar.setVisibility(View.INVISIBLE);
                // Returning true marks the error as handled, so MediaPlayer doesn't go on to call
                // an OnCompletionListener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("plaMe", "Cannot play " + url + ": " + e);
            MainFragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public static void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void resume() {
        mediaPlayer.start();
    }
}
