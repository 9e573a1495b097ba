/*
 * Checks the download button of a search row from start to end. Without the storage permission, a
 * click vibrates, asks for the permission and starts nothing. Once the permission is granted, the
 * ring shows until the catalogue file has been saved byte for byte and the done icon appears.
 * Rebinding a recycled row view must restore or hide that state. An unreachable URL must end on
 * the error icon.
 */
package com.belrovio.looveo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void downloadAsksForStorageThenSavesTheTrackOrMarksTheFailure() throws Exception {
        MainActivity activity = App.launch().get();
        ListView list = App.search(activity, "i").listView;
        View row = list.getChildAt(0);
        row.findViewById(R.id.button).performClick();
        assertEquals(200, ((ShadowVibrator) shadowOf(MainFragment.vibrate)).getMilliseconds());
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        // The count still rises on a refused click: this test expects 1 to become 2 here, and 2 to
        // become 3 on the granted click.
        assertEquals(2, MainFragment.count);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        row.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        App.waitFor(() -> row.findViewById(R.id.done).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Morning Light.mp3");
        // The file is named after the row's title plus .mp3, and its bytes must equal the served
        // catalogue file, so a truncated copy fails here.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalogue/light.mp3")), Files.readAllBytes(saved.toPath()));
        assertEquals(3, MainFragment.count);
        // The row keeps its state when its view is bound again, and another row's binding hides it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, row, list).findViewById(R.id.done).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, row, list).findViewById(R.id.done).getVisibility());

        View failing = list.getChildAt(1);
        // Nothing normally listens on port 1 of localhost, so this row's task ends in
        // doInBackground's catch.
        MainFragment.temp.get(1).url = "http://localhost:1/lost.mp3";
        // Starting from 7 shows the wrap: the next click must bring the count back to 1.
        MainFragment.count = 7;
        failing.findViewById(R.id.button).performClick();
        assertEquals(1, MainFragment.count);
        // The finished row's view, bound again to a row whose download still runs, shows the ring.
        View rebound = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, rebound.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, rebound.findViewById(R.id.done).getVisibility());
        App.waitFor(() -> failing.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, failing.findViewById(R.id.done).getVisibility());
    }
}
