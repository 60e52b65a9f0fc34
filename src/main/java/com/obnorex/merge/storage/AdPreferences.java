/*
 * Persists ad statistics and a few device and reward values in one private SharedPreferences file
 * named by prefsName. Each statistics list is written whole as a JSON array string under its own
 * key. It is read back by parsing that string into new model objects, with optString and optInt
 * filling absent fields with "" or 0. Every write uses commit, which writes to disk on the calling
 * thread before returning. All methods are static and take a Context, except the reward getter and
 * reset, which use the context held by SdkManager.
 */
package com.obnorex.merge.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.manager.SdkManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 本地存储广告列表信息
 */
public final class AdPreferences {
    /**
     * Public and not final, so a change here sends every later read and write to a different file;
     * values in the old file are not carried over.
     */
    public static String prefsName = "adListInfoData";
    public static AdPreferences instance;

    private AdPreferences() {
    }

    /**
     * Synchronized lazy creation. The instance holds no state, and every other method is static
     * and works without it.
     */
    public synchronized static AdPreferences getInstance() {
        if (instance == null) {
            instance = new AdPreferences();
        }
        return instance;
    }

    /**
     * 保存SharedPreferences
     */

    public static void saveAdSources(Context context, ArrayList<AdSourceStat> adSourceStatList) {
        // The stored array replaces the previous one in full, keeping list order. Any exception,
        // such as from a null list or a failing toJson, is caught and printed before anything is
        // written, so the old value stays.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adSourceStatList.size(); i++) {
                jsonArray.put(adSourceStatList.get(i).toJson());
            }
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("AdSourceOperates", jsonArray.toString());
            editor.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取广告源统计
     */
    public static ArrayList<AdSourceStat> getAdSources(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String data = preferences.getString("AdSourceOperates", "");
        ArrayList<AdSourceStat> adList = null;
        try {

            // Returns null, not an empty list, for a missing key, a stored "[]" or an element that
            // cannot be parsed. The result is assigned only after the whole loop, so a partly read
            // array is never returned. An array holding one object with only sourceName set gives
            // one entry whose four counts are 0.
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<AdSourceStat> parsedList = new ArrayList<AdSourceStat>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element makes the cast throw, and the catch below turns
                        // that into a null result.
                        JSONObject adSourceObject = (JSONObject) (jsonArray.get(i));
                        AdSourceStat adSourceStat = new AdSourceStat();
                        adSourceStat.sourceName = adSourceObject.optString("sourceName");
                        adSourceStat.requestTimes = adSourceObject.optInt("requestTimes");
                        adSourceStat.fillTimes = adSourceObject.optInt("fillTimes");
                        adSourceStat.showTimes = adSourceObject.optInt("showTimes");
                        adSourceStat.clickTimes = adSourceObject.optInt("clickTimes");
                        parsedList.add(adSourceStat);
                    }
                    adList = parsedList;
                }
            }
        } catch (Throwable e) {
            // 数据损坏时返回null
        }
        return adList;
    }

    /**
     * Same write pattern as saveAdSources, under the key "AdPositionOperates"; an exception leaves
     * the stored value unchanged.
     */
    public static void saveAdPositions(Context context,
                                       ArrayList<AdPositionStat> adPositionStatList) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adPositionStatList.size(); i++) {
                jsonArray.put(adPositionStatList.get(i).toJson());
            }
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("AdPositionOperates", jsonArray.toString());
            editor.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取广告位统计
     */
    public static ArrayList<AdPositionStat> getAdPositions(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String data = preferences.getString("AdPositionOperates", "");
        ArrayList<AdPositionStat> adList = null;
        try {

            // Same rules as getAdSources: null for absent, empty or unreadable data. Only the
            // positionName, sourceName, showTimes and clickTimes keys are read back into each
            // entry.
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<AdPositionStat> parsedList = new ArrayList<AdPositionStat>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject adPositionObject = (JSONObject) (jsonArray
                                .get(i));
                        AdPositionStat adPositionStat = new AdPositionStat();
                        adPositionStat.positionName = adPositionObject.optString("positionName");
                        adPositionStat.sourceName = adPositionObject.optString("sourceName");
                        adPositionStat.showTimes = adPositionObject.optInt("showTimes");
                        adPositionStat.clickTimes = adPositionObject.optInt("clickTimes");
                        parsedList.add(adPositionStat);
                    }
                    adList = parsedList;
                }
            }
        } catch (Throwable e) {
            // 数据损坏时返回null
        }
        return adList;
    }

    /**
     * 保存SharedPreferences
     */

    public static void saveRecommendLogs(Context context,
                                         ArrayList<RecommendLog> recommendLogList) {
        // Replaces the whole "RecommendLogs" array; on any exception the stack trace is printed
        // and the stored value is left unchanged.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < recommendLogList.size(); i++) {
                jsonArray.put(recommendLogList.get(i).toJson());
            }
            SharedPreferences settings = context.getSharedPreferences(
                    prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("RecommendLogs", jsonArray.toString());
            editor.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取推荐日志
     */
    public static ArrayList<RecommendLog> getRecommendLogs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        String data = preferences.getString("RecommendLogs", "");
        ArrayList<RecommendLog> recommendLogList = null;
        try {

            // Null for absent or "[]" data. Unlike the other readers, a parse failure is printed
            // before null is returned.
            if (data.length() > 0) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    ArrayList<RecommendLog> parsedList = new ArrayList<RecommendLog>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject recommendLogObject = (JSONObject) (jsonArray
                                .get(i));
                        RecommendLog recommendLog = new RecommendLog();
                        recommendLog.moduleId = recommendLogObject.optInt("moduleId");
                        recommendLog.itemId = recommendLogObject.optInt("itemId");
                        recommendLog.views = recommendLogObject.optInt("views");
                        recommendLog.clicks = recommendLogObject.optInt("clicks");
                        recommendLog.impressions = recommendLogObject
                                .optInt("impressions");
                        parsedList.add(recommendLog);
                    }
                    recommendLogList = parsedList;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return recommendLogList;
    }

    public static String getAdDataSource(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored under "AdDataSource".
        return preferences.getString("AdDataSource", "");
    }

    public static void setAdDataSource(Context context, String adDataSource) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("AdDataSource", adDataSource);
        editor.commit();
    }

    public static String getDeviceAaid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns "" until setDeviceAaid has stored a value.
        return preferences.getString("device_aaid", "");
    }

    public static void setDeviceAaid(Context context, String deviceAaid) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("device_aaid", deviceAaid);
        editor.commit();
    }

    //激活判断

    public static int getFirstActive(Context context) {
        // A missing key and a null context both yield 1, so callers see a first activation until
        // markNotFirstActive has stored 0.
        if (context == null) {
            return 1;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getInt("first_active", 1);
    }

    //激活判断
    public static void markNotFirstActive(Context context) {
        // Writes 0; nothing in this class sets the flag back to 1, so later reads give 0. A null
        // context writes nothing.
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("first_active", 0);
            editor.commit();
        }
    }

    //上次缓存广告时间
    public static long getLastCacheAdStartTime(Context context) {
        // A null context returns 1, while a missing stored value returns 0, so 0 means no start
        // time has been saved yet.
        if (context == null) {
            return 1;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getLong("last_cache_ad_start_time", 0);
    }

    //上次缓存广告时间
    public static void setLastCacheAdStartTime(Context context, long time) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong("last_cache_ad_start_time", time);
            editor.commit();
        }
    }

    //缓存广告次数
    public static int getCacheAdTimes(Context context) {
        // Same defaults as getLastCacheAdStartTime: 1 for a null context, 0 when no count has been
        // stored.
        if (context == null) {
            return 1;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getInt("cache_ad_times", 0);
    }

    //缓存广告次数
    public static void setCacheAdTimes(Context context, int times) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("cache_ad_times", times);
            editor.commit();
        }

    }

    // 累加奖励金额
    public static void addRewardHbAmount(Context context, int addReward) {
        // Read-modify-write of the stored total: with 30 stored and addReward 20, the new value is
        // 50. A negative addReward lowers it, and a sum past Integer.MAX_VALUE wraps to a negative
        // number under int arithmetic. A null context skips the update.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            int oldReward = pref.getInt("reward_hb_amount", 0);
            int newReward = oldReward + addReward;
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("reward_hb_amount", newReward);
            editor.commit();
        }
    }

    // 获取奖励金额
    public static int getRewardHbAmount() {
        // Uses the context held by SdkManager instead of a parameter. It returns 0 both when that
        // context is null and when no amount has been stored.
        Context context = SdkManager.getInstance().context;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return pref.getInt("reward_hb_amount", 0);
        }
        return 0;
    }

    // 重置奖励金额
    public static void resetRewardHbAmount() {
        // Writes 0 rather than removing the key; a null SdkManager context leaves the stored
        // amount unchanged.
        Context context = SdkManager.getInstance().context;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("reward_hb_amount", 0);
            editor.commit();
        }
    }
}
