/*
 * Keeps one SdkManager, created on first use. Its init must run before code that reads its
 * context, such as AdOperateManager.countFill.
 */
package com.obnorex.merge.manager;

import android.app.Activity;
import android.content.Context;

import com.obnorex.merge.util.SdkInfo;

/**
 * The library's start: the game calls init with its activity.
 */
public class SdkManager {
    private static SdkManager instance;
    public Context context;

    public synchronized static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The application context is kept here, while SdkInfo receives the activity itself.
        context = activity.getApplicationContext();
        SdkInfo.setActivity(activity);
    }
}
