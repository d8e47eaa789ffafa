/*
 * Abstract dashboard screen whose subclasses decide whether the action bar is hidden and whether a
 * content ad appears. onCreate either hides the action bar or looks up this activity's section
 * index, then places the ad and refreshes the banner. The options menu inflates the dashboard menu
 * and appends a share item; selection sends share to a share intent and any other item to
 * MenuActions first, then to the default handler.
 */
package com.mivorio.dev672710.app676513;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base activity for dashboard screens with an optional content ad and a share menu item.
 */
public abstract class DashboardActivity extends MivorioActivity
{

    /**
     * Position of this class among getActivityClasses(), or -1 while unknown or unmatched; looked
     * up only when the action bar is shown.
     */
    int sectionIndex;
    private ImageView headerImage;
    
    protected abstract boolean isActionBarHidden();

    protected abstract boolean showsContentAd();

    public DashboardActivity()
    {
        sectionIndex = -1;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if(isActionBarHidden())
        {
            ActionBar actionbar = getSupportActionBar();
            if(actionbar != null)
                actionbar.hide();
        } else
        if(sectionIndex == -1)
        {
            // Find this activity's position among the section class names
            String sectionLabels[] = getActivityClasses();
            String className = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            int count = sectionLabels.length;
            int k = 0;
            // Entries are class names relative to the package, so each is prefixed before
            // comparing: with package a.b and entry Home, a.b.Home must equal
            // getClass().getName(). The first match wins, so duplicates resolve to the earliest
            // index.
            do
            {
                if(k >= count)
                    break;
                String fullName = prefix + sectionLabels[k];
                if(className.equals(fullName))
                {
                	index = k;
                    
                    break;
                }
                k++;
            } while(true);
            // Stays -1 when no entry matches.
            sectionIndex = index;
        }
        LinearLayout linearlayout;
        if(showsContentAd())
        {
            // The banner goes into the view with id contentAdLayout, looked up in the current
            // layout.
            linearlayout = (LinearLayout)findViewById(R.id.contentAdLayout);
            AdBanner.show(this, linearlayout, AdSize.Placement.CONTENT);
        }
        // The refresh runs whether or not this screen shows a content ad.
        AdBanner.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuinflater = getMenuInflater();
        if(menuinflater != null)
            menuinflater.inflate(R.menu.dashboard_options_menu, menu);
        // Share is added in code after the inflated items.
        MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if(menuitem != null)
        {
            menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if(menuitem != null)
            {
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drawables are detached from the header image, and the field is cleared so a later call
        // does nothing.
        if(headerImage != null)
        {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Share is handled here and reports true; other items reach the superclass only when
        // MenuActions returns false.
        boolean handled = true;
        
        switch(menuitem.getItemId())
        {
        case R.id.share: 
          	
        	startActivity(DeviceCheck.createShareIntent(DashboardActivity.this)); 
        	break;
        default:
        	handled = MenuActions.handle(this, menuitem);
        	if(!handled)
            {
	        	handled = super.onOptionsItemSelected(menuitem);
            }
        	break;
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
