/*
 * Drives the ad plug-in CtGGSdkPlugin under Robolectric. Each test builds a resumed activity and
 * wires the plug-in to a listener that records every callback as a string in events. It then loads
 * an ad type and idles the main looper so the plug-in's posted work runs. Assertions check the ad
 * ids read from the shared ConfigReader, the consent dialog and what it stores in
 * TcySharedPreferencesHelper, the views added to the activity's content frame, and the exact order
 * of the event strings. The one test that changes the shared config puts the value back in
 * finally.
 */
package com.ct108.mobile.gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.CtGGsdk;
import com.ct108.sdk.common.ConfigReader;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.tcy365.m.hallhomemodule.ui.AdvertisementActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class CtGGSdkPluginTest {

    /**
     * Records each callback as "event/adtype", with a space and the message added only when the
     * message is not null. For example, onAdCallBack(100, 7, "agree") gives "100/7 agree", and (3,
     * 7, null) gives "3/7".
     */
    private final List<String> events = new ArrayList<String>();
    private final CtGGCallbackListener listener = new CtGGCallbackListener() {
        @Override
        public void onAdCallBack(int event, int adtype, String message) {
            events.add(event + "/" + adtype + (message != null ? " " + message : ""));
        }
    };
    private Activity activity;
    private CtGGSdkPlugin plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = newPlugin(activity);
    }

    /**
     * The cast to Context selects the base-class onApplicationCreate, which reads the ad ids from
     * config. The uncast call selects the Application overload. Both run before initWithCallback,
     * so the ids and the listener are in place before any load.
     */
    private CtGGSdkPlugin newPlugin(Activity activity) {
        CtGGSdkPlugin plugin = new CtGGSdkPlugin();
        CtGGProtocol ads = plugin;
        ads.onApplicationCreate((Context) RuntimeEnvironment.getApplication());
        ads.onApplicationCreate(RuntimeEnvironment.getApplication());
        ads.initWithCallback(activity, listener);
        return plugin;
    }

    /**
     * The plug-in posts its work to the main looper. Nothing it reports shows up in events until
     * this drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void load(int adtype, Hashtable<String, String> adddata) {
        plugin.loadCtGG(adtype, adddata);
        idle();
    }

    /**
     * Looks only at direct children of the content frame, so an ad view nested deeper in the
     * layout would not be found.
     */
    private <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<T>();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                found.add(type.cast(content.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void setupReadsTheAdSettingsAndGoesOnWithoutThem() throws Exception {
        // These values come from the adSDK section of the test config; interstitialID is
        // configured as an empty string, not missing.
        assertEquals("splash0001", plugin.splashID);
        assertEquals("banner0001", plugin.bannerID);
        assertEquals("reward0001", plugin.rwdID);
        assertEquals("", plugin.interstitialID);
        assertTrue(plugin.isDev);

        // getAdSDK returns the live object held by the ConfigReader singleton, so removing
        // splashID here changes it for every later reader until the finally block restores it.
        JSONObject adSDK = ConfigReader.getInstance().getAdSDK();
        adSDK.remove("splashID");
        try {
            CtGGSdkPlugin withoutSettings = new CtGGSdkPlugin();
            // The base method throws when a setting is missing, but this call must not throw. The
            // plug-in instead leaves splashID null and writes the failure log checked below.
            withoutSettings.onApplicationCreate((Context) activity);
            assertNull(withoutSettings.splashID);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lwj_mgde_huawei");
            assertEquals("初始化失敗", logs.get(logs.size() - 1).msg);
        } finally {
            adSDK.put("splashID", "splash0001");
        }
    }

    private Dialog consent() {
        plugin.showNoTsDialog(listener);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first view in the dialog whose text matches. If no view matches, get(0) throws,
     * so a bare call such as the one at "用户须知" acts as an assertion that the text is there.
     */
    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void consentDialogAgreedIsNotShownAgain() {
        Dialog dialog = consent();
        assertTrue(dialog.isShowing());
        withText(dialog, "用户须知");
        // The "do not show again" box starts checked, so agreeing without touching it stores
        // "agree" and suppresses the dialog later.
        assertTrue(((CheckBox) withText(dialog, "不再提示")).isChecked());
        withText(dialog, "同意").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("100/7 agree"), events);
        assertEquals("agree", TcySharedPreferencesHelper.getStringValue("huawei_isagree"));

        // Once agreement is stored, showNoTsDialog shows no dialog but still reports the agree
        // event to the listener straight away.
        ShadowDialog.reset();
        consent();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("100/7 agree", "100/7 agree"), events);
    }

    @Test
    public void consentDialogReturnsOnlyWhenTheBoxWasUncheckedAtAgree() {
        Dialog first = consent();
        // One click unchecks the box and stores "no" at once. Agreeing in that state means the
        // next consent call shows the dialog again; the new dialog's box is checked, so agreeing
        // there suppresses the third one.
        withText(first, "不再提示").performClick();
        assertEquals("no", TcySharedPreferencesHelper.getStringValue("huawei_isContinue"));
        withText(first, "同意").performClick();

        Dialog second = consent();
        assertTrue(second != first && second.isShowing());
        withText(second, "同意").performClick();

        ShadowDialog.reset();
        consent();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentBoxCheckedAgainStoresNotContinue() {
        Dialog dialog = consent();
        // Two clicks return the box to checked but store "notContinue", not the value that was
        // there before any click.
        withText(dialog, "不再提示").performClick();
        withText(dialog, "不再提示").performClick();
        assertEquals("notContinue", TcySharedPreferencesHelper.getStringValue("huawei_isContinue"));
    }

    @Test
    public void splashShowsTheAppLogoAndNameThenCloses() {
        Hashtable<String, String> adddata = new Hashtable<String, String>();
        // The load data carries Android resource ids as decimal strings, which the plug-in parses
        // to set the splash logo and name.
        adddata.put(CtGGsdk.APP_ICON_ID, String.valueOf(android.R.drawable.sym_def_app_icon));
        adddata.put(CtGGsdk.APP_NAME_ID, String.valueOf(android.R.string.ok));
        load(7, adddata);

        // The splash view holds the logo ImageView as child 0 and the app-name TextView as child
        // 1. The test relies on that order.
        PPSSplashView splash = views(PPSSplashView.class).get(0);
        Drawable logo = ((ImageView) splash.getChildAt(0)).getDrawable();
        assertEquals(android.R.drawable.sym_def_app_icon, shadowOf(logo).getCreatedFromResId());
        assertEquals(activity.getString(android.R.string.ok), ((TextView) splash.getChildAt(1)).getText().toString());
        // A single idle with no time advance gives "3/7" and then "5/7".
        assertEquals(Arrays.asList("3/7", "5/7"), events);
    }

    @Test
    public void splashWithoutAnIdFailsAndAddsNoView() {
        // An empty splash id reports "2/7" and adds no view. Compare the empty banner id below,
        // which reports nothing at all.
        plugin.splashID = "";
        load(7, null);
        assertEquals(Arrays.asList("2/7"), events);
        assertTrue(views(PPSSplashView.class).isEmpty());
    }

    @Test
    public void splashOnAdvertisementActivityReportsCloseOnceOnStopThenResume() {
        // The splash path differs on AdvertisementActivity. After the load and 2000 ms on the
        // clock, a stop followed by two resumes reports "5/7" once, not once per resume.
        activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        plugin = newPlugin(activity);
        load(7, null);
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        plugin.onActivityStop(activity);
        plugin.onActivityResume(activity);
        plugin.onActivityResume(activity);
        assertEquals(Arrays.asList("5/7"), events);
    }

    @Test
    public void bannerIsAddedOnceAndReportsLoaded() {
        load(1, null);
        // A second banner load reuses the banner already added, yet reports "3/1" again.
        load(1, null);
        assertEquals(1, views(PPSBannerView.class).size());
        assertEquals(Arrays.asList("3/1", "3/1"), events);

        // A fresh plug-in on the same activity, with an empty banner id, loads silently without
        // any event.
        plugin = newPlugin(activity);
        plugin.bannerID = "";
        events.clear();
        load(1, null);
        assertTrue(events.isEmpty());
    }

    @Test
    public void rewardVideoRewardsAndTheNextRequestGetsANewAd() {
        load(3, null);
        // One reward-video load runs "3/3", "7/3", "5/3" in a single idle. A second load repeats
        // the whole sequence, so the finished ad is not reused.
        assertEquals(Arrays.asList("3/3", "7/3", "5/3"), events);
        load(3, null);
        assertEquals(Arrays.asList("3/3", "7/3", "5/3", "3/3", "7/3", "5/3"), events);
    }

    @Test
    public void rewardVideoWithoutAnIdOrOnAFinishingActivityShowsNothing() {
        // An empty reward id gives no event. With a valid id but a finishing activity, the load
        // reports "2/3".
        plugin.rwdID = "";
        load(3, null);
        assertTrue(events.isEmpty());

        plugin.rwdID = "reward0001";
        activity.finish();
        load(3, null);
        assertEquals(Arrays.asList("2/3"), events);
    }

    @Test
    public void otherTypesAreNotSupported() {
        // An unknown type reports event 11 with a message. isSupportAdtype(3) is false even though
        // loadCtGG(3) plays a reward video in the tests above.
        load(99, null);
        assertEquals(Arrays.asList("11/99 not support this type ad"), events);
        assertTrue(plugin.isSupportAdtype(7) && plugin.isSupportAdtype(1) && plugin.isSupportAdtype(2));
        assertFalse(plugin.isSupportAdtype(3));
    }

    @Test
    public void noEventsAfterTheActivityIsDestroyed() {
        // Both loads are only posted, because there is no idle yet. Destroying the activity before
        // the queue runs means none of that posted work reaches the listener.
        plugin.loadCtGG(1, null);
        plugin.loadCtGG(3, null);
        plugin.onActivityDestory(activity);
        idle();
        assertTrue(events.isEmpty());
    }
}
