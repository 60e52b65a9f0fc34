/*
 * Builds the interstitial ad view from one layout for each creative type, and every creator goes
 * through createAdView. They differ only in how many image slots they fill. The returned view is
 * inflated but not attached. The caller adds it to the parent and puts it in a dialog whose
 * dismiss listener ends the interstitial.
 */
package com.obnorex.merge.agent.huawei.util;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.minigame.lib_huawei.R;

/**
 * The interstitial views for each creative type; the Close button dismisses the dialog.
 */
public class NativeViewFactory {
    /**
     * The layout's three image slots, in order; createAdView fills a leading run of them and hides
     * the rest.
     */
    private static final int[] IMAGE_IDS = {R.id.ad_image_iv, R.id.ad_image_iv2, R.id.ad_image_iv3};

    public static View createVideoAdView(INativeAd nativeAd, LinearLayout parent, Dialog dlg) {
        return createAdView(nativeAd, parent, dlg, 1);
    }

    public static View createBigImgAdView(INativeAd nativeAd, LinearLayout parent, Dialog dlg) {
        return createAdView(nativeAd, parent, dlg, 1);
    }

    public static View createSmallImgAdView(INativeAd nativeAd, LinearLayout parent, Dialog dlg) {
        return createAdView(nativeAd, parent, dlg, 1);
    }

    public static View createThreeImgAdView(INativeAd nativeAd, LinearLayout parent, Dialog dlg) {
        // Three-image ads are the only kind given all three slots; every other creator passes one.
        return createAdView(nativeAd, parent, dlg, 3);
    }

    public static View createIconAdView(INativeAd nativeAd, LinearLayout parent, Dialog dlg) {
        return createAdView(nativeAd, parent, dlg, 1);
    }

    private static View createAdView(INativeAd nativeAd, LinearLayout parent, final Dialog dlg, int imageCount) {
        // Inflating against the parent gives the view its layout parameters without attaching it,
        // which would clash with the caller's later addView.
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item_interstitial, parent, false);
        PPSNativeView ppsNativeView = adView.findViewById(R.id.ad_root_layout);
        ppsNativeView.register(nativeAd);
        ((TextView) adView.findViewById(R.id.ad_label_tv)).setText(nativeAd.getLabel());
        // Slot i gets image i only while i is below both imageCount and the ad's image count. For
        // example, a three-image ad with two images loads slots 0 and 1 and hides slot 2. A
        // big-image ad with three images loads only slot 0.
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            ImageView imageView = adView.findViewById(IMAGE_IDS[i]);
            if (i < imageCount && i < nativeAd.getImageInfos().size()) {
                UiHelper.loadImg(nativeAd.getImageInfos().get(i), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        adView.findViewById(R.id.ad_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog, rather than finishing the activity, lets the dialog's
                // dismiss listener tell the callback and finish.
                dlg.dismiss();
            }
        });
        return adView;
    }
}
