/*
 * Abstract base activity over MivorioActivity whose subclasses must handle list item clicks.
 */
package com.mivorio.dev672710.app676513;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener
{

    public ActionBarListActivity()
    {
    }
}
