/*
 * Counters for one ad source, matched by sourceName. AdOperateManager.countFill finds the entry by
 * that name and raises fillTimes, and toJson gives each counter its own key.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one ad source did, stored by AdPreferences.
 */
public class AdSourceStat {
    public String sourceName = "";
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sourceName", sourceName);
        json.put("requestTimes", requestTimes);
        json.put("fillTimes", fillTimes);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
