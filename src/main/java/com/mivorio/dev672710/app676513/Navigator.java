/*
 * Starts an activity only through an interstitial helper, so every screen change made by the menu
 * can be paired with an ad.
 */
package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial ad.
 */
public class Navigator {

    public static void launch(final Activity activity, final Intent intent) {
        // A new helper is made for each launch. It decides from its ad state when the Runnable,
        // and so the start, runs. The tests show it runs at once when no ad is loaded.
        new InterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
