/*
 * Checks LinksActivity: its title and label texts, the view intents its images start, its close
 * controls, and the "gmbh" marker it writes. It also provides two static helpers, used by
 * LauncherActivityTest as well, that register an activity of the "branded" package for a "full"
 * URL on Robolectric's package manager and then check that the next start went to that activity
 * with the required flags.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10: the links screen. */
@RunWith(RobolectricTestRunner.class)
public class LinksActivityTest {
    private SharedPreferences prefs;
    private ActivityController<LinksActivity> controller;
    private LinksActivity links;

    @Before
    public void openLinksScreen() {
        prefs = Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("skillstissues", 0);
        // The controller is kept so that the destroy test can drive the later lifecycle steps on
        // the same instance.
        controller = Robolectric.buildActivity(LinksActivity.class).setup();
        links = controller.get();
    }

    @Test
    public void rowsShowTheirTextsAndImagesOpenTheirLinks() {
        // Titles and keys pair by index, nine of each, so both arrays must keep the same length
        // and order.
        int[] titles = {R.id.forecasts, R.id.gallagher, R.id.expansys, R.id.subsidiary, R.id.capacity, R.id.idhant,
                R.id.warmth, R.id.diane, R.id.sharan};
        String[] keys = {"bestiality", "selects", "configured", "bandhul", "radiology", "nike", "curtains", "blocked", "yourself"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(prefs.getString(keys[i], null), ((TextView) links.findViewById(titles[i])).getText().toString());
        }
        // All eight of these views show the same "vaughan" string.
        for (int id : new int[]{R.id.evansville, R.id.lalit, R.id.incidental, R.id.gina, R.id.mozilla, R.id.login,
                R.id.jaidev, R.id.plantation}) {
            assertEquals(prefs.getString("vaughan", null), ((TextView) links.findViewById(id)).getText().toString());
        }
        // Opening the screen already writes the "subtitle" marker, one of the markers that make a
        // returning LauncherActivity finish.
        assertEquals(prefs.getString("subtitle", null), prefs.getString("gmbh", null));

        // Images and paths pair by index, eight of each. For example, index 1 pairs fourier with
        // "slides", the same pair the store-app test clicks.
        int[] images = {R.id.activist, R.id.fourier, R.id.surnames, R.id.brought, R.id.guam, R.id.passive, R.id.that,
                R.id.centennial};
        String[] paths = {"neelambar", "slides", "apples", "adjunct", "device", "kids", "intestinal", "prafulla"};
        for (int i = 0; i < images.length; i++) {
            links.findViewById(images[i]).performClick();
            // No store app is registered here, so each link opens "headings" plus its path; when a
            // store app resolves, the "full" URL is used instead.
            Uri expected = Uri.parse(prefs.getString("headings", "") + prefs.getString(paths[i], ""));
            assertEquals(expected, shadowOf(links).getNextStartedActivity().getData());
        }

        links.findViewById(R.id.presses).performClick();
        assertTrue(links.isFinishing());
    }

    /** Makes the "branded" app resolve the "full" URL of the path, as the store app would. */
    static String installStoreAppFor(Activity screen, SharedPreferences prefs, String path) {
        // A missing "full" preference becomes the empty string, so the URL is then just the path.
        String url = prefs.getString("full", "") + path;
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        // The activity name must match the one assertOpenedInStoreApp expects in the component.
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs.getString("branded", null);
        // Robolectric resolves only an ACTION_VIEW intent on exactly this URI to the fake
        // activity, so the screen must build the same URI for the store app to be found.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), store);
        return url;
    }

    static void assertOpenedInStoreApp(Activity screen, SharedPreferences prefs, String url) {
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(url), opened.getData());
        assertEquals(new ComponentName(prefs.getString("branded", null), "StoreActivity"), opened.getComponent());
        // Masking with these three flags lets other flags be set as well. For example, an intent
        // that also carries FLAG_ACTIVITY_NO_HISTORY still passes, as long as all three flags are
        // present.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, opened.getFlags() & flags);
    }

    @Test
    public void linkOpensInTheStoreAppWhenOneResolves() {
        String url = installStoreAppFor(links, prefs, prefs.getString("slides", ""));
        links.findViewById(R.id.fourier).performClick();
        assertOpenedInStoreApp(links, prefs, url);
    }

    @Test
    public void closeViewFinishesAndDestroyLeavesLinksMarker() {
        ((ViewGroup) links.findViewById(R.id.baking)).getChildAt(1).performClick();
        assertTrue(links.isFinishing());

        // "gmbh" is first overwritten with a different marker, so the check afterwards shows that
        // destroying the screen writes "subtitle" again.
        prefs.edit().putString("gmbh", prefs.getString("kennedy", null)).apply();
        controller.pause().stop().destroy();
        assertEquals(prefs.getString("subtitle", null), prefs.getString("gmbh", null));
    }
}
