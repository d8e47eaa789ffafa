/*
 * Turns an options-menu choice into a section launch. The item id is an index into the activity's
 * class-name list, and the class found there either is an Activity started through Navigator or
 * has a runIntent(Context) method. getStyleId reads the screen's theme from its manifest entry.
 */
package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Runs the sections offered by MivorioActivity's options menu.
 */
public class MenuActions {

    /**
     * Opens the section of the item: an activity through Navigator, a store link through its
     * runIntent.
     *
     * @return False if the item is not a section
     */
    public static boolean handle(Activity activity, MenuItem item) {
        if (item.getGroupId() != R.id.sections) {
            return false;
        }
        // The activity must be a MivorioActivity, and the item id must be a valid index into its
        // list, as onCreateOptionsMenu assigns.
        String name = ((MivorioActivity) activity).getActivityClasses()[item.getItemId()];
        try {
            Class<?> section = Class.forName(activity.getPackageName() + "." + name);
            if (Activity.class.isAssignableFrom(section)) {
                Navigator.launch(activity, new Intent(activity, section));
            } else {
                // A non-activity section needs a public no-argument constructor and a public
                // runIntent(Context) method. A fresh instance is made for every choice.
                section.getMethod("runIntent", Context.class).invoke(section.newInstance(), activity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return The theme style id of the screen, or 0 if it has none
     */
    public static int getStyleId(Activity activity) {
        try {
            // getThemeResource returns 0 when the manifest entry sets no theme of its own.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
