package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.util.LogInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation: the ad sources in the order they were added, each with its banner config.
 */
public class AgentBridge {
    private static final Map<String, CacheAdUtil> agents = new LinkedHashMap<String, CacheAdUtil>();
    private static final Map<String, JSONObject> bannerConfigs = new LinkedHashMap<String, JSONObject>();

    /**
     * Adding a name again replaces that source in its place.
     */
    public static synchronized void addAgent(String name, CacheAdUtil agent, JSONObject bannerConfig) {
        agents.put(name, agent);
        bannerConfigs.put(name, bannerConfig);
    }

    /**
     * Gives the banner to the first source not yet tried that has a banner. Once every source was
     * tried, the flags are cleared for the next call and nothing is shown.
     */
    public static synchronized void showBanner(String position, ViewGroup parent) {
        for (Map.Entry<String, CacheAdUtil> entry : agents.entrySet()) {
            CacheAdUtil agent = entry.getValue();
            if (agent.getTryShow() || !agent.hasBannerCache()) {
                continue;
            }
            agent.setTryShow(true);
            FrameLayout expressContainer = new FrameLayout(parent.getContext());
            parent.removeAllViews();
            parent.addView(expressContainer);
            try {
                JSONObject config = new JSONObject(bannerConfigs.get(entry.getKey()).toString());
                config.put("positionName", position);
                LogInfo.info("showBanner, position:" + position + ", source:" + entry.getKey());
                agent.showBanner(config, parent, expressContainer);
            } catch (JSONException e) {
                LogInfo.error("showBanner, source:" + entry.getKey() + ", " + e);
            }
            return;
        }
        LogInfo.error("showBanner, position:" + position + ", every source was tried");
        clearTryShow();
    }

    /**
     * A source showed an ad, so every source may be tried again.
     */
    public static synchronized void resetTryShow(String name, String adType) {
        LogInfo.info("resetTryShow, " + name + " " + adType + " shown");
        clearTryShow();
    }

    private static void clearTryShow() {
        for (CacheAdUtil agent : agents.values()) {
            agent.setTryShow(false);
        }
    }
}
