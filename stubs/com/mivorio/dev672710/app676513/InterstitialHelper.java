// Stand-in for the ad network's interstitial: no ad ever loads, so InterstitialHelperBase runs
// the action at once.
package com.mivorio.dev672710.app676513;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean prepareAd(Activity parent) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdDisplayState.RUN_ON_CLOSE_OR_FAIL;
    }
}
