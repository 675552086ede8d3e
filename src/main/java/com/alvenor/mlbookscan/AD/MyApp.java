/*
 * Keeps the running application in a static field so any class can reach a Context through
 * getContext or getInstance once onCreate has run, and records the screen width in pixels.
 * Lifecycle callbacks add each activity when it is created and drop it when it is destroyed, so
 * the list holds the live screens in creation order for exit to finish.
 */
package com.alvenor.mlbookscan.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    private static MyApp mMyApp;
    public static int mWidth;//屏幕宽度（像素）

    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getContext and getInstance return null.
        mMyApp = this;
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // Every live screen is tracked so exit() can close them all.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return mMyApp;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    /**
     * Closes every open screen of the app; the process itself is left to the system.
     */
    public void exit() {
        // The loop walks a copy because finishing a screen leads to onActivityDestroyed removing
        // it from the live list.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
