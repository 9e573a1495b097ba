/*
 * Runs searches against the local track API and checks what MainFragment and asyncUrl build from
 * the replies: rows, the loading dialog, the hh:mm:ss duration and the cover. It also checks four
 * more things: a parse fault keeps the earlier results, and unreachable or non-JSON URLs give an
 * empty list. Tapping a row streams it while the button pauses and resumes, and rows come back
 * after a tab switch and a recreation. A counter test covers the interstitial.
 */
package com.belrovio.looveo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    static String name(View row) {
        return ((TextView) row.findViewById(R.id.textView)).getText().toString();
    }

    static int background(View view) {
        // Robolectric records the resource id a drawable was inflated from; comparing those ids is
        // how the button's image is identified.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void searchListsMatchingTracks() throws Exception {
        MainActivity activity = App.launch().get();
        MainFragment fragment = App.search(activity, "LOVE");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.loading), shadowOf(dialog).getMessage());
        assertFalse(dialog.isShowing());
        assertEquals(1, fragment.listView.getAdapter().getCount());
        View row = fragment.listView.getChildAt(0);
        assertEquals("Love Song", name(row));
        // 01:02:05 is secTohhmmssF of 3725 seconds: 3725 / 3600 = 1, 3725 % 3600 / 60 = 2, and
        // 3725 % 60 = 5.
        assertEquals("01:02:05", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        // Picasso loads the cover on its own threads, so the test waits until the ImageView has a
        // drawable.
        App.waitFor(() -> ((ImageView) row.findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void failedSearchesListWhatParsedBeforeTheFault() throws Exception {
        MainActivity activity = App.launch().get();
        // Night Shift, after Night Drive, has no duration: parsing stops there.
        MainFragment fragment = App.search(activity, "night");
        assertEquals(1, MainFragment.temp.size());
        assertEquals("Night Drive", MainFragment.temp.get(0).name);

        URI prefix = URI.create(App.PREFIX);
        // Nothing listens at the first URL, so HttpHandler gives null. The second URL is the
        // catalogue's TSV file, served with status 200 but not JSON.
        String[] faults = {"http://localhost:1/", "http://localhost:" + prefix.getPort() + "/files/tracks.tsv"};
        for (String url : faults) {
            // Cleared so that waitFor waits for this run's result and not the previous search's.
            MainFragment.temp = null;
            new asyncUrl(new ArrayList<jsonElements>(), fragment.listView, activity, activity).execute(url);
            App.waitFor(() -> MainFragment.temp != null);
            assertEquals(url, 0, fragment.listView.getAdapter().getCount());
        }
    }

    @Test
    public void tappingARowStreamsItAndTheButtonPausesAndResumes() throws Exception {
        MainActivity activity = App.launch().get();
        MainFragment fragment = App.search(activity, "light");
        // A player that never started is left alone.
        plaMe.mediaPlayer = new MediaPlayer();
        MainFragment.playPause.performClick();
        assertEquals(R.drawable.playimg, background(MainFragment.playPause));
        fragment.listView.getChildAt(0).performClick();
        assertEquals("Morning Light", MainFragment.textView.getText().toString());
        assertEquals(R.drawable.mmermmerf, background(MainFragment.playPause));
        assertEquals(View.VISIBLE, MainFragment.progressBar.getVisibility());
        assertEquals(DataSource.toDataSource(MainFragment.temp.get(0).url), shadowOf(plaMe.mediaPlayer).getDataSource());
        // App.launch makes each shadow player ready 100 ms after preparing. One second of clock
        // therefore fires onPrepared, which hides the bar and starts playback.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, MainFragment.progressBar.getVisibility());
        assertTrue(plaMe.mediaPlayer.isPlaying());

        MainFragment.playPause.performClick();
        assertFalse(plaMe.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playimg, background(MainFragment.playPause));
        MainFragment.playPause.performClick();
        assertTrue(plaMe.mediaPlayer.isPlaying());
        assertEquals(R.drawable.mmermmerf, background(MainFragment.playPause));

        // Leaving the screen stops playback and resets the button.
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("files");
        ShadowLooper.idleMainLooper();
        assertFalse(plaMe.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playimg, background(MainFragment.playPause));
    }

    @Test
    public void rowsComeBackAfterATabSwitchAndARecreation() throws Exception {
        ActivityController<MainActivity> controller = App.launch();
        App.search(controller.get(), "i");
        FragmentTabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("files");
        ShadowLooper.idleMainLooper();
        tabHost.setCurrentTabByTag("search");
        ShadowLooper.idleMainLooper();
        ListView listView = App.searchFragment(controller.get()).listView;
        // The query i matches two catalogue names, and both rows must survive the fragment's view
        // being rebuilt.
        assertEquals(2, listView.getAdapter().getCount());

        // recreate destroys and rebuilds the activity, so the fragment and its listView are looked
        // up again rather than reused.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        listView = App.searchFragment(controller.get()).listView;
        assertEquals("Morning Light", name(listView.getChildAt(0)));
    }

    @Test
    public void everySixthSearchShowsAnInterstitial() throws Exception {
        MainActivity activity = App.launch().get();
        MainFragment.count = 5;
        App.search(activity, "love");
        assertEquals(6, MainFragment.count);
        App.search(activity, "love");
        assertEquals(1, MainFragment.count);
    }
}
