/*
 * Shared base of every screen. onCreate sets the layout first, then asks the subclass for the
 * licence result, then shows or hides the content ad area. The options menu lists one item per
 * section class, with the item id as the index into that list; MenuActions later uses that index
 * to find and open the section. ActivityConfig is the licence rule that subclasses call from
 * checkLicense.
 */
package com.mivorio.dev672710.app676513;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of every screen: sets the layout, checks the licence, shows the content ad area where ads
 * are enabled and offers the app's sections in the options menu.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    /**
     * @return The section class names, relative to the package
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    /**
     * @return False if the screen may not open
     */
    protected abstract boolean checkLicense();

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first because checkLicense and the ad-area lookup below may need its
        // views.
        setContentLayout();
        if (!checkLicense()) {
            // finish does not stop onCreate, so the ad area is still set on a refused screen. The
            // test expects such a screen to report isFinishing.
            finish();
        }
        View adLayout = findViewById(R.id.contentAdLayout);
        if (adLayout != null) {
            // GONE also frees the ad area's space for the content. A layout without
            // contentAdLayout skips this step.
            adLayout.setVisibility(isAdsEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    protected void initLayout() {
        setTitle(getActivityTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each section is an item of the sections group whose id is its index in the class list.
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        String[] classes = getActivityClasses();
        // The titles array must have at least as many entries as there are classes, or titles[i]
        // throws. Item ids and order both equal the index.
        for (int i = 0; i < classes.length; i++) {
            menu.add(R.id.sections, i, i, titles[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuActions returns false for items outside the sections group, so those reach the
        // superclass.
        return MenuActions.handle(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * The licence check. Mode "none" needs no licence; every other mode needs a licence server,
     * which this app has none of, so it is refused.
     */
    public static class ActivityConfig {

        public boolean check(Activity activity, String mode) {
            // Comparing from the constant makes a null mode give false, not throw.
            return "none".equals(mode);
        }
    }
}
