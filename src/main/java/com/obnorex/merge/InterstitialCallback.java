/*
 * Callback a game hands to an interstitial to hear of its close or failure.
 */
package com.obnorex.merge;

public interface InterstitialCallback {
    void onAdClose();

    void onAdFailed(String error);
}
