// An example, not a test: what a game does with the library, run by name with
// mvn -q test -Dtest=ExampleGame. It asserts nothing and prints what the game would see.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.SimpleNativeAd;
import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.huawei.CacheHuaweiNativeUtil;
import com.obnorex.merge.agent.huawei.activityh.NativeInterstitialActivity;
import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdSourceStat;
import com.obnorex.merge.storage.AdPreferences;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() throws Exception {
        // 1. The game's activity with a frame for the banner, and the library's start.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(game);
        game.setContentView(frame);
        SdkManager.getInstance().init(game);

        // 2. The ad service has one ad for each code id; the banner shows through the mediation.
        String image = new File("example/placeholder.png").toURI().toString();
        NativeAdLoader.serve("banner-code", Collections.<INativeAd>singletonList(new SimpleNativeAd(3, "Banner: Merge Kingdom", image)));
        NativeAdLoader.serve("inter-code", Collections.<INativeAd>singletonList(new SimpleNativeAd(103, "Interstitial: Puzzle Quest", image)));
        CacheHuaweiNativeUtil huawei = new CacheHuaweiNativeUtil();
        AgentBridge.addAgent("Huawei", huawei, new JSONObject().put("codeId", "banner-code").put("adSid", "huawei-banner"));
        AgentBridge.showBanner("home", frame);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("banner shows: " + ((TextView) frame.findViewById(R.id.ad_label_tv)).getText());

        // 3. An interstitial at the end of a level, closed by the player.
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter-code").put("adSid", "huawei-inter"));
        huawei.showInterstitial("level_end", new InterstitialCallback() {
            @Override
            public void onAdClose() {
                System.out.println("callback told: onAdClose");
            }

            @Override
            public void onAdFailed(String error) {
                System.out.println("callback told: onAdFailed " + error);
            }
        });
        Robolectric.buildActivity(NativeInterstitialActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("interstitial shows: " + ((TextView) dialog.findViewById(R.id.ad_label_tv)).getText());
        dialog.findViewById(R.id.ad_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 4. The statistics the library stored.
        for (AdSourceStat stat : AdPreferences.getAdSources(game)) {
            System.out.println("stored: source " + stat.sourceName + ", fills " + stat.fillTimes);
        }
    }
}
