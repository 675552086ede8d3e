package com.alvenor.mlbookscan.AD;

import android.app.Activity;

/**
 * Stand-in for the ad service, which can't be had: it shows no ad and reports at once that none
 * was shown, so the caller goes on. HOST is the site of the policy pages.
 */
public class ADSDK {

    public static boolean mIsGDT = false;
    public static String HOST = "https://bookscan.example";

    private static final ADSDK mADSDK = new ADSDK();

    public static ADSDK getInstance() {
        return mADSDK;
    }

    public void showAD(Activity activity, boolean isFull, OnADFinishListener listener) {
        listener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isOK);
    }
}
