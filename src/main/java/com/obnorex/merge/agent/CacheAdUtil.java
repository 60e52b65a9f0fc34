/*
 * Declares what each ad source answers to: caching every ad type ahead of time from a JSON config,
 * showing it, reporting whether a cache is ready, and destroying banners and message ads.
 * AgentBridge reads getTryShow and hasBannerCache to pick the banner's source. It sets the
 * try-show flag before calling showBanner. It clears every source's flag once all were tried, or
 * through resetTryShow.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * One ad source of the mediation, as AgentBridge drives it.
 */
public interface CacheAdUtil {
    void init(JSONObject config);

    void cacheBanner(JSONObject config);

    void cacheRewardVideo(JSONObject config);

    void cacheInterstitialAd(JSONObject config);

    void cacheMessageAd(JSONObject config);

    void showSplash(JSONObject config);

    void showBanner(JSONObject config, ViewGroup parent, FrameLayout expressContainer);

    void showInterstitial(String position, InterstitialCallback callback);

    void showMessageAd(JSONObject config, FrameLayout layout, MessageCallback callback);

    void showRewardVideo(String position, RewardVideoCallback callback);

    boolean hasBannerCache();

    boolean hasInterstitialCache();

    boolean hasRewardVideoCache();

    boolean hasMessageCache();

    void destroyBanner();

    void destroyMessageAd();

    boolean getTryCache();

    void setTryCache(boolean result);

    boolean getTryShow();

    void setTryShow(boolean result);
}
