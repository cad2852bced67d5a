/*
 * Keeps the application context in a static field set in onCreate, so code without a Context can
 * reach it and its resources; before onCreate, getAppContext returns null and getAppResources
 * throws.
 */
package com.bank.sms;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class MyApp extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static Resources getAppResources() {
        return mAppContext.getResources();
    }
}
