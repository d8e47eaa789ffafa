package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Holds one action to run around an interstitial ad. getAdState decides whether it runs before
 * showing, after showing, on close, or on close or failure.
 */
public abstract class InterstitialHelperBase {
    
    /**
     * @return True if the ad was shown
     */
    protected abstract boolean isAdLoaded();
    
    protected abstract boolean isAdReady();
    
    protected abstract boolean prepareAd(Activity parent);
    
    /**
     * @return One of the values from AdDisplayState
     */
    protected abstract int getAdState();
    
    /**
     * Override this to deal with context-specific state like resources
     * during the attach process
     */
    protected void onAdAttached(Activity parent) {
        // No default behaviour
    }
    
    static Context appContext;
    private Runnable pendingAction;
    boolean active = true;
    
    /**
     * Saved state data for handling audio playback
     */
    static AudioItem pausedAudio;
    static boolean audioWasPaused;
    static AudioServiceReceiver audioReceiver;
        
    /**
     * Stores the action to run and tries to show the ad. When the action
     * runs depends on the ad state.
     * 
     * @param secondaryAction The action to run
     * @return True if the ad was shown.
     */
    public final boolean showInterstitial(Runnable secondaryAction) {
        pendingAction = secondaryAction;
        if (getAdState() == AdDisplayState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        
        boolean result = isAdLoaded();
        // When no ad is loaded, the action runs now whatever the state, so the caller never waits
        // on an ad that will not appear.
        if (!result || getAdState() == AdDisplayState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.onInterstitialFinished();
        }
        
        return result;
    }
    
    private void runPendingAction() {
        // The action is cleared after running, so it runs at most once across showInterstitial,
        // onAdClosed and onAdFailed.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    
    /**
     * Called when the ad has been closed
     */
    protected final void onAdClosed() {
        // Other states have already run the action in showInterstitial.
        if (getAdState() == AdDisplayState.RUN_ON_CLOSE || getAdState() == AdDisplayState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        
        AdBanner.onInterstitialFinished();

    }
    
    protected final void onAdFailed() {
        // Under RUN_ON_CLOSE a failed ad leaves the action pending until the next showInterstitial
        // replaces it.
        if (getAdState() == AdDisplayState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }

        AdBanner.onInterstitialFinished();

    }
    
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context contextParam, Intent intent) {

            if (intent != null && "".equals(intent.getAction())) {
                String stringPlaybackState = intent.getStringExtra("");
                AudioState.PlaybackState playbackState = AudioState.PlaybackState.valueOf(stringPlaybackState);
                switch (playbackState) {
                case Paused:
                    if (audioWasPaused) {
                        Parcelable item = intent.getParcelableExtra("");
                        pausedAudio = (AudioItem) item;
                        audioWasPaused = false;
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

}
