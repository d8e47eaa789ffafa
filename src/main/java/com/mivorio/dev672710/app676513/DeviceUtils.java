/*
 * Reads screen facts from the context's current resources. The tablet test uses the smallest
 * width, so it gives the same answer in either orientation.
 */
package com.mivorio.dev672710.app676513;

import android.content.Context;

public class DeviceUtils {

    /**
     * @return True if the smallest screen width is 600dp or more
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * @return The screen's width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
