/*
 * Subclasses have AppInitializer.init run in onCreate with the application context and the key
 * from getAppKey.
 */
package com.dralalia.xldutils;

import android.app.Application;

/**
 * BaseApplication 所有需要调用初始化app的，需继承此类
 */
public abstract class BaseApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化AppKey
        AppInitializer.init(this.getApplicationContext(), getAppKey());

    }

    protected abstract String getAppKey();
}
