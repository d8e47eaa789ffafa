/*
 * Checks what the device offers for setting a wallpaper: an app accepting image data, or a system
 * picker. Each check uses DeviceCheck.canOpen on the application context, so a caller can pick a
 * route before starting anything.
 */
package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper.
 */
public class WallpaperHelper {

    /**
     * @return True if an app takes images through ACTION_ATTACH_DATA
     */
    public static boolean canUseChooser() {
        return DeviceCheck.canOpen(MivorioApplication.getAppContext(),
                new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return True if the device has a wallpaper picker
     */
    public static boolean hasWallpaperPicker() {
        return DeviceCheck.canOpen(MivorioApplication.getAppContext(), new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void openWallpaperPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when no picker exists, so callers check
        // hasWallpaperPicker first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
