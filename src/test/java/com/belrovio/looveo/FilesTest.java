/*
 * Checks the Files tab against the public Music folder. The list is empty at first, then shows a
 * file created while the tab was away once the tab is entered again, so the folder is read each
 * time the tab comes in. Tapping the file must play it from its path through plaMe.mediaPlayer. An
 * IOException registered for that path must leave the player stopped.
 */
package com.belrovio.looveo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Test
    public void filesTabListsTheDownloadFolderAndPlaysAFile() throws Exception {
        MainActivity activity = App.launch().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        tabHost.setCurrentTabByTag("files");
        // FragmentTabHost commits the tab's fragment transaction without running it, so the main
        // looper is idled before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        folder.mkdirs();
        File song = new File(folder, "Song.mp3");
        song.createNewFile();
        // Switching away and back makes the fragment rebuild its view, which reads the folder
        // again and picks up Song.mp3.
        tabHost.setCurrentTabByTag("search");
        tabHost.setCurrentTabByTag("files");
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("Song.mp3", SearchTest.name(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        assertTrue(plaMe.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(plaMe.mediaPlayer).getDataSource());

        // A file that can't be read leaves the player stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("unreadable"));
        list.getChildAt(0).performClick();
        assertFalse(plaMe.mediaPlayer.isPlaying());
    }
}
