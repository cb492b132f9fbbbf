/*
 * Drives LauncherActivity through Robolectric and checks which mode its screen comes up in, what
 * its buttons start or finish, and how the mode changes from visit to visit. Each test first sets
 * up WallpaperActivity and takes its "skillstissues" preferences. Expected texts, URLs and markers
 * are read back from those same preferences rather than written as literals. Counters such as
 * "pest", "set_or_save_count" and the per-day "sleeves" keys are seeded before a visit to steer
 * the mode the next screen picks.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J8 and J9: the post-action screen and the review request. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * java.sql.Date prints yyyy-mm-dd in the default time zone; with the dashes removed this gives
     * an eight-digit day stamp, so "sleeves" keys built with it hit today's counters only.
     */
    private static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    private SharedPreferences prefs;

    @Before
    public void startApp() {
        prefs = Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("skillstissues", 0);
    }

    /**
     * Each call creates and resumes a new screen, which reads the preferences as they are at that
     * moment, so every call counts as one more visit.
     */
    private ActivityController<LauncherActivity> visit() {
        return Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    private static String text(LauncherActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric removes the intent it returns from the queue, so a second call yields the
     * following start, or null when there is none.
     */
    private Intent nextStarted(LauncherActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void visitsOpenDeveloperPageOrLinksAndOkShowsAnAd() {
        // With "pest" at 1 the first visit comes up in the "scarlet" mode; with fresh preferences,
        // as in the next test, it comes up in "haroon".
        prefs.edit().putLong("pest", 1).apply();
        LauncherActivity url = visit().get();
        // The test never writes this count before the visit, so the value 1 comes from setting up
        // the screen.
        assertEquals(1, prefs.getLong("set_or_save_count", 0));
        assertEquals(prefs.getString("scarlet", null), text(url, R.id.arham));
        assertEquals(prefs.getString("leads", null), text(url, R.id.tech));
        assertEquals(prefs.getString("query", null), text(url, R.id.excerpts));
        url.findViewById(R.id.excerpts).performClick();
        // The click leaves the "curiosity" marker in "gmbh"; returnFinishesOnlyAfterAnExitMarker
        // shows that this marker makes a returning screen finish.
        assertEquals(prefs.getString("curiosity", null), prefs.getString("gmbh", null));
        assertEquals(Uri.parse(prefs.getString("feeds", "") + prefs.getString("floyd", "")), nextStarted(url).getData());

        url.findViewById(R.id.interfere).performClick();
        // The first click on this button shows one ad for the "expresses" id and keeps the screen
        // open.
        assertEquals(1, AdManager.getShowCount(url, prefs.getString("expresses", null)));
        assertFalse(url.isFinishing());
        // Today's counters for all three ids are set to 9999, after which the same button finishes
        // the screen instead of showing an ad.
        for (String key : new String[]{"expresses", "lohitaksha", "precision"}) {
            prefs.edit().putLong("sleeves" + TODAY + prefs.getString(key, null), 9999).apply();
        }
        url.findViewById(R.id.interfere).performClick();
        assertTrue(url.isFinishing());

        // The second visit on the same preferences comes up in the "actual" mode, whose button
        // opens LinksActivity.
        LauncherActivity links = visit().get();
        assertEquals(prefs.getString("actual", null), text(links, R.id.arham));
        links.findViewById(R.id.excerpts).performClick();
        assertEquals(LinksActivity.class.getName(), nextStarted(links).getComponent().getClassName());
        links.findViewById(R.id.elegant).performClick();
        assertTrue(links.isFinishing());
    }

    @Test
    public void reviewRequestFallsBackToStorePageAndLeavesOnlyBack() {
        LauncherActivity review = visit().get();
        assertEquals(prefs.getString("haroon", null), text(review, R.id.arham));
        review.findViewById(R.id.excerpts).performClick();
        // Work posted to the main looper by the click, such as the toast and the store intent,
        // only runs once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // The click sets "pest" to 1, the value the first test seeds to skip this mode.
        assertEquals(1, prefs.getLong("pest", 0));
        assertEquals(prefs.getString("curiosity", null), prefs.getString("gmbh", null));
        assertEquals(1, ShadowToast.shownToastCount());
        Intent store = nextStarted(review);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(prefs.getString("headings", "") + review.getPackageName()), store.getData());
        // Only one activity is started, so nothing opens besides the store page.
        assertNull(nextStarted(review));
        Button back = review.findViewById(R.id.interfere);
        // After the click only a relabelled BACK button is left, and it finishes the screen.
        assertEquals("BACK", back.getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.excerpts).getVisibility());
        back.performClick();
        assertTrue(review.isFinishing());
    }

    @Test
    public void modeFollowsVisitCycleUntilRatedOrFourShows() {
        String review = prefs.getString("haroon", null), url = prefs.getString("scarlet", null), links = prefs.getString("actual", null);
        LauncherActivity screen = null;
        // With fresh preferences, five visits in a row come up in the order review, url, review,
        // links, review.
        for (String mode : new String[]{review, url, review, links, review}) {
            screen = visit().get();
            assertEquals(mode, text(screen, R.id.arham));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.interfere).getVisibility());

        // A count of 4 for the "delights" id today takes review out of the rotation, so the next
        // two visits come up as links and then url.
        prefs.edit().putLong("sleeves" + TODAY + prefs.getString("delights", null), 4).apply();
        assertEquals(links, text(visit().get(), R.id.arham));
        assertEquals(url, text(visit().get(), R.id.arham));
    }

    @Test
    public void adsOffWithNothingRatedForcesReviewWithoutOk() {
        // The static switch stays false for the rest of the test, so every visit here runs with
        // ads off.
        AdManager.adsEnabled = false;
        prefs.edit().putLong("set_or_save_count", 1).apply();
        LauncherActivity screen = visit().get();
        assertEquals(prefs.getString("haroon", null), text(screen, R.id.arham));
        assertEquals(View.GONE, screen.findViewById(R.id.interfere).getVisibility());

        prefs.edit().putLong("pest", 1).apply();
        assertEquals(prefs.getString("scarlet", null), text(visit().get(), R.id.arham));
    }

    @Test
    public void returnFinishesOnlyAfterAnExitMarker() {
        ActivityController<LauncherActivity> screen = visit();
        // A plain stop and return, with "gmbh" untouched, leaves the screen open.
        screen.pause().stop();
        screen.restart().start().resume();
        assertFalse(screen.get().isFinishing());

        for (String marker : new String[]{"subtitle", "braille", "curiosity"}) {
            ActivityController<LauncherActivity> left = visit();
            left.pause().stop();
            // Each of the three markers is written while the screen is stopped, so the resume that
            // follows sees it.
            prefs.edit().putString("gmbh", prefs.getString(marker, null)).apply();
            left.restart().start().resume();
            // The marker key is passed as the failure message, so a failing run names the marker
            // that did not finish the screen.
            assertTrue(marker, left.get().isFinishing());
        }
    }

    @Test
    public void storePageOpensInTheStoreAppWhenOneResolves() {
        LauncherActivity screen = visit().get();
        // Once a store app resolves the URL, the method targets that app directly rather than a
        // browser.
        String url = LinksActivityTest.installStoreAppFor(screen, prefs, "some.app");
        screen.openInStoreOrBrowser(screen, "some.app");
        LinksActivityTest.assertOpenedInStoreApp(screen, prefs, url);
    }
}
