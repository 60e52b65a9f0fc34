/*
 * Checks AdPreferences against Robolectric's SharedPreferences. Lists of the three stat models
 * must come back with every field, and empty or unreadable lists must read as null. Single values
 * must round trip with their defaults, and the reward amount must add up and reset.
 */
package com.obnorex.merge.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdPositionStat;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.model.RecommendLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsRoundTripAndEmptyOrBrokenDataReadsAsNull() throws Exception {
        AdSourceStat source = new AdSourceStat();
        source.sourceName = "interSid";
        source.requestTimes = 1;
        source.fillTimes = 2;
        source.showTimes = 3;
        source.clickTimes = 4;
        // Every field gets a distinct value, so a swapped or dropped field changes the compared
        // toJson string.
        AdPreferences.saveAdSources(context, new ArrayList<>(List.of(source)));
        assertEquals(source.toJson().toString(), AdPreferences.getAdSources(context).get(0).toJson().toString());

        AdPositionStat position = new AdPositionStat();
        position.positionName = "home";
        position.sourceName = "Huawei";
        position.showTimes = 5;
        position.clickTimes = 6;
        AdPreferences.saveAdPositions(context, new ArrayList<>(List.of(position)));
        assertEquals(position.toJson().toString(), AdPreferences.getAdPositions(context).get(0).toJson().toString());

        RecommendLog log = new RecommendLog();
        log.moduleId = 7;
        log.itemId = 8;
        log.views = 9;
        log.clicks = 10;
        log.impressions = 11;
        AdPreferences.saveRecommendLogs(context, new ArrayList<>(List.of(log)));
        assertEquals(log.toJson().toString(), AdPreferences.getRecommendLogs(context).get(0).toJson().toString());

        // An empty saved list reads back as null, not as an empty list.
        AdPreferences.saveAdSources(context, new ArrayList<AdSourceStat>());
        assertNull(AdPreferences.getAdSources(context));
        // These are the keys the position and recommend lists are read from. The first value is an
        // array holding a non-object, the second is not JSON, and commit writes both before the
        // reads.
        context.getSharedPreferences(AdPreferences.prefsName, Context.MODE_PRIVATE).edit()
                .putString("AdPositionOperates", "[{},1]").putString("RecommendLogs", "not json").commit();
        assertNull(AdPreferences.getAdPositions(context));
        assertNull(AdPreferences.getRecommendLogs(context));
    }

    @Test
    public void valuesRoundTripAndANullContextReadsAsOne() {
        AdPreferences.setAdDataSource(context, "remote");
        assertEquals("remote", AdPreferences.getAdDataSource(context));
        AdPreferences.setDeviceAaid(context, "aaid");
        assertEquals("aaid", AdPreferences.getDeviceAaid(context));

        // First-active reads 1 until markNotFirstActive, then 0.
        assertEquals(1, AdPreferences.getFirstActive(context));
        AdPreferences.markNotFirstActive(context);
        assertEquals(0, AdPreferences.getFirstActive(context));

        assertEquals(0, AdPreferences.getLastCacheAdStartTime(context));
        AdPreferences.setLastCacheAdStartTime(context, 1234L);
        assertEquals(1234L, AdPreferences.getLastCacheAdStartTime(context));
        // A null context reads 1 for both counters, unlike the 0 a fresh context gives.
        assertEquals(1, AdPreferences.getLastCacheAdStartTime(null));

        assertEquals(0, AdPreferences.getCacheAdTimes(context));
        AdPreferences.setCacheAdTimes(context, 3);
        assertEquals(3, AdPreferences.getCacheAdTimes(context));
        assertEquals(1, AdPreferences.getCacheAdTimes(null));
    }

    @Test
    public void rewardAmountAddsUpAndResetsThroughSdkManagersContext() {
        // getRewardHbAmount and resetRewardHbAmount take no context, so SdkManager is initialised
        // first.
        SdkManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        AdPreferences.addRewardHbAmount(context, 2);
        AdPreferences.addRewardHbAmount(context, 3);
        // The two adds, 2 and 3, sum to 5.
        assertEquals(5, AdPreferences.getRewardHbAmount());

        AdPreferences.resetRewardHbAmount();
        assertEquals(0, AdPreferences.getRewardHbAmount());
    }
}
