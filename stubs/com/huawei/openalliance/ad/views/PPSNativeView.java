// Stand-in for the Huawei Ads SDK (not served by any registry here): only what this project calls.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.SimpleNativeAd;

public class PPSNativeView extends RelativeLayout {
    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A click on this view marks the ad clicked. */
    public void register(final INativeAd nativeAd) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd instanceof SimpleNativeAd) {
                    ((SimpleNativeAd) nativeAd).recordClick();
                }
            }
        });
    }
}
