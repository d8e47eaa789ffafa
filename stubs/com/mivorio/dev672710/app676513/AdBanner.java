// Stand-in for the ad network's banner: no ad is loaded or shown, and the ad area stays empty.
package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdBanner {

    public static void init() {
    }

    public static void refresh() {
    }

    public static void show(Activity activity, LinearLayout layout, AdSize.Placement placement) {
    }

    public static void onInterstitialFinished() {
    }
}
