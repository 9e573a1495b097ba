/*
 * Checks the first screen and the options menu. After launch, the search tab must be current, the
 * files tab must read Files, and the search fragment must have its views. The player's progress
 * bar must be hidden and the counter at 1. Three menu items only show a toast. The store item
 * opens a rate dialog: its negative button just closes it, and its positive button opens the app's
 * market page.
 */
package com.belrovio.looveo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsSearchAndFilesTabsWithTheSearchScreen() throws Exception {
        MainActivity activity = App.launch().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals("search", tabHost.getCurrentTabTag());
        ShadowTabHost shadowTabHost = Shadow.extract(tabHost);
        ShadowTabHost.ShadowTabSpec files = Shadow.extract(shadowTabHost.getSpecByTag("files"));
        assertEquals("Files", files.getIndicatorLabel());
        MainFragment fragment = App.searchFragment(activity);
        assertNotNull(fragment.searchView);
        assertNotNull(fragment.listView);
        assertEquals(View.INVISIBLE, MainFragment.progressBar.getVisibility());
        // App.launch sets the count to 1 itself, so this checks that building the screen leaves it
        // unchanged.
        assertEquals(1, MainFragment.count);
    }

    @Test
    public void optionsMenuToastsAndAsksToRate() throws Exception {
        MainActivity activity = App.launch().get();
        shadowOf(activity).clickMenuItem(R.id.arrow);
        assertEquals("Aktif Değil", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.fpose);
        assertEquals(activity.getString(R.string.folderInfo), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.rei);
        assertEquals("Aktif Değil", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.store);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_dialog_message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog runs a button's listener and the dismissal as messages on the main looper,
        // so the looper is idled before anything is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity gives null when no intent was started, so this proves that the
        // negative button opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.store);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The market URI carries the package name, so it has to follow any change to
        // applicationId.
        assertEquals("market://details?id=com.belrovio.looveo", intent.getDataString());
    }
}
