/*
 * Drives CacheHuaweiNativeUtil through AgentBridge and NativeInterstitialActivity, with
 * NativeAdLoader.serve deciding what each code id returns. Each test registers one Huawei source
 * for the banner code, serves ads, and shows a banner or interstitial. It then runs the main
 * looper, with idle or with idleFor to cross the 30-second reload, before reading labels from the
 * frame or the latest dialog. Interstitials start through an intent that the test picks up and
 * builds into the activity. The shared callback records each close or failure in order.
 */
package com.obnorex.merge.agent.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.SimpleNativeAd;
import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.huawei.activityh.NativeInterstitialActivity;
import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.storage.AdPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CacheHuaweiNativeUtilTest {
    /**
     * Records what the callback was told, in order, so a test checks both the kind and the count.
     */
    private final List<String> told = new ArrayList<>();
    private final InterstitialCallback callback = new InterstitialCallback() {
        @Override
        public void onAdClose() {
            told.add("close");
        }

        @Override
        public void onAdFailed(String error) {
            told.add("failed");
        }
    };
    private Activity game;
    private FrameLayout frame;
    private CacheHuaweiNativeUtil huawei;

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(game);
        SdkManager.getInstance().init(game);
        // These ids are static, so they are cleared to keep one test's cached interstitial from
        // reaching the next.
        CacheHuaweiNativeUtil.mNativeInterstitialCodeId = null;
        CacheHuaweiNativeUtil.mNativeInterstitialAdSid = null;
        huawei = new CacheHuaweiNativeUtil();
        // Adding under the same name replaces the previous test's Huawei source in its place in
        // AgentBridge's order.
        AgentBridge.addAgent("Huawei", huawei, new JSONObject().put("codeId", "banner").put("adSid", "bannerSid"));
    }

    /**
     * Serves one ad for codeId with the given creative type and label; the tests read labels, not
     * images.
     */
    private static void serve(String codeId, int creativeType, String label) {
        NativeAdLoader.serve(codeId, Collections.<INativeAd>singletonList(
                new SimpleNativeAd(creativeType, label, "file:///missing.png")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String bannerLabel() {
        return ((TextView) frame.findViewById(R.id.ad_label_tv)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start, or
     * null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the activity that showInterstitial started and runs onCreate's load through setup. It
     * then idles so anything posted runs before the test reads the dialog.
     */
    private NativeInterstitialActivity startInterstitial() {
        NativeInterstitialActivity activity =
                Robolectric.buildActivity(NativeInterstitialActivity.class, nextStarted()).setup().get();
        idle();
        return activity;
    }

    @Test
    public void bannerShowsTheAdAndReloadsAfter30Seconds() {
        serve("banner", 3, "first");
        AgentBridge.showBanner("home", frame);
        idle();
        assertEquals("first", bannerLabel());

        // The new serve replaces the ad, and moving the clock 30 seconds must bring a fresh load
        // that shows it.
        serve("banner", 3, "second");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("second", bannerLabel());
    }

    @Test
    public void failedBannerFallsBackToTheNextSourceAndStopsWhenAllWereTried() throws Exception {
        // Backup is added after Huawei, so AgentBridge tries Huawei first. With Huawei's code
        // served null, the banner is expected to land on Backup's type-7 ad.
        CacheHuaweiNativeUtil backup = new CacheHuaweiNativeUtil();
        AgentBridge.addAgent("Backup", backup, new JSONObject().put("codeId", "backup"));
        NativeAdLoader.serve("banner", null);
        serve("backup", 7, "backup ad");
        AgentBridge.showBanner("home", frame);
        idle();
        assertEquals("backup ad", bannerLabel());

        backup.destroyBanner();
        NativeAdLoader.serve("backup", null);
        // With both sources failing, the frame ends empty because showBanner clears the parent
        // before each try. Both try-show flags end false because showBanner clears them once every
        // source was tried.
        AgentBridge.showBanner("home", frame);
        idle();
        assertNull(frame.findViewById(R.id.ad_label_tv));
        assertFalse(huawei.getTryShow());
        assertFalse(backup.getTryShow());
    }

    @Test
    public void failedReloadAfterAnInterstitialFallsBackWithTheBannersPosition() throws Exception {
        CacheHuaweiNativeUtil backup = new CacheHuaweiNativeUtil();
        AgentBridge.addAgent("Backup", backup, new JSONObject().put("codeId", "backup"));
        serve("banner", 3, "first");
        AgentBridge.showBanner("home", frame);
        idle();
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter").put("adSid", "interSid"));
        // Showing the interstitial at level_end must not replace the position the banner's reload
        // passes on, checked below as home.
        huawei.showInterstitial("level_end", callback);

        NativeAdLoader.serve("banner", null);
        serve("backup", 7, "backup ad");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("backup ad", bannerLabel());
        assertEquals("home", backup.mPositionName);
    }

    @Test
    public void destroyBannerStopsTheReload() {
        serve("banner", 3, "first");
        AgentBridge.showBanner("home", frame);
        idle();
        huawei.destroyBanner();

        serve("banner", 3, "second");
        // After destroyBanner, the 30-second mark passes with no reload, so the old label stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("first", bannerLabel());
    }

    @Test
    public void interstitialAfterBannerPassesItsOwnIds() throws Exception {
        // The interstitial ids are cached before the banner shows, so showing the banner must not
        // overwrite them.
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter").put("adSid", "interSid"));
        serve("banner", 3, "first");
        AgentBridge.showBanner("home", frame);
        idle();

        huawei.showInterstitial("level_end", callback);
        Intent intent = nextStarted();
        // These three extras are what NativeInterstitialActivity reads as its code id, fill source
        // and logged position.
        assertEquals("inter", intent.getStringExtra("pos_id"));
        assertEquals("interSid", intent.getStringExtra("adSid"));
        assertEquals("level_end", intent.getStringExtra("positionName"));
    }

    @Test
    public void interstitialShowsTheAdCountsTheFillAndTellsTheCloseOnce() throws Exception {
        serve("inter", 108, "inter ad");
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter").put("adSid", "interSid"));
        huawei.showInterstitial("level_end", callback);
        NativeInterstitialActivity activity = startInterstitial();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("inter ad", ((TextView) dialog.findViewById(R.id.ad_label_tv)).getText().toString());
        // countFill stored adSid as the first source with one fill.
        AdSourceStat stat = AdPreferences.getAdSources(game).get(0);
        assertEquals("interSid", stat.sourceName);
        assertEquals(1, stat.fillTimes);

        // The click dismisses the dialog, whose listener tells onAdClose and finishes; told must
        // hold exactly one close.
        dialog.findViewById(R.id.ad_close_btn).performClick();
        idle();
        assertEquals(Arrays.asList("close"), told);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialFailsOnAFailedLoadAndOnAnUnknownCreativeType() throws Exception {
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter").put("adSid", "interSid"));
        NativeAdLoader.serve("inter", null);
        huawei.showInterstitial("level_end", callback);
        assertTrue(startInterstitial().isFinishing());

        // Type 99 loads but gets no view from createNativeView, so this path also ends in fail.
        serve("inter", 99, "odd ad");
        huawei.showInterstitial("level_end", callback);
        assertTrue(startInterstitial().isFinishing());
        assertEquals(Arrays.asList("failed", "failed"), told);
    }

    @Test
    public void nativeAdditionStartsNothingBeforeCacheInterstitialAdAndDropsTheOldCallback() throws Exception {
        // No interstitial ids are set before cacheInterstitialAd, so the addition starts nothing.
        CacheHuaweiNativeUtil.showInterstitialNativeAddition("pause");
        assertNull(nextStarted());

        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter").put("adSid", "interSid"));
        huawei.showInterstitial("level_end", callback);
        // Drops the intent from showInterstitial so the next read sees the addition's.
        nextStarted();
        CacheHuaweiNativeUtil.showInterstitialNativeAddition("pause");
        assertEquals("pause", nextStarted().getStringExtra("positionName"));
        // The addition clears the callback, so the activity it starts tells no one of a close or
        // failure.
        assertNull(CacheHuaweiNativeUtil.getInterstitialCallback());
    }
}
