package com.obnorex.merge.util;

import android.app.Activity;

/**
 * The game's activity, which the agents show their ads in.
 */
public class SdkInfo {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        SdkInfo.activity = activity;
    }
}
