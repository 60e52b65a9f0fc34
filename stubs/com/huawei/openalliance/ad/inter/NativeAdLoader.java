// Stand-in for the Huawei Ads SDK (not served by any registry here): only what this project calls.
// Answers on the main thread with the ads that serve() put in for the requested ids.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    /** The answer when none of the requested ids has an ad. */
    public static final int NO_AD = 204;
    private static final Map<String, List<INativeAd>> served = new HashMap<>();

    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    /** Stand-in only: the ads the next loads get for adId; null or empty takes them away. */
    public static synchronized void serve(String adId, List<INativeAd> ads) {
        served.put(adId, ads == null ? null : new ArrayList<>(ads));
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<INativeAd>> result = new HashMap<>();
        synchronized (NativeAdLoader.class) {
            for (String adId : adIds) {
                List<INativeAd> ads = served.get(adId);
                if (ads != null && !ads.isEmpty()) {
                    result.put(adId, new ArrayList<>(ads));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    listener.onAdFailed(NO_AD);
                } else {
                    listener.onAdsLoaded(result);
                }
            }
        });
    }
}
