/*
 * Show and click counts for one source at one position. toJson writes each field under its own
 * name, and AdPreferencesTest compares these strings after a save and read.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one ad source did at one position, stored by AdPreferences.
 */
public class AdPositionStat {
    public String positionName = "";
    public String sourceName = "";
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("positionName", positionName);
        json.put("sourceName", sourceName);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
