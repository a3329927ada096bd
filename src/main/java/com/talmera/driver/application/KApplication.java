package com.talmera.driver.application;

import com.dralalia.xldutils.BaseApplication;
import com.talmera.driver.net.ServiceManager;

/**
 * The static fields are shared by the whole app. The coordinates are 0 and the strings null until
 * someone stores them.
 */
public class KApplication extends BaseApplication {

    /**
     * The last location fix; MainActivity stores the latitude here.
     */
    public static double longitude;
    /**
     * The last location fix; MainActivity stores the longitude here.
     */
    public static double latitude;
    public static String address;
    /**
     * The customer service phone from the home info.
     */
    public static String servicePhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base setup, so ServiceManager finds it in place.
        ServiceManager.getInstance().init(this);
    }

    @Override
    protected String getAppKey() {
        // Passed to the base application as this app's key.
        return "com.talmera.driver";
    }
}
