/*
 * Runs the search screen: a confirmed query starts an asyncUrl fetch that fills a new list and
 * binds an adapterCustom to the ListView, beside a shared now-playing title and play/pause button.
 * It also sets up IronSource interstitials and tries to show one when the static count reaches a
 * multiple of 6 on search; adapterCustom advances the same count. Some views and the vibrator sit
 * in static fields so adapterCustom rows can reach them, so onCreateView must run before any row
 * is used. Results and scroll position survive view recreation through the static temp list and
 * the savedState bundle.
 */
package com.belrovio.looveo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;

public class MainFragment extends Fragment implements MaterialSearchBar.OnSearchActionListener {
    /**
     * Static so adapterCustom can switch this button's drawable when a row starts playing. It is
     * reassigned on every onCreateView.
     */
    public static Button playPause;
    public static ProgressBar progressBar;
    /**
     * Holds the last result list, set by asyncUrl.onPostExecute. onCreateView rebinds it on
     * restore, because the instance field jsonArray is replaced each time a view is created.
     */
    public static ArrayList<jsonElements> temp;
    public static TextView textView;
    public static Vibrator vibrate;
    public Activity activity;
    public Context context;
    public ArrayList<jsonElements> jsonArray;
    public ListView listView;
    /**
     * A Bundle that wraps the ListView state under "listview.state". onDestroyView fills it or it
     * is read from the saved instance bundle, and it is cleared once onCreateView has used it.
     */
    private Bundle savedState;
    public MaterialSearchBar searchView;
    private String appKey = "YOUR_IRONSOURCE_APP_KEY";
    private static String searchPrefix = TrackApi.SEARCH_PREFIX;
    /**
     * Ad pacing counter shared with adapterCustom. It starts at 1 and returns to 1 whenever an
     * interstitial is shown successfully.
     */
    public static int count = 1;

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.activity = getActivity();
        this.context = getContext();
        // Set before init so these callbacks are in place for the first load and show below.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdClicked() {
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdOpened() {
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdReady() {
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdClosed() {
                // Requesting the next ad as soon as one closes keeps an ad loading for the next
                // showInterstitial call.
                IronSource.loadInterstitial();
            }

            @Override // com.ironsource.mediationsdk.sdk.InterstitialListener
            public void onInterstitialAdShowSucceeded() {
                // Restarting at 1 means five more increments are needed before count % 6 is 0
                // again in onSearchConfirmed.
                MainFragment.count = 1;
            }
        });
        IronSource.init(this.activity, this.appKey, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(this.activity, this.appKey, IronSource.AD_UNIT.BANNER);
        IronSource.init(this.activity, this.appKey, IronSource.AD_UNIT.OFFERWALL);
        IntegrationHelper.validateIntegration(this.activity);
        IronSource.loadInterstitial();
        // Attempted on every view creation, regardless of count. A failure arrives in
        // onInterstitialAdShowFailed, which does nothing.
        IronSource.showInterstitial("DefaultInterstitial");
        View inflate = layoutInflater.inflate(R.layout.fragment_nomng, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        this.searchView = (MaterialSearchBar) inflate.findViewById(R.id.searchView);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.INVISIBLE);
        this.searchView.setOnSearchActionListener(this);
        textView = (TextView) inflate.findViewById(R.id.textView4);
        playPause = (Button) inflate.findViewById(R.id.button3);
        this.jsonArray = new ArrayList<>();
        // The Bundle kept by onDestroyView is preferred, and the saved instance bundle is read
        // only when none is held. Both store the wrapper under the same key, so the outer
        // "listview.state" yields the wrapper and the inner one yields the ListView state.
        if (bundle != null && this.savedState == null) {
            this.savedState = bundle.getParcelable("listview.state");
        }
        if (this.savedState != null) {
            Log.d("swswswswsw", "onCreateView: null degil");
            this.listView.onRestoreInstanceState(this.savedState.getParcelable("listview.state"));
            // temp is null until a search has completed, and in that case the list is left without
            // an adapter.
            this.jsonArray = temp;
            if (this.jsonArray != null) {
                this.listView.setAdapter(new adapterCustom(this.context, this.activity, this.jsonArray));
            }
        }
        // Cleared so a later view creation restores this state again only if onDestroyView saves
        // it anew.
        this.savedState = null;
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Three cases: a playing player is paused and gets the play drawable. A player at
                // 1 ms or less gets no action. Otherwise playback resumes and the button gets the
                // other drawable.
                if (plaMe.mediaPlayer.isPlaying()) {
                    plaMe.pause();
                    MainFragment.playPause.setBackground(MainFragment.this.getResources().getDrawable(R.drawable.playimg));
                } else if (plaMe.mediaPlayer.isPlaying() || plaMe.mediaPlayer.getCurrentPosition() <= 1) {
                } else {
                    MainFragment.playPause.setBackground(MainFragment.this.getResources().getDrawable(R.drawable.mmermmerf));
                    plaMe.resume();
                }
            }
        });
        // "vibrator" is the Context.VIBRATOR_SERVICE name. The field is static so adapterCustom's
        // download button can vibrate.
        vibrate = (Vibrator) getContext().getSystemService("vibrator");
        // Without this, onCreateOptionsMenu below is not called for this fragment.
        setHasOptionsMenu(true);
        return inflate;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override // android.support.v4.app.Fragment
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // arrow and rei show the same toast, fpose shows the folderInfo text and store opens a
        // rate dialog. Any other id does nothing.
        if (itemId == R.id.arrow) {
            Toast.makeText(this.context, "Aktif Değil", Toast.LENGTH_SHORT).show();
        } else if (itemId != R.id.fpose) {
            if (itemId == R.id.rei) {
                Toast.makeText(this.context, "Aktif Değil", Toast.LENGTH_SHORT).show();
            } else if (itemId == R.id.store) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setMessage(R.string.rate_dialog_message).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MainFragment.this.launchMarket();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        } else {
            Toast.makeText(this.context, getText(R.string.folderInfo), Toast.LENGTH_SHORT).show();
        }
        // Returns false for every item, handled ones included, so the selection is never reported
        // as consumed here.
        return false;
    }

    private void launchMarket() {
        String packageName = this.context.getPackageName();
        // Points a market: URI at this app's own package name.
        Uri parse = Uri.parse("market://details?id=" + packageName);
        try {
            // If no app handles the market: scheme, startActivity throws. The catch swallows this,
            // so the tap simply does nothing.
            startActivity(new Intent("android.intent.action.VIEW", parse));
        } catch (Exception unused) {
        }
    }

    @Override // com.mancj.materialsearchbar.MaterialSearchBar.OnSearchActionListener
    public void onSearchStateChanged(boolean z) {
    }

    @Override // com.mancj.materialsearchbar.MaterialSearchBar.OnSearchActionListener
    public void onButtonClicked(int i) {
    }

    @Override // com.mancj.materialsearchbar.MaterialSearchBar.OnSearchActionListener
    public void onSearchConfirmed(CharSequence charSequence) {
        // count starts at 1 and five searches raise it to 6. The sixth search then tries an ad
        // instead of counting. count drops back to 1 only when a show succeeds, so after a failed
        // show every later search tries again.
        if (count % 6 == 0) {
            IronSource.showInterstitial("DefaultInterstitial");
        } else {
            count++;
        }
        // Each search gets a fresh list, so the results bound to the old adapter are not changed
        // while asyncUrl fills this one off the UI thread.
        this.jsonArray = new ArrayList<>();
        // The query is appended to the prefix exactly as typed, with no encoding in this method.
        new asyncUrl(this.jsonArray, this.listView, this.context, this.activity).execute(searchPrefix + charSequence.toString());
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
    }

    @Override // android.support.v4.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored as a Bundle because onCreateView reads it back as one
        bundle.putParcelable("listview.state", saveState());
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the list state in the fragment so the next onCreateView can restore it even when
        // no saved instance bundle is passed.
        this.savedState = saveState();
    }

    private Bundle saveState() {
        Bundle bundle = new Bundle();
        // listView must already be set, which happens in onCreateView.
        bundle.putParcelable("listview.state", this.listView.onSaveInstanceState());
        return bundle;
    }

    @Override // android.support.v4.app.Fragment
    public void onStart() {
        super.onStart();
    }

    @Override // android.support.v4.app.Fragment
    public void onResume() {
        super.onResume();
        IronSource.onResume(this.activity);
    }

    @Override // android.support.v4.app.Fragment
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and resets the button to the play drawable so the two
        // match. IronSource is told of the pause here and of the resume in onResume.
        plaMe.pause();
        playPause.setBackground(getResources().getDrawable(R.drawable.playimg));
        IronSource.onPause(this.activity);
    }

    @Override // android.support.v4.app.Fragment
    public void onStop() {
        super.onStop();
    }
}
