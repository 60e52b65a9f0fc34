// Stand-in for the Huawei Ads SDK (not served by any registry here): only what this project calls.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    List<ImageInfo> getImageInfos();

    String getLabel();

    boolean isClicked();

    void setAutoDownloadApp(boolean autoDownload);
}
