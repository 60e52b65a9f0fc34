package com.obnorex.merge.manager;

import android.content.Context;

import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.storage.AdPreferences;
import com.obnorex.merge.util.LogInfo;

import java.util.ArrayList;

/**
 * Counts what the ad sources do, in the statistics that AdPreferences keeps.
 */
public class AdOperateManager {
    private static AdOperateManager instance;

    public synchronized static AdOperateManager getInstance() {
        if (instance == null) {
            instance = new AdOperateManager();
        }
        return instance;
    }

    /**
     * Adds one fill to the source named adSid, which is added when it is not yet listed.
     */
    public synchronized void countFill(String adSid) {
        Context context = SdkManager.getInstance().context;
        ArrayList<AdSourceStat> adSourceStatList = AdPreferences.getAdSources(context);
        if (adSourceStatList == null) {
            adSourceStatList = new ArrayList<AdSourceStat>();
        }
        AdSourceStat adSourceStat = null;
        for (AdSourceStat stat : adSourceStatList) {
            if (stat.sourceName.equals(adSid)) {
                adSourceStat = stat;
            }
        }
        if (adSourceStat == null) {
            adSourceStat = new AdSourceStat();
            adSourceStat.sourceName = adSid;
            adSourceStatList.add(adSourceStat);
        }
        adSourceStat.fillTimes++;
        LogInfo.info("countFill, adSid:" + adSid + ", fillTimes:" + adSourceStat.fillTimes);
        AdPreferences.saveAdSources(context, adSourceStatList);
    }
}
