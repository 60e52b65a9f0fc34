/*
 * Callback type a game passes along when an ad source shows a reward video.
 */
package com.obnorex.merge;

public interface RewardVideoCallback {
}
