/*
 * Drives the app from the comma-separated steps system property and prints the tab, each shown row
 * and the player state after every step. A step is a verb and an optional argument. search takes a
 * query, and play, playfile and download take a 1-based row number. pause and grant take nothing.
 * Any other word is used as a tab tag, with a -tab suffix dropped. For example, -Dsteps="search
 * light,play 1,files-tab" searches, plays the first row and then opens the Files tab.
 */
package com.belrovio.looveo;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (README): launches MainActivity in Robolectric against the track API stand-in, does
 * the steps of -Dsteps as a person would and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = App.launch().get();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        System.out.println("Started " + activity.getTitle() + " on the " + tabHost.getCurrentTabTag() + " tab");
        for (String step : System.getProperty("steps", "").split(",")) {
            String[] words = step.trim().split(" ", 2);
            // An unset property splits into one empty step, which this skips.
            if (words[0].isEmpty()) {
                continue;
            }
            ListView list = activity.findViewById(R.id.listView);
            // The row number indexes whichever list is on screen, so play and playfile differ only
            // in which tab is showing.
            View row = words[0].matches("play|playfile|download") ? list.getChildAt(Integer.parseInt(words[1]) - 1) : null;
            if (words[0].equals("search")) {
                App.search(activity, words[1]);
            } else if (words[0].startsWith("play")) {
                row.performClick();
            } else if (words[0].equals("pause")) {
                MainFragment.playPause.performClick();
            } else if (words[0].equals("grant")) {
                shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            } else if (words[0].equals("download")) {
                row.findViewById(R.id.button).performClick();
                // The step returns once the ring is hidden, whether the done icon or the error
                // icon follows.
                App.waitFor(() -> row.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
            } else {
                tabHost.setCurrentTabByTag(words[0].replace("-tab", ""));
            }
            // One second of clock lets a started stream pass its 100 ms preparation before the
            // screen is printed.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            System.out.println("> " + step.trim() + "  [" + tabHost.getCurrentTabTag() + " tab]");
            // Looked up again because the step may have switched tabs.
            list = activity.findViewById(R.id.listView);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i);
                System.out.println("  " + (i + 1) + ". " + text(shown, R.id.textView) + "  " + text(shown, R.id.textView2)
                        + (shown.findViewById(R.id.done).isShown() ? " [downloaded]" : "")
                        + (shown.findViewById(R.id.error).isShown() ? " [download failed]" : ""));
            }
            System.out.println("  player: " + (plaMe.mediaPlayer.isPlaying() ? "playing " : "not playing ")
                    + (MainFragment.textView.isShown() ? MainFragment.textView.getText() : ""));
        }
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }
}
