/*
 * Starts the app as a launcher would: it resolves the MAIN/LAUNCHER activity of the package,
 * builds that activity with the same intent and prints its title and each grid thumbnail. For each
 * thumbnail it prints the size, the bitmap config and the first pixel's colour. Glide delivers
 * images through the main looper, so the loop waits for each drawable by idling that looper.
 */
package com.mivorio.dev672710.app676513;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part, as Android would, and prints what the screen shows. Its name
 * keeps it out of the suite; README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setPackage keeps the resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The class comes from the manifest entry that resolved, not from a fixed name.
        Class<?> activityClass = Class.forName(launcher.activityInfo.name);
        android.app.Activity activity = Robolectric.buildActivity(activityClass.asSubclass(android.app.Activity.class),
                main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        String[] names = activity.getResources().getStringArray(R.array.Gallery114259_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Waits up to 100 polls of 50 ms, about 5 seconds per thumbnail, then prints "(not
            // loaded)" if there is still no drawable.
            for (int wait = 0; wait < 100 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(50);
                // Idling runs the callbacks posted to the main looper, which is where the drawable
                // is set.
                shadowOf(Looper.getMainLooper()).idle();
            }
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            System.out.println("Thumbnail " + (i + 1) + ": " + names[i] + (drawable == null ? " (not loaded)"
                    : ", " + drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight()
                    + " " + drawable.getBitmap().getConfig() + String.format(", colour #%06X", drawable.getBitmap().getPixel(0, 0) & 0xFFFFFF)));
        }
    }
}
