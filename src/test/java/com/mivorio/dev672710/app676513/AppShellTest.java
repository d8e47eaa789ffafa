/*
 * Robolectric tests of the app shell. They cover the asset provider's error message, the licence
 * rule, the sections menu and the store-link routing on Play, Amazon and other-store devices. They
 * also check the order in which InterstitialHelperBase runs its action. Store handlers are faked
 * by registering ResolveInfo entries with the shadow package manager, and started activities are
 * read back from the activity's shadow. TestAd replaces a real ad with fixed answers so that trace
 * can replay close and fail events.
 */
package com.mivorio.dev672710.app676513;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    private static final String PKG = "com.mivorio.dev672710.app676513";

    @Test
    public void appStartsAndProviderReadsAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MivorioApplication);
        FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class);
        Uri uri = Uri.parse("content://" + PKG + ".provider.FileAssetProvider/missing.jpg");
        // The missing file must raise FileNotFoundException whose message is the formatted
        // resource string with the URI filled in.
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> provider.openAssetFile(uri, "r"));
        assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
    }

    @Test
    public void licenceModeNoneOpensGalleryOtherModesRefused() {
        Gallery114259 activity = gallery();
        assertFalse(activity.isFinishing());
        // The gallery has ads disabled, so its content ad area must be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        MivorioActivity.ActivityConfig config = new MivorioActivity.ActivityConfig();
        assertTrue(config.check(activity, "none"));
        assertFalse(config.check(activity, "lvl"));
        // RefusedScreen asks for mode "lvl", so create alone must leave it finishing.
        assertTrue(Robolectric.buildActivity(RefusedScreen.class).create().get().isFinishing());
    }

    /** A screen whose licence mode needs a licence server. */
    public static class RefusedScreen extends MivorioActivity {
        @Override
        protected boolean isAdsEnabled() {
            return true;
        }

        @Override
        public String[] getActivityClasses() {
            return new String[0];
        }

        @Override
        protected String getActivityTitle() {
            return "";
        }

        @Override
        protected boolean checkLicense() {
            return new ActivityConfig().check(this, "lvl");
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_index_main);
        }
    }

    @Test
    public void sectionsMenuOpensGalleryAndStoreLinks() {
        Gallery114259 activity = gallery();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The gallery has three sections. Item 0 is the gallery itself and the other two open
        // store links, so the test expects an ACTION_VIEW intent for them.
        assertEquals(3, menu.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(R.id.sections, menu.getItem(i).getGroupId());
            assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (i == 0) {
                assertEquals(Gallery114259.class.getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
            }
        }
    }

    @Test
    public void playDeviceOpensMarketLinkOrWebUrl() {
        Gallery114259 activity = gallery();
        new Market161838().runIntent(activity);
        assertEquals("http://play.google.com/store/apps/developer?id=Mivorio", startedData(activity));
        registerStore("market://details?id=" + PKG, "com.android.vending");
        new Market161837().runIntent(activity);
        assertEquals("market://details?id=" + PKG, startedData(activity));
    }

    @Test
    public void amazonDeviceOpensAmazonItemOrToasts() {
        // The manufacturer is set before the activity is built, so DeviceCheck.isAmazon is true
        // throughout the test.
        ShadowBuild.setManufacturer("Amazon");
        Gallery114259 activity = gallery();
        registerStore("amzn://apps/android?p=" + PKG, "com.amazon.venezia");
        new Market161837().runIntent(activity);
        assertEquals("amzn://apps/android?p=" + PKG, startedData(activity));

        // "search?q=fruit" matches no getAmazonItem prefix and maps to "". The test expects no
        // start and the unable-to-open toast.
        new Market161837().runIntent(withSublink(activity, "search?q=fruit"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonItemForDeveloperSublinks() {
        assertEquals("android?s=Mivorio&showAll=1", DeviceCheck.getAmazonItem("developer?id=Mivorio"));
        assertEquals("android?s=Mivorio&showAll=1", DeviceCheck.getAmazonItem("dev?id=Mivorio"));
    }

    @Test
    public void otherStoreForMarketLinksIsAlternateMarket() {
        Gallery114259 activity = gallery();
        String link = "market://details?id=" + PKG;
        // A handler that is not the Play Store makes isAlternateMarket true.
        registerStore(link, "com.example.store");
        assertTrue(DeviceCheck.isAlternateMarket());
        new Market161837().runIntent(activity);
        assertEquals(link, startedData(activity));
        // No store takes market://developer?id=Mivorio: nothing opens, and no web URL either.
        new Market161838().runIntent(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Adding the Play Store as a second handler of the same link must turn the answer to
        // false.
        registerStore(link, "com.android.vending");
        assertFalse(DeviceCheck.isAlternateMarket());
    }

    @Test
    public void loadedAdRunsActionOnceAtItsState() {
        // These encode the timing rule. RUN_BEFORE_SHOW and RUN_AFTER_SHOW run at show time;
        // RUN_ON_CLOSE runs at the first close only and ignores fail; RUN_ON_CLOSE_OR_FAIL runs at
        // whichever event comes first and never again.
        assertEquals("show", trace(new TestAd(true, AdDisplayState.RUN_BEFORE_SHOW), "fail", "close"));
        assertEquals("show", trace(new TestAd(true, AdDisplayState.RUN_AFTER_SHOW), "fail", "close"));
        assertEquals("close", trace(new TestAd(true, AdDisplayState.RUN_ON_CLOSE), "fail", "close", "close"));
        assertEquals("fail", trace(new TestAd(true, AdDisplayState.RUN_ON_CLOSE_OR_FAIL), "fail", "close"));
        assertEquals("close", trace(new TestAd(true, AdDisplayState.RUN_ON_CLOSE_OR_FAIL), "close", "fail"));
    }

    @Test
    public void noAdRunsActionAtOnceWhateverTheState() {
        // With no ad loaded, every state from 0 to 3 must run the action at show time and ignore
        // later events.
        for (int state = AdDisplayState.RUN_BEFORE_SHOW; state <= AdDisplayState.RUN_ON_CLOSE_OR_FAIL; state++) {
            assertEquals("show", trace(new TestAd(false, state), "fail", "close"));
        }
    }

    private static Gallery114259 gallery() {
        // setup drives the activity through create, start and resume, so its views are laid out.
        return Robolectric.buildActivity(Gallery114259.class).setup().get();
    }

    private static String startedData(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static void registerStore(String link, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Store";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // Registering an exact intent makes both resolveActivity and queryIntentActivities find
        // this handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    /** A context whose resources answer another Market161837 sublink. */
    private static Context withSublink(Context base, String sublink) {
        Resources r = base.getResources();
        // Only the Market161837 sublink string is replaced; every other id reads the real
        // resources.
        Resources resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market161837_sublink ? sublink : super.getString(id);
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the replaced resources in use by code that asks for the
                // application context.
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /**
     * Shows the ad, then reports the events in order ("close", "fail"); returns the events at
     * which the action ran, space separated.
     */
    private static String trace(TestAd ad, String... events) {
        StringBuilder ran = new StringBuilder();
        // A one-element array lets the lambda see the current event name; a local it could not
        // reassign.
        String[] now = {"show"};
        // showInterstitial must report whether an ad was shown, which here equals loaded.
        assertEquals(ad.loaded, ad.showInterstitial(() -> ran.append(' ').append(now[0])));
        for (String event : events) {
            now[0] = event;
            if (event.equals("close")) {
                ad.onAdClosed();
            } else {
                ad.onAdFailed();
            }
        }
        // Each entry is appended with a leading space, so trim removes the first one; no run gives
        // "".
        return ran.toString().trim();
    }

    private static class TestAd extends InterstitialHelperBase {
        final boolean loaded;
        final int state;

        TestAd(boolean loaded, int state) {
            this.loaded = loaded;
            this.state = state;
        }

        @Override
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Override
        protected boolean isAdReady() {
            return loaded;
        }

        /**
         * prepareAd returns false, so no ad is ever prepared in these tests.
         */
        @Override
        protected boolean prepareAd(Activity parent) {
            return false;
        }

        @Override
        protected int getAdState() {
            return state;
        }
    }
}
