/*
 * Starts the app through the same launcher intent the package manager would give a user and checks
 * what the first start leaves in the "skillstissues" preferences. The stored ad config, version
 * and flags must match the bundled string values, and the main screen's gallery must hold one item
 * per thumbnail name.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1, and the README's start command: the launcher intent opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentStartsMainScreenWithBundledSettings() throws Exception {
        // The launch intent is resolved from the merged manifest, so the test follows whichever
        // activity is declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        SharedPreferences prefs = activity.getSharedPreferences("skillstissues", 0);
        // Bundled settings copied into preferences on first start: the resource type and package
        // name used to look up the wallpapers.
        assertEquals("drawable", prefs.getString("manavendra", null));
        assertEquals("com.example.wallpaper.art", prefs.getString("prafulla", null));
        AdConfig config = new Gson().fromJson(prefs.getString("self", ""), AdConfig.class);
        assertEquals(prefs.getString("mini11", null), config.kiev11);
        // puff and sound are stored as strings, so they are parsed before being compared with the
        // long fields they seed.
        assertEquals(Long.parseLong(prefs.getString("puff", null)), config.midtown);
        assertEquals(Long.parseLong(prefs.getString("sound", null)), prefs.getLong("sexes", 0));
        assertEquals(1, prefs.getLong("hdtv", 0));
        assertEquals(prefs.getString("specs", null), prefs.getString("gmbh", null));

        Gallery gallery = activity.findViewById(R.id.enrollment);
        String[] thumbnails = activity.getResources().getStringArray(R.array.electrical);
        // One gallery item per thumbnail name in R.array.electrical; an empty array would give an
        // empty gallery.
        assertEquals(thumbnails.length, gallery.getAdapter().getCount());
        System.out.println("Main screen " + main.getSimpleName() + ": gallery of " + gallery.getAdapter().getCount()
                + " wallpapers " + String.join(", ", thumbnails) + ", selected position " + gallery.getSelectedItemPosition());
    }
}
