// Stand-in for the Huawei Ads SDK (not served by any registry here): a plain ad that a test or the
// example hands to NativeAdLoader.serve.
package com.huawei.openalliance.ad.inter.data;

import java.util.ArrayList;
import java.util.List;

public class SimpleNativeAd implements INativeAd {
    private final int creativeType;
    private final String label;
    private final List<ImageInfo> imageInfos = new ArrayList<>();
    private boolean clicked;

    public SimpleNativeAd(int creativeType, String label, String... imageUrls) {
        this.creativeType = creativeType;
        this.label = label;
        for (String url : imageUrls) {
            imageInfos.add(new ImageInfo(url));
        }
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /** Called by PPSNativeView when the registered view is clicked. */
    public void recordClick() {
        clicked = true;
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
    }
}
