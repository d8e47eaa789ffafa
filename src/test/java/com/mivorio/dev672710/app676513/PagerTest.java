/*
 * Robolectric tests for the photo pager activity Gallery114259_Content. Each test first calls
 * open(), which builds the activity, optionally with an "index_position" extra, and sets the
 * controller and activity fields that every other helper reads. Pages are reached through the
 * adapter's PhotoViewerFragment items. The options menu is driven with RoboMenuItem and the
 * photo's long-press menu through a ContextMenuBuilder. Saved copies, chooser intents and
 * permission steps are checked with PhotoTestSupport.
 */
package com.mivorio.dev672710.app676513;

import static com.mivorio.dev672710.app676513.PhotoTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Kept so that a test can call recreate(); after that the activity field must be read again,
     * because the old instance is gone.
     */
    private ActivityController<Gallery114259_Content> controller;
    private Gallery114259_Content activity;

    /**
     * A null index leaves the extra out, so the activity's default starting page is what gets
     * tested.
     */
    private void open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery114259_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery114259_Content.class, intent).setup();
        activity = controller.get();
        // Registered after setup, so resolver calls made by later menu actions reach the
        // list-backed provider.
        LegacyMediaStore.install();
    }

    private View page(int position) {
        // The cast assumes every adapter item is a PhotoViewerFragment. getView() may be null for
        // a page the pager has not built, which assertCaptions allows for.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    private int captionPanel(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility();
    }

    private void assertCaptions(int visibility) {
        // Walks every position but checks only pages that have a view, so offscreen pages that
        // were never created do not fail the assertion.
        for (int position = 0; position < activity.pagerAdapter.getCount(); position++) {
            if (page(position) != null) {
                assertEquals("page " + position, visibility, captionPanel(position));
            }
        }
    }

    private boolean select(int itemId) {
        // RoboMenuItem carries only the id, so this checks the activity's dispatch by id. The
        // returned flag is not used by the tests.
        return activity.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    /** The long-press menu of the current page's photo. */
    private ContextMenuBuilder longPress() {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the builder the same way a real long press would. The tests then
        // pick items by index: 0 is the wallpaper item (its title is asserted) and 1 is share.
        page(activity.pager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        return menu;
    }

    @Test
    public void opensAtTheIndexWithItsPhotoTitleAndCaption() throws Exception {
        open(2);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Banana", ((TextView) page(2).findViewById(R.id.title)).getText().toString());
        assertEquals("A yellow banana", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page(2).findViewById(R.id.photo);
        // The photo loads asynchronously, so the drawable is only asserted after waiting for it.
        awaitImage(photo);
        assertNotNull(photo.getDrawable());
        assertEquals(activity.getString(R.string.Gallery114259_activity_title), activity.getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void opensAtTheFirstPageWithoutTheExtra() {
        open(null);
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals("Apple", ((TextView) page(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsItemHidesAndShowsThePanelOnEveryPage() {
        open(1);
        select(R.id.captions);
        // After one press the panel must be hidden on every built page, not just the current one.
        // A second press must restore it.
        assertCaptions(View.INVISIBLE);
        select(R.id.captions);
        assertCaptions(View.VISIBLE);
    }

    @Test
    public void pageChangeAppliesTheCaptionStateToThePagesOnScreen() {
        open(0);
        ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1)).setCaptionVisible(false, false);
        // No smooth scroll, so the page change takes effect at once, without animation time
        // passing.
        activity.pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, captionPanel(1));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        open(1);
        select(R.id.captions);
        controller.recreate();
        activity = controller.get();
        // Hidden before recreation, hidden after it. The toggle that follows shows that the
        // restored state is the one the menu flips.
        assertEquals(View.INVISIBLE, captionPanel(activity.pager.getCurrentItem()));
        select(R.id.captions);
        assertEquals(View.VISIBLE, captionPanel(activity.pager.getCurrentItem()));
    }

    @Test
    public void setAsWallpaperFromBothMenusCopiesTheCurrentPhoto() throws Exception {
        open(2);
        // With the permission granted up front, the save goes ahead with no request or dialog.
        grantStorage(activity);
        select(R.id.set_as_wallpaper);
        // Index 2 is banana.jpg. The first save is named wallpaper.jpg.
        assertCopyOf(activity, "wallpaper.jpg", "banana.jpg");
        assertEquals(Intent.ACTION_ATTACH_DATA, nextChosenIntent(activity, activity.getString(R.string.set_as_chooser_title)).getAction());

        MenuItem wallpaper = longPress().getItem(0);
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        activity.onContextItemSelected(wallpaper);
        // The second save is expected as wallpaper1.jpg, so the earlier copy is kept rather than
        // overwritten.
        assertCopyOf(activity, "wallpaper1.jpg", "banana.jpg");
    }

    @Test
    public void setAsWallpaperWithoutPermissionShowsTheRationaleThenCarriesOn() throws Exception {
        open(1);
        // The permission is not granted and a rationale is due, so the menu action must show the
        // dialog first.
        askForRationale(activity);
        select(R.id.set_as_wallpaper);
        acceptRationale(activity);
        // The grant is delivered by hand with request code 2, which acceptRationale has just
        // checked. Only then is the copy of orange.jpg (index 1) expected.
        activity.onRequestPermissionsResult(2, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertCopyOf(activity, "wallpaper.jpg", "orange.jpg");
    }

    @Test
    public void shareFromBothMenusSendsTheCurrentPhoto() {
        open(3);
        // The stream is expected as the provider URI of the asset path, not as a file: PROVIDER +
        // FOLDER + "grape.jpg" for index 3.
        Uri grape = Uri.parse(PROVIDER + FOLDER + "grape.jpg");
        select(R.id.share);
        assertEquals(grape, nextChosenIntent(activity, activity.getString(R.string.share_using)).getParcelableExtra(Intent.EXTRA_STREAM));
        activity.onContextItemSelected(longPress().getItem(1));
        assertEquals(grape, nextChosenIntent(activity, activity.getString(R.string.share_using)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperChangeToastsOnlyAfterTheAppsOwnRequest() {
        open(0);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast. With no set-wallpaper request made yet, it must not
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no app for the chooser and no picker, the photo goes to WallpaperManager itself.
        grantStorage(activity);
        // Starting an intent that nothing resolves now fails as on a device instead of just being
        // recorded, which steers the activity onto the fallback described above.
        shadowOf(activity.getApplication()).checkActivities(true);
        select(R.id.set_as_wallpaper);
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
