/*
 * Application subclass that installs MultiDex at base-context attach and, in onCreate, creates an
 * event bus and publishes the resources and application context through static getters, which
 * return null until onCreate has run. Reading the AppConfig and Analytics holders and calling
 * AdBanner.init make those set up at startup.
 */
package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.content.res.Resources;

public class MivorioApplication extends AirBopApplication {

    private static Context appContext;
    private static Resources appResources;
    private com.squareup.otto.Bus bus;

    public MivorioApplication()
    {
    }

    public static Resources getAppResources()
    {
        return appResources;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        bus = new com.squareup.otto.Bus();
        appResources = getResources();
        appContext = getApplicationContext();
        // Touching the singletons forces their initialization
        AppConfig appConfig = AppConfig.Holder.INSTANCE;
        AdBanner.init();
        Analytics analytics = Analytics.Holder.INSTANCE;
    }
}
