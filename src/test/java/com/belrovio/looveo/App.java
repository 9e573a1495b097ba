package com.belrovio.looveo;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import trackapi.TrackApiServer;

/** Launches the app in Robolectric, as a device would, against the track API stand-in. */
final class App {
    static final String PREFIX = System.getProperty("looveo.search.prefix");

    static ActivityController<MainActivity> launch() throws Exception {
        TrackApiServer.start(PREFIX);
        MainFragment.count = 1;
        MainFragment.temp = null;
        // A device creates the manifest's providers at start; Robolectric leaves that to the caller.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belrovio.looveo.com.squareup.picasso");
        // Robolectric decodes no audio: every source plays as a minute-long track, ready in 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainFragment searchFragment(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
    }

    /** Types the query in the search bar, confirms it and waits for the result rows. */
    static MainFragment search(MainActivity activity, String query) throws Exception {
        MainFragment fragment = searchFragment(activity);
        MainFragment.temp = null;
        fragment.searchView.setText(query);
        fragment.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> MainFragment.temp != null);
        return fragment;
    }

    /** Runs the clock and the main looper until the condition holds, while background work goes on. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
