/*
 * Serves Huawei native ads for two slots: interstitials and a rotating banner. For interstitials,
 * cacheInterstitialAd only records the code id and ad sid, both in instance fields and in static
 * copies. showInterstitial or showInterstitialNativeAddition then starts
 * NativeInterstitialActivity with those ids as extras. The static ad, dialog and callback fields
 * are read and cleared through public static methods, so code holding no instance can reach the
 * current showing. For banners, showBanner stores the target views and starts a load. Each
 * successful load fills the container and posts message 1 to bannerHandler, whose handler loads
 * again, so banners rotate until destroyBanner cancels the message.
 */
package com.obnorex.merge.agent.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.huawei.activityh.NativeInterstitialActivity;
import com.obnorex.merge.agent.huawei.util.NativeViewFactory;
import com.obnorex.merge.agent.huawei.util.UiHelper;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CacheHuaweiNativeUtil implements CacheAdUtil {
    String mBannerCodeId;
    String mInterstitialCodeId;

    String mPositionName;
    NativeAdLoader adLoader;
    /**
     * Main-looper handler used only as a timer: any message it handles triggers updateBanner. It
     * is null before the first showBanner and after destroyBanner, and the rotation step checks
     * for null before posting.
     */
    Handler bannerHandler;

    FrameLayout mExpressContainer;
    /**
     * Set and read only through setTryCache/getTryCache and setTryShow/getTryShow; nothing else in
     * this class consults these flags.
     */
    private boolean mTryCache;
    private boolean mTryShow;

    /**
     * Ad sid from the interstitial config. showInterstitial passes it as the "adSid" extra, and
     * countFill receives it when addNativeAdView accepts an ad.
     */
    String mAdSid;
    ViewGroup mParent;
    RewardVideoCallback rewardCallback;

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void init(JSONObject config) {

    }

    @Override
    public void cacheBanner(JSONObject config) {

    }

    @Override
    public void cacheRewardVideo(JSONObject config) {

    }


    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;

    /**
     * No ad is requested here; only ids are stored. After this call hasInterstitialCache reports
     * true, and the static copies let showInterstitialNativeAddition open the activity without an
     * instance. A missing key gives an empty string through optString, which that method treats as
     * not configured.
     */
    @Override
    public void cacheInterstitialAd(JSONObject config) {
        LogInfo.info("huawei native config");
        mInterstitialCodeId = config.optString("codeId");
        mAdSid = config.optString("adSid");
        hasInterstitialCacheConfig = true;
        mNativeInterstitialCodeId = mInterstitialCodeId;
        mNativeInterstitialAdSid = mAdSid;
    }

    @Override
    public void cacheMessageAd(JSONObject config) {

    }

    /**
     * Only hasInterstitialCacheConfig drives hasInterstitialCache. It becomes true on the first
     * cacheInterstitialAd, and nothing in this class sets it back.
     */
    boolean hasInterstitialCache = false;
    boolean hasInterstitialCacheConfig = false;
    boolean hasRewardVideoCache = false;

    /**
     * Static, so one value is shared by every instance and by the static methods below; a later
     * show or load overwrites the previous value.
     */
    static Dialog mAdDialog;
    static InterstitialCallback interstitialCallback;
    static String mNativeInterstitialCodeId;
    static String mNativeInterstitialAdSid;
    static INativeAd nativeInterstitialAd;

    /**
     * Hands the stored ad over once: the field is cleared before returning, so a second call gives
     * null until addNativeAdView stores another ad.
     */
    public static INativeAd getInterstitialNativeAd() {
        INativeAd result = nativeInterstitialAd;
        nativeInterstitialAd = null;
        return result;
    }
    public static InterstitialCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    /**
     * Keeps the first ad of the list. It is stored in the shared static field before the image
     * check, so an ad without images is still kept. Only an ad with at least one image has its
     * fill counted under mAdSid.
     */
    private void addNativeAdView(String codeId, List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            LogInfo.info("addNativeAdView, nativeAdList is empty");
            return;
        }
        nativeInterstitialAd = nativeAdList.get(0);
        LogInfo.info("addNativeAdView, ad.id:" + codeId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        if (nativeInterstitialAd == null || nativeInterstitialAd.getImageInfos() == null
                || nativeInterstitialAd.getImageInfos().isEmpty()) {
            return;
        }
        AdOperateManager.getInstance().countFill(mAdSid);
    }

    /**
     * Chooses a view builder from the creative type, and each layout accepts two codes; for
     * example, 106 and 6 both reach createVideoAdView. Any other type leaves the result null, so
     * callers must handle a null view.
     */
    public static View createNativeView(INativeAd nativeAd, LinearLayout parent, Dialog dlg)

    {

        View nativeView = null;
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6)

        {  // 视频广告

            nativeView = NativeViewFactory.createVideoAdView(nativeAd, parent, dlg);

        } else if (nativeAd.getCreativeType() == 103 || nativeAd.getCreativeType() == 3)

        {  // 原生大图广告

            nativeView = NativeViewFactory.createBigImgAdView(nativeAd, parent, dlg);

        } else if (nativeAd.getCreativeType() == 107 || nativeAd.getCreativeType() == 7)

        {  // 原生小图广告

            nativeView = NativeViewFactory.createSmallImgAdView(nativeAd, parent, dlg);

        } else if (nativeAd.getCreativeType() == 108 || nativeAd.getCreativeType() == 8)

        {  // 原生三小图广告

            nativeView = NativeViewFactory.createThreeImgAdView(nativeAd, parent, dlg);

        } else if (nativeAd.getCreativeType() == 110 || nativeAd.getCreativeType() == 10)

        {  // Icon广告

            nativeView = NativeViewFactory.createIconAdView(nativeAd, parent, dlg);

        }

        return nativeView;

    }

    @Override
    public void showSplash(JSONObject config) {

    }

    @Override
    public void showInterstitial(String position, InterstitialCallback callback) {
        // Kept in the static field so getInterstitialCallback can fetch it while the activity
        // runs; a later show replaces it.
        interstitialCallback = callback;

        Intent intent = new Intent(SdkInfo.getActivity(), NativeInterstitialActivity.class);
        intent.putExtra("positionName", position);
        intent.putExtra("adSid", mAdSid);
        intent.putExtra("pos_id", mInterstitialCodeId);

        // SdkInfo.getActivity() serves both as the intent's context and as the starter, so it must
        // return a live activity at this point.
        SdkInfo.getActivity().startActivity(intent);
    }


    /**
     * Does nothing until cacheInterstitialAd has set both ids. No callback is told of this one.
     */
    public static void showInterstitialNativeAddition(String position) {
        LogInfo.info("show native addition:" + mNativeInterstitialAdSid);
        if (TextUtils.isEmpty(mNativeInterstitialAdSid) || TextUtils.isEmpty(mNativeInterstitialCodeId)) {
            return;
        }
        // Clearing the shared callback keeps one left by an earlier showInterstitial from being
        // reached during this showing.
        interstitialCallback = null;
        Intent intent = new Intent(SdkInfo.getActivity(), NativeInterstitialActivity.class);
        intent.putExtra("positionName", position);
        intent.putExtra("adSid", mNativeInterstitialAdSid);
        intent.putExtra("pos_id", mNativeInterstitialCodeId);

        SdkInfo.getActivity().startActivity(intent);
    }

    @Override
    public void showMessageAd(JSONObject config, FrameLayout layout, MessageCallback callback) {

    }

    @Override
    public void showRewardVideo(String position, RewardVideoCallback callback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        // Reports whether ids were configured, not whether an ad has been loaded.
        return hasInterstitialCacheConfig;
    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    @Override
    public void destroyBanner() {
        // Removing message 1 cancels a pending reload. Nulling the field stops a load still in
        // flight from posting a new one, because addBannerAdView only posts when the handler is
        // non-null.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        bannerHandler = null;
    }

    /**
     * Acts only when the current ad reports a click and the dialog is showing; it then dismisses
     * the dialog and drops both references. In any other case all state is left as it was.
     */
    public static void dismissDialog() {
        if (nativeInterstitialAd != null && nativeInterstitialAd.isClicked()) {
            if (mAdDialog != null && mAdDialog.isShowing()) {
                mAdDialog.dismiss();
                mAdDialog = null;
                nativeInterstitialAd = null;
            }
        }
    }

    /**
     * Drops both references without calling dismiss, so a dialog still on screen stays visible.
     */
    public static void nullDialog() {
        mAdDialog = null;
        nativeInterstitialAd = null;
    }

    @Override
    public boolean hasBannerCache() {
        // Always true, so a banner is reported ready before any load has run.
        return true;
    }


    @Override
    public void showBanner(JSONObject config, ViewGroup parent, FrameLayout expressContainer) {
        mBannerCodeId = config.optString("codeId");
        mPositionName = config.optString("positionName");

        mParent = parent;
        mExpressContainer = expressContainer;

        // A reload still pending on the previous handler would start a second rotation.
        destroyBanner();
        // Bound to the main looper, so updateBanner runs on the main thread; the message code is
        // not checked.
        bannerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateBanner();
            }
        };

        loadBannerAD(mBannerCodeId);
    }

    public void updateBanner() {
        loadBannerAD(mBannerCodeId);
    }

    private void loadBannerAD(final String codeId) {
        // Each load builds a new NativeAdLoader for this single code id and replaces the previous
        // loader in adLoader.
        HiAd.getInstance(SdkInfo.getActivity()).enableUserInfo(true);
        adLoader = new NativeAdLoader(SdkInfo.getActivity(), new String[]{codeId});
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                // An empty result ends here with no fallback and no reload posted, so the rotation
                // stops until showBanner is called again.
                if (map == null || map.isEmpty()) {
                    LogInfo.error("huawei banner NativeAdListener.onAdsLoaded, ad.size:" + (map == null ? null : map.size()));
                    return;
                }
                addBannerAdView(codeId, map.get(codeId));
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogInfo.error("huawei native banner code:" + errorCode);
                // A failed load passes the position and parent to AgentBridge.showBanner; this
                // path posts no reload either.
                AgentBridge.showBanner(mPositionName, mParent);
            }
        });
        adLoader.loadAds(4, false);
    }

    private void addBannerAdView(String codeId, List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            LogInfo.info("addBannerAdView, nativeAdList is empty");
            return;
        }
        // Only the first ad is shown. A list without a usable ad, or an ad with no image, returns
        // before the reload is posted, which ends the rotation.
        INativeAd nativeAd = nativeAdList.get(0);
        LogInfo.info("addBannerAdView, ad.id:" + codeId + ", ad.size:" + (nativeAdList == null ? 0 : nativeAdList.size()));
        if (nativeAd == null || nativeAd.getImageInfos() == null
                || nativeAd.getImageInfos().isEmpty()) {
            return;
        }

        final View adView = LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ad_item_banner, null);
        PPSNativeView ppsNativeView = adView.findViewById(R.id.ad_root_layout);
        ppsNativeView.register(nativeAd);
        nativeAd.setAutoDownloadApp(true);
        ImageView adImage = adView.findViewById(R.id.ad_image_iv);
        TextView adLabel = adView.findViewById(R.id.ad_label_tv);

        // Checked after the view is built: if the activity is gone, the pending reload is
        // cancelled and the container is left untouched.
        if (isDestroy(SdkInfo.getActivity())) {
            if (bannerHandler != null) {
                bannerHandler.removeMessages(1);
            }
            LogInfo.error("remove msg");
            return;
        }
        // 显示广告
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), adImage);
        adLabel.setText(nativeAd.getLabel());
        // Clearing first keeps exactly one banner view in the container across rotations.
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(adView);

        AgentBridge.resetTryShow("CSJ", "Banner");

        // 轮播
        if (bannerHandler != null) {
            // Posts the next reload in 30000 ms, or 30 seconds. Message 1 reaches handleMessage,
            // which calls updateBanner, then loadBannerAD and, on success, this line again.
            bannerHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }

    public boolean isDestroy(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older systems rely on the null
        // and isFinishing checks alone.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getTryCache() {
        return this.mTryCache;
    }

    @Override
    public void setTryCache(boolean result) {
        this.mTryCache = result;
    }

    @Override
    public boolean getTryShow() {
        return this.mTryShow;
    }

    @Override
    public void setTryShow(boolean result) {
        this.mTryShow = result;
    }
}
