package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

/**
 * Checks of the device and its stores, on the application context.
 */
public class DeviceCheck {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Maps a store sublink to the Amazon Appstore item: "details?id=PKG" gives "android?p=PKG",
     * "developer?id=NAME" and "dev?id=NAME" give "android?s=NAME&showAll=1", anything else "".
     */
    public static String getAmazonItem(String sublink) {
        // The id is everything after the first '='. With no '=', indexOf gives -1 and the whole
        // sublink is kept, but such a sublink matches neither prefix and gives "". For example,
        // "search?q=fruit" yields id "fruit" and still returns "".
        String id = sublink.substring(sublink.indexOf('=') + 1);
        if (sublink.startsWith("details?id=")) {
            return "android?p=" + id;
        } else if (sublink.startsWith("developer?id=") || sublink.startsWith("dev?id=")) {
            return "android?s=" + id + "&showAll=1";
        }
        return "";
    }

    /**
     * @return True if the apps that open market:// links are stores other than Google Play's
     */
    public static boolean isAlternateMarket() {
        Context context = MivorioApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        boolean found = false;
        // Any handler from the Play Store package ends the scan with false, even if other stores
        // also handle the link. Otherwise any handler sets found, so an empty list gives false.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (PLAY_STORE_PACKAGE.equals(info.activityInfo.packageName)) {
                return false;
            }
            found = true;
        }
        return found;
    }

    /**
     * @return The market:// link for the sublink, or null if no installed app opens it
     */
    public static String getAlternateMarketLink(Context context, String sublink) {
        String link = "market://" + sublink;
        return canOpen(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link))) ? link : null;
    }

    /**
     * Opens the store URI, or the web URL if no app opens the store URI.
     */
    public static void openLink(Context context, String storeUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri));
        // Only the store URI is checked. The web URL is started without checking, so startActivity
        // throws if nothing handles it.
        if (!canOpen(context, intent)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        context.startActivity(intent);
    }

    static boolean canOpen(Context context, Intent intent) {
        // resolveActivity returns null when no activity matches the intent, so this is true only
        // if some app would open it.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * @return True if the device does not let apps set the wallpaper
     */
    public static boolean isWallpaperBlocked() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // isWallpaperSupported exists from API 23 and isSetWallpaperAllowed from API 24. The
        // version test comes first, so the && stops before each call on older devices, and those
        // devices count as not blocked.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }

    /**
     * @return A chooser that shares the app's store link
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is always the Play web URL, even on Amazon or other stores.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
