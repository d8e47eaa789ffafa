/*
 * Abstract dashboard activity base that makes subclasses handle AdapterView item clicks and adds
 * nothing else.
 */
package com.mivorio.dev672710.app676513;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener
{

    public ActionBarListDashboardActivity()
    {
    }
}
