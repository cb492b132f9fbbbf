/*
 * Drives the interstitial rotation in AdManager through a started WallpaperActivity and its
 * "skillstissues" preferences. Each test hands AdManager three slot keys (ka, kb, kc), each with
 * its comma-separated slot string, or seeds preference counters, then checks which slot was shown
 * through getShowCount and the stored counters. The activity is rebuilt before every test, so
 * preference values written in one test do not carry into the next.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J6: AdManager's interstitial slots on the three ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * java.sql.Date prints year-month-day, so removing the dashes leaves eight digits, matching
     * the date part of the per-day counter keys written below.
     */
    private static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    private WallpaperActivity activity;
    private SharedPreferences prefs;

    @Before
    public void startMainScreen() {
        // setup() takes the activity through create, start and resume, which loads the bundled
        // settings and the ad config before any test body runs.
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        prefs = activity.getSharedPreferences("skillstissues", 0);
    }

    @Test
    public void galleryBindsShowPreloadedAdOfFirstSlot() {
        assertNotNull(AdManager.adMobInterstitial);
        String slotKey = prefs.getString("enemies", null);
        Gallery gallery = activity.findViewById(R.id.enrollment);
        // Thirty-three bindings cycle through positions 0, 1 and 2, yet each of the two slot keys
        // asserted below must report exactly one show.
        for (int bind = 0; bind < 33; bind++) {
            gallery.getAdapter().getView(bind % 3, null, gallery);
        }
        assertEquals(1, AdManager.getShowCount(activity, slotKey));
        assertEquals(1, AdManager.getShowCount(activity, prefs.getString("delights", null)));
    }

    @Test
    public void slotsAtTheirDailyShowOrClickLimitArePassedOver() {
        // Seeds one show for ka and one for kb under today's keys; slot a's second field and slot
        // b's third field are both 1, so only c is left.
        prefs.edit().putLong("sleeves" + TODAY + "ka", 1).putLong("divyendu" + TODAY + "kb", 1).apply();

        String a = "1,1,3,0,1,91,admob,ca-app-pub-1/1", b = "2,10,1,0,1,91,audiencenetwork,1_2";
        String c = "3,10,3,0,1,91,unity,1#placement";

        assertTrue(AdManager.loadInterstitial(activity, "ka", a, "kb", b, "kc", c, false));
        assertTrue(AdManager.showInterstitial(activity, "ka", a, "kb", b, "kc", c));
        assertEquals(1, AdManager.getShowCount(activity, "kc"));
        // ka still reports only its seeded show, so the show went to kc.
        assertEquals(1, AdManager.getShowCount(activity, "ka"));

        // With "x" in place of the fourth number and both other slots empty, nothing is shown.
        assertFalse(AdManager.showInterstitial(activity, "ka", "1,10,3,x,1,91,admob,ca-app-pub-1/1", "kb", "", "kc", ""));
    }

    @Test
    public void unitySlotShownFromItsLoadCountsOnceAndLoadsAgainForTheNextShow() {
        String c = "3,10,3,0,1,91,unity,1#again";
        // No load precedes this show, so the unity slot must load and show within the same call.
        assertTrue(AdManager.showInterstitial(activity, "ka", "", "kb", "", "kc", c));
        assertEquals(1, AdManager.getShowCount(activity, "kc"));

        assertTrue(AdManager.showInterstitial(activity, "ka", "", "kb", "", "kc", c));
        assertEquals(2, AdManager.getShowCount(activity, "kc"));
        assertTrue(ShadowLog.getLogsForTag("UnityAds").isEmpty());
    }

    @Test
    public void shouldSkipPassesFirstCallsThenOneInEveryDivisorUnderThreshold() {
        String slot = "1,10,3,2,3,91,admob,ca-app-pub-1/1";
        long[] shownAfterCall = new long[6];
        for (int call = 0; call < 6; call++) {
            AdManager.showInterstitial(activity, "ka", slot, "kb", "", "kc", "");
            shownAfterCall[call] = AdManager.getShowCount(activity, "ka");
        }
        // The first two calls add no show; after that, one call in every three shows the ad.
        assertEquals("[0, 0, 1, 1, 1, 2]", java.util.Arrays.toString(shownAfterCall));

        // With drugka set to 91, equal to the slot's sixth field, the next three calls add no
        // show, while flyerka still reaches 9 after nine calls in all.
        prefs.edit().putLong("drugka", 91).apply();
        for (int call = 0; call < 3; call++) {
            AdManager.showInterstitial(activity, "ka", slot, "kb", "", "kc", "");
        }
        assertEquals(2, AdManager.getShowCount(activity, "ka"));
        assertEquals(9, prefs.getLong("flyerka", 0));
    }

    @Test
    public void failedLoadMarksSlotForTodayAndLoadsNext() {
        String a = "1,10,3,0,1,91,admob,not-an-ad-unit", b = "2,10,3,0,1,91,audiencenetwork,1_2";
        assertTrue(AdManager.loadInterstitial(activity, "ka", a, "kb", b, "kc", "", false));
        // A failed load sets ka's count to 9999, so the load continues to kb and the later show
        // goes to kb.
        assertEquals(9999, AdManager.getShowCount(activity, "ka"));

        assertTrue(AdManager.showInterstitial(activity, "ka", a, "kb", b, "kc", ""));
        assertEquals(1, AdManager.getShowCount(activity, "kb"));
        assertEquals(1, prefs.getLong("flyerkb", 0));
    }

    @Test
    public void adsOffFromConfigStopsEveryAd() {
        AdConfig config = new Gson().fromJson(prefs.getString("self", ""), AdConfig.class);
        config.midtown = 0;
        prefs.edit().putString("self", new Gson().toJson(config)).apply();
        // The activity is rebuilt so that it reads the edited config, in which midtown is 0.
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();

        assertFalse(AdManager.adsEnabled);
        assertFalse(AdManager.showInterstitial(activity, "ka", config.kiev11, "kb", config.kiev12, "kc", config.kiev13));
        assertFalse(AdManager.loadInterstitial(activity, "ka", config.kiev11, "kb", config.kiev12, "kc", config.kiev13, true));
        assertEquals(0, AdManager.getShowCount(activity, "ka"));
    }
}
