/*
 * Counters for one recommended item, identified by moduleId and itemId. toJson writes each field
 * under its own name, and AdPreferencesTest compares these strings after a round trip.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one recommended item did, stored by AdPreferences.
 */
public class RecommendLog {
    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    public int impressions;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("moduleId", moduleId);
        json.put("itemId", itemId);
        json.put("views", views);
        json.put("clicks", clicks);
        json.put("impressions", impressions);
        return json;
    }
}
