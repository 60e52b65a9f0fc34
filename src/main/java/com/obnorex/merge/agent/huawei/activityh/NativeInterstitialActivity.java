/*
 * Shows a Huawei native ad as an interstitial inside a dialog over its own activity. onCreate
 * reads the code id, adSid and position from the starting intent and asks NativeAdLoader for ads.
 * The first loaded ad that has images counts a fill for adSid and goes to showAd, which builds its
 * view through CacheHuaweiNativeUtil. Dismissing the dialog tells the current interstitial
 * callback onAdClose and finishes. Each failing step goes through fail, which tells onAdFailed and
 * finishes too.
 */
package com.obnorex.merge.agent.huawei.activityh;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.agent.huawei.CacheHuaweiNativeUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

import java.util.List;
import java.util.Map;

/**
 * Loads a native ad for the extra pos_id and shows it in a dialog; closing the dialog closes the
 * interstitial.
 */
public class NativeInterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // codeId is final because the listener below reads it to pick this slot's list out of the
        // loaded map.
        final String codeId = getIntent().getStringExtra("pos_id");
        final String adSid = getIntent().getStringExtra("adSid");
        LogInfo.info("huawei native interstitial, position:" + getIntent().getStringExtra("positionName"));

        HiAd.getInstance(this).enableUserInfo(true);
        NativeAdLoader adLoader = new NativeAdLoader(this, new String[]{codeId});
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {
                // A null map is treated like a missing or empty list, so both cases reach fail.
                List<INativeAd> nativeAdList = map == null ? null : map.get(codeId);
                if (nativeAdList == null || nativeAdList.isEmpty()) {
                    fail("nativeAdList is empty");
                    return;
                }
                // Only the first ad is shown; any others in the list are ignored.
                INativeAd nativeAd = nativeAdList.get(0);
                // The ad needs at least one image info, and NativeViewFactory reads getImageInfos
                // without its own null check.
                if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
                    fail("ad has no image");
                    return;
                }
                // The fill is counted before the view is built, so an ad whose creative type
                // yields no view still counts one fill before failing.
                AdOperateManager.getInstance().countFill(adSid);
                showAd(nativeAd);
            }

            @Override
            public void onAdFailed(int errorCode) {
                fail("huawei native interstitial code:" + errorCode);
            }
        });
        adLoader.loadAds(4, false);
    }

    private void showAd(INativeAd nativeAd) {
        Dialog dialog = new Dialog(this);
        LinearLayout parent = new LinearLayout(this);
        // A null view means createNativeView has no layout for this creative type; the tests
        // expect type 99 to end here.
        View nativeView = CacheHuaweiNativeUtil.createNativeView(nativeAd, parent, dialog);
        if (nativeView == null) {
            fail("no view for creative type:" + nativeAd.getCreativeType());
            return;
        }
        parent.addView(nativeView);
        dialog.setContentView(parent);
        // The listener is set before show, so the Close button, which dismisses the dialog,
        // reaches it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The callback is read at dismiss time, not at creation, so one replaced or
                // cleared meanwhile decides who is told; a null one tells no one.
                InterstitialCallback callback = CacheHuaweiNativeUtil.getInterstitialCallback();
                if (callback != null) {
                    callback.onAdClose();
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Logs, tells the current callback onAdFailed when there is one, and finishes, so no failing
     * step leaves this activity open.
     */
    private void fail(String error) {
        LogInfo.error(error);
        InterstitialCallback callback = CacheHuaweiNativeUtil.getInterstitialCallback();
        if (callback != null) {
            callback.onAdFailed(error);
        }
        finish();
    }
}
