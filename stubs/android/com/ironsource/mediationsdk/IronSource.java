// Stand-in for the IronSource ad SDK (not served here): no network and no ad screen. A load makes
// one interstitial ready; showing it reports opened, show succeeded and closed; with none ready, a
// show reports show failed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER, OFFERWALL }

    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        ready = true;
        listener.onInterstitialAdReady();
    }

    public static void showInterstitial(String placementName) {
        if (!ready) {
            listener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial ready"));
            return;
        }
        ready = false;
        Log.i("IronSource", "Interstitial shown: " + placementName);
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
