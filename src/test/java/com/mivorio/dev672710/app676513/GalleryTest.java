/*
 * Robolectric tests of the gallery screen: thumbnail loading, opening a photo at its position, and
 * the long-press menu's wallpaper and share items. They also cover the storage-permission flow
 * before the wallpaper copy, the toast on a wallpaper change and the asset provider's query and
 * open paths. Each test gets a freshly set-up activity. Helpers from PhotoTestSupport grant or
 * withhold storage and check the saved copies and chosen intents.
 */
package com.mivorio.dev672710.app676513;

import static com.mivorio.dev672710.app676513.PhotoTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Gallery114259 activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Gallery114259.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
        LegacyMediaStore.install();
    }

    /** The long-press menu of the thumbnail at position. */
    private ContextMenuBuilder longPress(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The context menu is built from the grid cell at that position, as a long press would
        // build it.
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private void selectWallpaper(int position) {
        // Item 0 of the long-press menu is the wallpaper entry.
        assertTrue(activity.onContextItemSelected(longPress(position).getItem(0)));
    }

    @Test
    public void gridShowsEachThumbnailOnceLoaded() throws Exception {
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery114259_photo_index_files);
        // Every thumbnail must have a laid-out child, so the grid shows them all at once.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            awaitImage(thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // Each placeholder has its own colour, so each view got its own thumbnail.
            Bitmap expected = android.graphics.BitmapFactory.decodeStream(activity.getAssets().open(FOLDER + thumbnails[i]));
            // Only the top four bits of each red, green and blue channel are compared, so small
            // decoding differences and alpha do not matter.
            assertEquals(expected.getPixel(0, 0) & 0xF0F0F0, bitmap.getPixel(0, 0) & 0xF0F0F0);
        }
    }

    @Test
    public void thumbnailClickOpensThePhotoAtItsPosition() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114259_Content.class.getName(), intent.getComponent().getClassName());
        // The photo screen gets the clicked position in the "index_position" extra; -1 would mean
        // it is missing.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ContextMenuBuilder menu = longPress(1);
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
        assertEquals(3, menu.getItem(1).getGroupId());
    }

    @Test
    public void setAsWallpaperWithPermissionCopiesThePhotoAndOpensTheChooser() throws Exception {
        grantStorage(activity);
        selectWallpaper(0);
        // The first copy is saved as wallpaper.jpg and the next as wallpaper1.jpg, so an earlier
        // copy is not overwritten.
        assertCopyOf(activity, "wallpaper.jpg", "apple.jpg");
        Intent attach = nextChosenIntent(activity, activity.getString(R.string.set_as_chooser_title));
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser's data is a MediaStore content URI whose last segment is "1".
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());
        assertEquals("image/*", attach.getType());

        selectWallpaper(1);
        assertCopyOf(activity, "wallpaper1.jpg", "orange.jpg");
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksThenCarriesOnWithTheSamePhoto() throws Exception {
        // Without the permission the app only requests it, and no copy may exist yet.
        selectWallpaper(2);
        assertStorageRequested(activity);
        assertFalse(savedCopy("wallpaper.jpg").exists());

        // Granting with request code 2 must carry on with the photo chosen before the request,
        // position 2.
        activity.onRequestPermissionsResult(2, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertCopyOf(activity, "wallpaper.jpg", "banana.jpg");
    }

    @Test
    public void rationaleDialogRequestsThePermissionAndARefusalDoesNothing() {
        // With a rationale due, selecting must show it first and request nothing until it is
        // accepted.
        askForRationale(activity);
        selectWallpaper(3);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        acceptRationale(activity);

        // A denial must leave no copy and start nothing.
        activity.onRequestPermissionsResult(2, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedCopy("wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheProviderUriOfThePhoto() {
        MenuItem share = longPress(3).getItem(1);
        assertTrue(activity.onContextItemSelected(share));
        Intent send = nextChosenIntent(activity, activity.getString(R.string.share_using));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The share stream is the provider URI of the asset, not a file path.
        assertEquals(Uri.parse(PROVIDER + FOLDER + "grape.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperChangeToastsOnlyAfterTheAppsOwnRequest() {
        // A change the app did not ask for must not toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no app for the chooser and no picker, the photo goes to WallpaperManager itself.
        grantStorage(activity);
        // checkActivities(true) makes starting an unresolved intent throw, as on a device without
        // such apps.
        shadowOf(activity.getApplication()).checkActivities(true);
        selectWallpaper(0);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providerServesTheAssetAndRefusesAMissingOne() throws Exception {
        Uri photo = Uri.parse(PROVIDER + FOLDER + "apple.jpg");
        // The asset's own length is the size that the cursor and both open paths must report.
        long size = activity.getAssets().openFd(FOLDER + "apple.jpg").getLength();
        try (Cursor cursor = activity.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("apple.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals(size, activity.getContentResolver().openAssetFileDescriptor(photo, "r").getLength());
        assertEquals(size, activity.getContentResolver().openTypedAssetFileDescriptor(photo, "image/*", null).getLength());

        Uri missing = Uri.parse(PROVIDER + FOLDER + "none.jpg");
        try {
            activity.getContentResolver().openAssetFileDescriptor(missing, "r");
            // Reaching this line means the open succeeded, which fails the test.
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(activity.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
