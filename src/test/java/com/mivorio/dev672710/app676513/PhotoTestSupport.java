/*
 * Holds what the grid and pager tests share: the asset folder and provider prefix used to build
 * photo URIs, where saved copies land, a MediaStore provider that keeps rows by file path, and the
 * chooser and permission steps. getNextStartedActivity removes each intent it returns, so the
 * helpers that read started intents depend on order. assertStorageRequested takes the permission
 * screen's intent so that a later nextChosenIntent sees the chooser. A typical test grants storage
 * or asks for the rationale, triggers a save, then compares the copy's bytes with the asset
 * through assertCopyOf.
 */
package com.mivorio.dev672710.app676513;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the grid's and the pager's tests share: the photo folder, the saved copies, the chooser
 * and the permission steps.
 */
final class PhotoTestSupport {

    /**
     * A path inside the app's assets. assertCopyOf opens assets under it, and the tests also
     * append it to PROVIDER to form photo URIs.
     */
    static final String FOLDER = "Gallery114259/gallery_676513_672710_114259/";
    static final String PROVIDER = "content://com.mivorio.dev672710.app676513.provider.FileAssetProvider/";

    static File savedCopy(String name) {
        // Copies go to the "Fruits Wallpapers" folder under the public Pictures directory. The
        // name carries any numbering, such as wallpaper1.jpg.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Fruits Wallpapers/" + name);
    }

    /**
     * MediaStore as Android keeps it for an app with legacy storage (this app targets SDK 28):
     * rows name their file by _data. Robolectric's own media provider models scoped storage only.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Paths in insertion order. A row's _ID is its index plus one, so the first insert is row
         * 1. Duplicates are kept, and a query finds the first match.
         */
        private final List<String> paths = new ArrayList<>();

        static void install() {
            // Each install registers a new provider for the MediaStore authority, so every test
            // starts with an empty list.
            Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are ignored. The path must come as the first
            // selection argument. For example, after inserting "/a" then "/b", a query for "/b"
            // gives one row with _ID 2, and an unknown path gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the list size after adding, which matches the index-plus-one numbering
            // that query returns.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query and insert hold data. Type, delete and update do nothing here.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Asserts that the saved copy holds the asset's bytes. */
    static void assertCopyOf(Activity activity, String name, String asset) throws Exception {
        File copy = savedCopy(name);
        assertTrue(name + " saved", copy.exists());
        try (InputStream in = activity.getAssets().open(FOLDER + asset)) {
            // The whole asset and the whole saved file are read and compared byte for byte, so a
            // partial or different copy fails.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    /** Returns the intent inside the chooser that the activity started next. */
    static Intent nextChosenIntent(Activity activity, String chooserTitle) {
        // Takes the next recorded start, which must be an ACTION_CHOOSER with the given title, and
        // returns the intent wrapped inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void grantStorage(Activity activity) {
        // Granted on the application, so the activity's permission check passes and no request or
        // dialog follows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void askForRationale(Activity activity) {
        // The permission stays ungranted and the activity is told to show a rationale, which it
        // does with the dialog that acceptRationale reads.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    }

    /** Accepts the rationale dialog and asserts that the storage permission is then requested. */
    static void acceptRationale(Activity activity) {
        // The latest dialog must be the support AlertDialog whose message is the permission
        // request text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted by the click before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertStorageRequested(activity);
    }

    static void assertStorageRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same code the pager test passes back through onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Taking this intent off the queue lets the next nextChosenIntent reach the chooser.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
    }

    /** Waits for an image that Glide decodes in the background and delivers on the main looper. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s, stopping early once a drawable is set. It does not
        // fail on its own; the caller's assertion does.
        for (int wait = 0; wait < 200 && view.getDrawable() == null; wait++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
